/*
 * Static slots shared by the game: the container used as dialog parent and a menu.
 */
package jp.gr.java_conf.narick.game.mine;

import java.awt.Container;

import javax.swing.JMenu;

/**
 * <p>Title: システムに依存するクラス
 *</p>
 */
public class BombSys {
	//Frame/Applet互換用アプリケーションペイン
  static Container pane;
  static JMenu menu = null;

}

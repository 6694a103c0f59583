/*
 * Static state shared by the game: text bundle, scores, tile size, main window.
 */
package jp.gr.java_conf.narick.game.mine;

import java.awt.Container;
import java.util.ResourceBundle;

public class BombBase {
    static ResourceBundle res;
    static ScoreSet scoreset;
    static final int tileSize = 16;
    static Container mainContainer;
}

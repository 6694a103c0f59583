/*
 * Empty subclass so en_US lookups get the English table.
 */
package jp.gr.java_conf.narick.game.mine;

public class BombRes_en_US extends BombRes {
}

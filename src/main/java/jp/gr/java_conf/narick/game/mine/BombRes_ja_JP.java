/*
 * Japanese text table; it also defines HTITLE, which the English table lacks.
 */
package jp.gr.java_conf.narick.game.mine;

import java.util.ListResourceBundle;

public class BombRes_ja_JP extends ListResourceBundle {
	static final Object[][] contents={
			{"TITLE","JBOMB"},
			{"HTITLE","HBOMB"},
			{"REST","残り"},
			{"TIME","時間"},
			{"RESET","Reset"},
			{"GAME","ゲーム"},
			{"NEW","新規"},
			{"PAUSE","一時停止"},
			{"QUIT","終了"},
			{"SCORE","得点"},
			{"EXPORT","得点のセーブ"},
			{"IMPORT","得点のロード"},
			{"IYN","名前:"},
			{"SHOW","ハイスコア"},
			{"CLEAR","スコアの初期化"},
			{"OPTION","設定"},
			{"EASY","初級"},
			{"INTERMEDIATE","中級"},
			{"DIFFICULT","上級"},
			{"OK","OK"},
			{"CANCEL","キャンセル"},
			{"CRATERS","クレータ"},
			{"MOVING","爆弾移動"},
			{"RANDOMIZER","ランダムポイント"},
			{"LANK","順位"},
			{"NAME","名前"},
		};

	public Object[][] getContents() {
		return contents;
	}
}

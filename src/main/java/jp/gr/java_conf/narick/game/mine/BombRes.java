/*
 * English text table looked up by key through ResourceBundle; both ja_JP and this table use these
 * keys.
 */
package jp.gr.java_conf.narick.game.mine;

import java.util.ListResourceBundle;

public class BombRes extends ListResourceBundle {
	static final Object[][] contents={
		{"TITLE","JBOMB"},
		{"REST","Rest"},
		{"TIME","Time"},
		{"RESET","Reset"},
		{"GAME","Game"},
		{"NEW","New Game"},
		{"PAUSE","Pause"},
		{"QUIT","Quit"},
		{"SCORE","Score"},
		{"EXPORT","Export Scores"},
		{"IMPORT","Import Scores"},
		{"IYN","Input your name:"},
		{"SHOW","Show Scores"},
		{"CLEAR","Clear Scores"},
		{"OPTION","Option"},
		{"EASY","Easy"},
		{"INTERMEDIATE","Intermediate"},
		{"DIFFICULT","Difficult"},
		{"OK","OK"},
		{"CANCEL","Cancel"},
		{"CRATERS","Craters"},
		{"MOVING","Moving mines"},
		{"RANDOMIZER","Randomizer"},
		{"LANK","Lank"},
		{"NAME","Name"},
		};

	public Object[][] getContents() {
		return contents;
	}
}

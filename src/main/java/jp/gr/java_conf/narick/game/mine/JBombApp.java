/*
 * Application entry point: builds the JBombCanvas game, shows a fixed-size window, then starts it.
 */
package jp.gr.java_conf.narick.game.mine;

public class JBombApp extends BombApp {
	public void init() {
		loInit(new JBombCanvas());
	}
	static public void main(String[] args) {
		JBombApp application = new JBombApp();
		application.setTitle("JBomb");
		application.init();
		application.setResizable(false);
		application.setVisible(true);
		application.appStart();
	}

}

/*
 * Builds the game window body: a row with the rest counter, a reset button and the timer, stacked
 * above the board canvas. The reset button calls the canvas's reset. Difficulty menu items call
 * setMode with 0–2, then refit the host so it matches the board's new size.
 */
package jp.gr.java_conf.narick.game.mine;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: Bomb</p>
 */
public class BombPanel extends JPanel implements ActionListener {
	BombCanvas mCanvas;
	Image [] panelImage;
	public BombPanel(BombCanvas mCanvas) {
		super();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel menuBar;
		menuBar = new JPanel();
		this.mCanvas = mCanvas;

		JPanel panel1 = new JPanel();

		menuBar.add(this.mCanvas.lcdRest);
		menuBar.add(new JLabel(BombBase.res.getString("REST")));
		JButton button = new JButton(BombBase.res.getString("RESET"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				BombPanel.this.mCanvas.reset();
			}
		});
		menuBar.add(button);
		menuBar.add(new JLabel(BombBase.res.getString("TIME")));
		menuBar.add(this.mCanvas.lcdTime);
    add(menuBar);

    panel1.add(this.mCanvas);
		add(panel1);
	}

  /**
   * Only MenuItem sources are handled, matched by component name rather than label.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof MenuItem) {
      String str;
      str = ((MenuItem)e.getSource()).getName();
      if (str.equals("EASY")) {
				mCanvas.setMode(0);
      } else if (str.equals("INTERMEDIATE")) {
				mCanvas.setMode(1);
      } else if (str.equals("DIFFICULT")) {
				mCanvas.setMode(2);
      }
			if (getParent() instanceof Frame) {
				((Frame)getParent()).pack();
			} else {
				mCanvas.invalidate();
				getParent().validate();
			}
    }
  }
}

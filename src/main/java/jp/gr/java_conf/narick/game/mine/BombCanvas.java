/*
 * Abstract minesweeper board component that keeps panel states in `request` and mine flags in
 * `bomb`, both read and written at (y+1, x+1), so a coordinate of -1 lands on row or column 0 of
 * the array. A press shows a pressed preview with pushPanel/popPanel, and the release opens cells
 * through openClick. openClick hands off to superClick for chording or to recOpen → oneOpen for a
 * flood fill. A Ctrl, meta or right-button press flags through markClick instead. Neighbours come
 * from the paired aDx/aDy offset arrays, and subclasses also supply panelPos, reset, setMode and
 * setting. `status` goes from idle to play on the first open and ends in win or lose, both of
 * which stop the timer.
 */
package jp.gr.java_conf.narick.game.mine;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.gr.java_conf.narick.util.JLcd;
import jp.gr.java_conf.narick.util.RandomArray;

/**
 * <p>Title: Bomb
 *         BombCanvas:抽象化クラス</p>
 */
public abstract class BombCanvas extends JComponent implements MouseListener,
		MouseMotionListener, ItemListener {
	/**
	 * Panel state codes. Values 0–8 are opened cells whose code equals their neighbour mine count,
	 * so getOpenPat's count can be stored directly as a state.
	 */
	static final int UNDEF = -1;
	static final int OPEN_0 = 0;
	static final int OPEN_1 = 1;
	static final int OPEN_2 = 2;
	static final int OPEN_3 = 3;
	static final int OPEN_4 = 4;
	static final int OPEN_5 = 5;
	static final int OPEN_6 = 6;
	static final int OPEN_7 = 7;
	static final int OPEN_8 = 8;
	static final int CLOSE = 9;
	static final int FLAG = 10;
	static final int QUESTION = 11;
	static final int PUSH = 12;
	static final int QPUSH = 13;
	static final int BOMB = 14;
	static final int WRONG = 15;
	static final int MISSBOMB = 16;
	/**
	 * These also index panelImage, which setTileImage fills with 28 tiles (indices 0–27).
	 */
	static final int PAT_CRATER = 26;
	static final int PAT_RANDOM = 27;

	static final int STAT_IDLE = 0;
	static final int STAT_PLAY = 1;
	static final int STAT_WIN = 2;
	static final int STAT_LOSE = 3;
	/**
	 * While true, every mouse handler returns without acting.
	 */
	boolean pause = false;
	int status = STAT_IDLE;
	/**
	 * Difficulty index: 0 easy, 1 intermediate, anything else difficult (see inputName); -1 makes
	 * win skip the ranking.
	 */
	int mode = 2;
	public StopWatch lcdTime = new StopWatch();
	public JLcd lcdRest = new JLcd();
	/**
	 * Stored in fPush on press so drag and release know which action the press began; 0 means
	 * none.
	 */
	static final int CLICK_OPEN = 1;
	static final int CLICK_MARK = 3;
	int fPush;
	static final int tileSize = 16;
	int maxRows;
	int maxCols;
	int maxMines;
	/**
	 * Count of cells that can hold a mine; the game is won when nOpen + maxMines equals it.
	 */
	int maxPanels;
	int nOpen;
	/**
	 * Mines left to flag as shown on lcdRest; each flag placed decrements it and each flag removed
	 * increments it.
	 */
	int nRest;
	/**
	 * Cell currently drawn pressed, kept so it can be popped when the pointer moves, leaves or
	 * releases.
	 */
	Point oldPos = null;
	/**
	 * Mine-free cell picked by shuffleMines; oneOpen moves a mine here if the first click hits
	 * one.
	 */
	protected int reservex;
	protected int reservey;
	boolean[] fGameType = new boolean[3];
	static final int CRATERS = 0;
	static final int RANDOMIZER = 1;
	static final int MOVING = 2;
	/**
	 * Randomizer cell: opening it reshuffles the mines, and it is drawn as PAT_RANDOM.
	 */
	Point randomPos;
	boolean[][] bomb;
	Image image;
	Image[] panelImage;
	protected int[][] request;
	protected int[][] current;
	/**
	 * Neighbour offsets, paired by index: neighbour i of (y, x) is (y + aDy[i], x + aDx[i]).
	 */
	protected int[] aDx;
	protected int[] aDy;

	public BombCanvas() {
		addMouseMotionListener(this);
		addMouseListener(this);
	}

	/**
	 * True only for in-range cells that are closed or question-marked, or the pressed forms of
	 * those; flagged and opened cells are refused, so opening stops at them.
	 */
	boolean CheckPush(int y, int x) {
		if ((y < 0) || (y >= maxRows) || (x < 0) || (x >= maxCols)) {
			return false;
		}
		switch (getPanel(y, x)) {
			case CLOSE:
			case QUESTION:
			case PUSH:
			case QPUSH:
				return true;
		}
		return false;
	}

	/**
	 * After a size change, repacks a Frame host; any other host is revalidated so it picks up the
	 * new preferred size.
	 */
	protected void fitting() {
		if (BombBase.mainContainer == null) {
			return;
		}
		if (BombBase.mainContainer instanceof Frame) {
			((Frame)BombBase.mainContainer).pack();
		} else {
			System.out.println("fitting for Applet");
			invalidate();
			BombBase.mainContainer.validate();
		}
	}

	/**
	 * Counts mined neighbours, e.g. three mined neighbours gives 3, which is the OPEN_3 state.
	 */
	protected final int getOpenPat(int y, int x) {
		if (randomPos != null && randomPos.x == x && randomPos.y == y) {
			return PAT_RANDOM;
		}
		int nBomb = 0;
		for (int i = 0; i < aDx.length; i++) {
			if (isBomb(y + aDy[i], x + aDx[i])) {
				nBomb++;
			}
		}
		return nBomb;
	}

	public final int getPanel(int y, int x) {
		return request[y + 1][x + 1];
	}

	/**
	 * E.g. 30 columns × 16 px gives a width of 480.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(maxCols * tileSize, maxRows * tileSize);
	}

	/**
	 * Message line one is the difficulty name plus the elapsed time, and line two is the name
	 * prompt; JOptionPane returns null on cancel.
	 */
	protected String inputName() {
		String msg[] = new String[2];
		switch (mode) {
			case 0:
				msg[0] = BombBase.res.getString("EASY");
				break;
			case 1:
				msg[0] = BombBase.res.getString("INTERMEDIATE");
				break;
			default:
				msg[0] = BombBase.res.getString("DIFFICULT");
				break;
		}
		msg[0] += " Time:" + Long.toString(lcdTime.getTime());
		msg[1] = BombBase.res.getString("IYN");
		return JOptionPane.showInputDialog(BombSys.pane, msg,
																			 BombBase.res.getString("SCORE"),
																			 JOptionPane.PLAIN_MESSAGE);
	}

	boolean isBomb(int y, int x) {
		return bomb[y + 1][x + 1];
	}

	/**
	 * Unlike CheckPush, this counts flagged cells as closed but not pressed cells.
	 */
	boolean isClose(int y, int x) {
		int n;
		n = getPanel(y, x);
		if (n == CLOSE || n == FLAG || n == QUESTION) {
			return true;
		}
		return false;
	}

	final boolean isOpen(int y, int x) {
		int n;
		n = getPanel(y, x);
		if ((n >= OPEN_0 && n <= OPEN_8) || n == PAT_RANDOM) {
			return true;
		}
		return false;
	}

	/**
	 * Any checkbox change restarts the board through reset, because the game type changes how the
	 * board is set up; a Choice selects the difficulty by its index.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() instanceof Checkbox) {
			String str;
			str = ((Checkbox)e.getSource()).getName();
			if (str.equals("CRATERS")) {
				fGameType[CRATERS] = ((Checkbox)e.getSource()).getState();
			} else if (str.equals("MOVING")) {
				fGameType[MOVING] = ((Checkbox)e.getSource()).getState();
			} else if (str.equals("RANDOMIZER")) {
				fGameType[RANDOMIZER] = ((Checkbox)e.getSource()).getState();
			}
			reset();
		} else if (e.getSource() instanceof Choice) {
			setMode(((Choice)e.getSource()).getSelectedIndex());
		}
	}

	// ゲームに負けた時の処理
	void lose() {
		status = STAT_LOSE;
		lcdTime.stopTimer();
		// In this order, a mine still closed is turned into BOMB before the randomizer check, so
		// only a closed mine-free randomizer cell is revealed as PAT_RANDOM.
		for (int i = 0; i < maxRows; i++) {
			for (int j = 0; j < maxCols; j++) {
				if (isBomb(i, j) && getPanel(i, j) == CLOSE) {
					setPanel(i, j, BOMB);
				}
				if (!isBomb(i, j) && getPanel(i, j) == FLAG) {
					setPanel(i, j, WRONG);
				}
				if (getPanel(i, j) == CLOSE && randomPos != null
						&& randomPos.x == j && randomPos.y == i) {
					setPanel(i, j, PAT_RANDOM);
				}
			}
		}
	}

	/**
	 * Flags every closed neighbour and takes one from nRest per flag.
	 */
	protected void markAround(int y, int x) {
		for (int i = 0; i < aDx.length; i++) {
			if (getPanel(y + aDy[i], x + aDx[i]) == CLOSE) {
				setPanel(y + aDy[i], x + aDx[i], FLAG);
				nRest--;
			}
		}
	}

	protected void markClick(int y, int x) {
		int n;
		n = getPanel(y, x);
		if (n == FLAG) {
			setPanel(y, x, CLOSE);
			nRest++;
		} else if (n == CLOSE) {
			setPanel(y, x, FLAG);
			nRest--;
		} else if (isOpen(y, x)) {
			int nClose = 0; // まだ開いていないパネル
			for (int i = 0; i < aDx.length; i++) {
				if (!isOpen(y + aDy[i], x + aDx[i])
						&& getPanel(y + aDy[i], x + aDx[i]) != PAT_CRATER
						&& getPanel(y + aDy[i], x + aDx[i]) != UNDEF) {
					nClose++;
				}
			}
			if (n == nClose) {
				markAround(y, x);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Only during an open press: moves the pressed preview with the pointer and pops the cell it
	 * left.
	 */
	public void mouseDragged(MouseEvent e) {
		if (pause) {
			return;
		}
		if (fPush != CLICK_OPEN) {
			return;
		}
		Point tmp;
		tmp = panelPos(e.getX(), e.getY());
		if (tmp == null) {
			if (oldPos != null) {
				popPanel(oldPos.y, oldPos.x);
				oldPos = null;
				repaint();
			}
			return;
		}
		int x = tmp.x;
		int y = tmp.y;
		if (oldPos != null) {
			// 同じ場所なら何もしない。違う場所なら、前のパネルを戻す
			if ((oldPos.x == tmp.x) && (oldPos.y == tmp.y)) {
				return;
			}
			popPanel(oldPos.y, oldPos.x);
		}
		oldPos = tmp;
		pushPanel(y, x);
		repaint();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		if (oldPos != null) {
			popPanel(oldPos.y, oldPos.x);
			oldPos = null;
			repaint();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Presses are ignored once the game is won or lost. A mark takes effect at once, while an open
	 * press only draws the preview, and the open itself happens on release.
	 */
	public void mousePressed(MouseEvent e) {
		if (pause) {
			return;
		}
		if (status == STAT_WIN || status == STAT_LOSE) {
			return;
		}
		Point tmp;
		tmp = panelPos(e.getX(), e.getY());
		if (oldPos != null && tmp != null && oldPos.x == tmp.x
				&& oldPos.y == tmp.y) {
			// 同じ場所からのイベントの場合だけ、いったんポップする
			popPanel(oldPos.y, oldPos.x);
			oldPos = null;
		}
		if (tmp == null) {
			return;
		}
		int x = tmp.x;
		int y = tmp.y;
		oldPos = tmp;
		if (e.isMetaDown() || e.isControlDown() || SwingUtilities.isRightMouseButton(e)) {
			// メタキーかコントロールキーが押されていたら旗を立てる
			fPush = CLICK_MARK;
			markClick(y, x);
			lcdRest.setValue(nRest);
		} else {
			// 普通のクリック
			fPush = CLICK_OPEN;
			pushPanel(y, x);
		}
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		if (pause) {
			return;
		}
		e.consume();
		if (fPush != CLICK_OPEN) {
			return;
		}
		// Cleared so drags after this release do nothing.
		fPush = 0;
		Point tmp;
		tmp = panelPos(e.getX(), e.getY());
		// Releasing off the board cancels the open and only restores the preview.
		if (tmp == null) {
			if (oldPos != null) {
				popPanel(oldPos.y, oldPos.x);
				oldPos = null;
				repaint();
			}
			return;
		}
		int x = tmp.x;
		int y = tmp.y;
		openClick(y, x);
		repaint();
	}

	/**
	 * Returns false after uncovering a mine as MISSBOMB, and true otherwise.
	 */
	protected boolean oneOpen(int y, int x) {
		if (status == STAT_IDLE) {
			status = STAT_PLAY;
			lcdTime.startTimer();
			// The first open moves a mine off the clicked cell onto the reserve cell, so the first
			// click cannot hit that mine.
			if (isBomb(y, x)) {
				//最初にクリックした位置に地雷がある場合
				bomb[y + 1][x + 1] = false;
				bomb[reservey + 1][reservex + 1] = true;
			}
		}
		if (isBomb(y, x)) {
			setPanel(y, x, MISSBOMB);
			return false;
		} else {
			setPanel(y, x, getOpenPat(y, x));
			nOpen++;
		}
		// Opening the randomizer moves the remaining mines among the unopened cells, and recalc
		// then updates the numbers of the open cells to match.
		if (randomPos != null && randomPos.x == x && randomPos.y == y) {
			// リロケーションする
			shuffleMines();
			recalc();
			repaint();
		}
		return true;
	}

	protected final boolean openAround(int y, int x) {
		boolean ok = true;
		for (int i = 0; i < aDx.length; i++) {
			// The randomizer neighbour is skipped so a flood fill does not trigger a reshuffle.
			if (randomPos != null
					&& randomPos.x == x + aDx[i] && randomPos.y == y + aDy[i]) {
				//リロケーションされるパネルはとりあえず無視
			} else if (recOpen(y + aDy[i], x + aDx[i]) == false) {
				// The loop keeps going after a mine so the rest of the neighbours are still
				// opened.
				ok = false;
			}
		}
		return ok;
	}

	// 左クリックのイベントハンドラ
	protected void openClick(int y, int x) {
		// Preview states are restored to CLOSE/QUESTION before the click is checked.
		popPanel(y, x);
		if (superClick(y, x) == true) {
			return;
		}
		if (!CheckPush(y, x)) {
			return;
		}

		if (!recOpen(y, x)) { // 再帰呼び出しし、地雷があればfalseが返ってくる
			lose();
		}
		// E.g. 81 playable cells with 10 mines are won when 71 are open.
		if (nOpen + maxMines == maxPanels) {
			win();
		}
	}

	// マウスの座標からパネルの位置を計算する
	protected abstract Point panelPos(int x, int y);

	/**
	 * Toggles pause; unpausing restarts the timer only if a game is in play.
	 */
	public void pauseTrug() {
		if (pause) {
			pause = false;
			if (status == STAT_PLAY) {
				lcdTime.startTimer();
			}
		} else {
			lcdTime.stopTimer();
			pause = true;
		}
		repaint();
	}

	void popOnePanel(int y, int x) {
		if (getPanel(y, x) == PUSH) {
			setPanel(y, x, CLOSE);
		} else if (getPanel(y, x) == QPUSH) {
			setPanel(y, x, QUESTION);
		}
	}

	// 周囲と自身のパネルをポップアップする
	protected void popPanel(int y, int x) {
		for (int i = 0; i < aDx.length; i++) {
			popOnePanel(y + aDy[i], x + aDx[i]);
		}
		popOnePanel(y, x);
	}

	void pushOnePanel(int y, int x) {
		if (getPanel(y, x) == CLOSE) {
			setPanel(y, x, PUSH);
		} else if (getPanel(y, x) == QUESTION) {
			setPanel(y, x, QPUSH);
		}
	}

	// パネル、または周囲のパネルをプッシュする
	protected void pushPanel(int y, int x) {
		int n;
		n = getPanel(y, x);
		if (n >= OPEN_0 && n <= OPEN_8) {
			// openされていたら周囲のパネルを押し下げ
			for (int i = 0; i < aDx.length; i++) {
				pushOnePanel(y + aDy[i], x + aDx[i]);
			}
			return;
		}
		pushOnePanel(y, x);
	}

	/**
	 * 再帰呼び出し
	 */
	protected boolean recOpen(int y, int x) {
		if (!CheckPush(y, x)) {
			return true;
		}
		if (!oneOpen(y, x)) {
			return false;
		}
		if (getPanel(y, x) == OPEN_0) {
			return openAround(y, x);
		}
		lcdRest.setValue(nRest);
		return true;
	}

	/**
	 * Rewrites the number on every open cell after the mines have moved.
	 */
	protected void recalc() {
		for (int i = 0; i < maxRows; i++) {
			for (int j = 0; j < maxCols; j++) {
				if (isOpen(i, j)) {
					setPanel(i, j, getOpenPat(i, j));
				}
			}
		}
	}

	public abstract void reset();

	public abstract void setMode(int mode);

	public final void setPanel(int y, int x, int n) {
		request[y + 1][x + 1] = n;
	}

	/**
	 * Cuts the source image into 16-px tiles, 16 per row: tile 26 comes from column 10, row 1,
	 * i.e. pixel (160, 16). If createImage returns null, the loop stops early.
	 */
	public void setTileImage(Image img) {
		panelImage = new Image[28];
		for (int i = 0; i < 28; i++) {
			panelImage[i] = createImage(tileSize, tileSize);
			if (panelImage[i] == null) {
				System.err.println("error!");
				return;
			}
			Graphics g;
			g = panelImage[i].getGraphics();
			g.clipRect(0, 0, tileSize, tileSize);
			g.drawImage(img, -(i % 16) * tileSize, -(i / 16) * tileSize,
									null);
		}
	}

	protected abstract void setting(int x, int y, int m);

	// 開いていないパネルに地雷を再配置する
	protected void shuffleMines() {
		for (int i = 1; i < maxRows + 1; i++) {
			for (int j = 1; j < maxCols + 1; j++) {
				bomb[i][j] = false;
			}
		}
		int[] pos;
		int k = 0;
		pos = RandomArray.getRandomArray(maxPanels - nOpen);
		for (int i = 0; i < maxRows; i++) {
			for (int j = 0; j < maxCols; j++) {
				if (getPanel(i, j) == PAT_CRATER || getPanel(i, j) == UNDEF
						|| isOpen(i, j)) {
					// クレータには地雷を置けない。
				} else {
					if (pos[k] < maxMines) {
						bomb[i + 1][j + 1] = true;
					} else if (pos[k] == maxMines) {
						reservex = j;
						reservey = i;
					}
					k++;
				}
			}
		}
	}

	/**
	 * 既に開いているパネルをクリックした時のチェック
	 */
	public boolean superClick(final int y, final int x) {
		if (getPanel(y, x) <= OPEN_8 && getPanel(y, x) > OPEN_0) {
			int nBomb = 0; // 表示されている地雷の個数
			for (int i = 0; i < aDx.length; i++) {
				if (y + aDy[i] >= 0 && x + aDx[i] >= 0
						&& getPanel(y + aDy[i], x + aDx[i]) == FLAG) {
					nBomb++;
				}
			}
			if (getPanel(y, x) != nBomb) {
				return false;
			} else {
				// 周囲をOPENする
				if (!openAround(y, x)) {
					lose();
				}
				if (nOpen + maxMines == maxPanels) {
					win();
				}
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Paints directly without clearing the background first.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Flags every mine still closed and zeroes the counter. It asks for a name and saves the score
	 * only if the time makes the ranking for this mode and game type.
	 */
	final protected void win() {
		status = STAT_WIN;
		lcdTime.stopTimer();
		for (int i = 0; i < maxRows; i++) {
			for (int j = 0; j < maxCols; j++) {
				if (isBomb(i, j) && getPanel(i, j) == CLOSE) {
					setPanel(i, j, FLAG);
				}
			}
		}
		nRest = 0;
		lcdRest.setValue(0);
		if (mode != -1 &&
				BombBase.scoreset.inRanking((int)lcdTime.getTime(), mode, fGameType)) {
			String name = inputName();
			BombBase.scoreset.addRank((int)lcdTime.getTime(), name,
																mode, fGameType);
			BombBase.scoreset.saveFile();
		}
	}

}

package jp.gr.java_conf.narick.game.mine;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts JBombApp as its main does, and plays on its canvas with the menus and the mouse.
 */
public abstract class Player {
	/** An Easy board: a lone mine at the top right, and a safe panel at (7, 7) walled in by mines. */
	static final String[] L = {
		".......*",
		"........",
		"........",
		"........",
		"........",
		"........",
		"......**",
		"*******.",
	};

	JBombApp app;
	BombCanvas c;

	@Before
	public void start() throws Exception {
		app = new JBombApp();
		app.setTitle("JBomb");
		app.init();
		app.setResizable(false);
		app.setVisible(true);
		app.appStart();
		c = app.mCanvas;
	}

	@After
	public void stop() throws Exception {
		c.lcdTime.stopTimer();
		SwingUtilities.invokeAndWait(app::dispose);
	}

	void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Fires the menu item of that component name, as a player picks it. */
	void menu(String name) throws Exception {
		JMenuBar bar = app.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				if (item != null && name.equals(item.getName())) {
					onEdt(item::doClick);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + name);
	}

	static <T> T find(Container root, Class<T> type) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container)child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Sends a mouse event at the pixel (px, py) of the canvas. */
	void mouse(int id, int px, int py, int modifiers, int button) throws Exception {
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				modifiers, px, py, 1, false, button)));
	}

	void press(int y, int x) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x * 16 + 8, y * 16 + 8, InputEvent.BUTTON1_DOWN_MASK,
				MouseEvent.BUTTON1);
	}

	void release(int px, int py) throws Exception {
		mouse(MouseEvent.MOUSE_RELEASED, px, py, 0, MouseEvent.BUTTON1);
	}

	/** Presses and releases a button in the middle of the panel (y, x). */
	void click(int y, int x, int pressed, int released, int button) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x * 16 + 8, y * 16 + 8, pressed, button);
		mouse(MouseEvent.MOUSE_RELEASED, x * 16 + 8, y * 16 + 8, released, button);
	}

	void click(int y, int x) throws Exception {
		click(y, x, InputEvent.BUTTON1_DOWN_MASK, 0, MouseEvent.BUTTON1);
	}

	void rightClick(int y, int x) throws Exception {
		click(y, x, InputEvent.BUTTON3_DOWN_MASK, 0, MouseEvent.BUTTON3);
	}

	void ctrlClick(int y, int x) throws Exception {
		click(y, x, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK,
				InputEvent.CTRL_DOWN_MASK, MouseEvent.BUTTON1);
	}

	/** Puts the mines where the rows show '*', and nowhere else. */
	void lay(String... rows) {
		for (int y = 0; y < c.maxRows; y++) {
			for (int x = 0; x < c.maxCols; x++) {
				c.bomb[y + 1][x + 1] = rows[y].charAt(x) == '*';
			}
		}
	}

	interface Cell {
		boolean holds(int y, int x);
	}

	int count(Cell cell) {
		int n = 0;
		for (int y = 0; y < c.maxRows; y++) {
			for (int x = 0; x < c.maxCols; x++) {
				if (cell.holds(y, x)) {
					n++;
				}
			}
		}
		return n;
	}

	int count(int pattern) {
		return count((y, x) -> c.getPanel(y, x) == pattern);
	}

	int mines() {
		return count(c::isBomb);
	}
}

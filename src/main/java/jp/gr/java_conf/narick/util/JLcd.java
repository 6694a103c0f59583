/*
 * Shows an integer as a row of seven-segment cells, one JLabel per column, each holding one of
 * twelve shared LcdIcon images: digits 0 to 9, then MINUS and BRANK. Colour setters rebuild the
 * images, setFigure rebuilds the labels and setValue stores the number, and each then calls update
 * to give every label its image.
 */
package jp.gr.java_conf.narick.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * LCD表示 Java Bean
 */
public class JLcd extends JComponent implements Serializable {

	final static int MINUS = 10;
	final static int BRANK = 11;

	transient private LcdIcon aImage[] = new LcdIcon[12];
	transient private JLabel aLabel[];

	private Color offColor;
	private Color shineColor;//点灯色
	private Color backColor;
	private int figure = 3;//けた数
	private int max = 999;//上限は見てない
	private int value;

	public JLcd() {
		super();
		init();
	}
	private void createLcdIcon() {
		for (int i = 0; i < aImage.length; i++) {
			aImage[i] =
				new LcdIcon(i, offColor, shineColor, backColor);
		}
	}

	public Color getBackColor() {
		return backColor;
	}

	public int getFigure() {
		return figure;
	}

	public Color getOffColor() {
		return offColor;
	}

	public Dimension getPreferredSize() {
		return new Dimension(figure * LcdIcon.width, LcdIcon.height);
	}

	public Color getShineColor() {
		return shineColor;
	}

	public int getValue() {
		return value;
	}

	public void init() {
		value = 0;
		shineColor = Color.red;
		offColor = new Color(64, 0, 0);
		backColor = Color.black;
		// Icons must exist first, since setFigure fills every new label and shows the value.
		createLcdIcon();
		setFigure(3);
	}

	// The icon and label arrays are transient, so they are built again when the bean is read back.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Transient fields come back null after reading, so the array must be made again before
		// createLcdIcon fills it.
		aImage = new LcdIcon[12];
		createLcdIcon();
		setFigure(figure);
	}

	private void putColumn(int column, int number) {
		aLabel[column].setIcon(aImage[number]);
	}

	public void setBackColor(Color newBackColor) {
		backColor = newBackColor;
		createLcdIcon();
		update();
	}

	public void setFigure(int newFigure) {
		figure = newFigure;
		setSize(figure * LcdIcon.width, LcdIcon.height);
		setMinimumSize(new Dimension(figure * LcdIcon.width, LcdIcon.height));
		setLayout(new GridLayout(1, newFigure));
		// removeAll drops the old labels so only figure labels remain; each new one starts on
		// image 0 until update sets the real digits.
		aLabel = new JLabel[figure];
		removeAll();
		for (int i = 0; i < newFigure; i++) {
			aLabel[i] = new JLabel(aImage[0]);
			add(aLabel[i]);
		}
		update();
	}

	public void setOffColor(Color newOffColor) {
		offColor = newOffColor;
		createLcdIcon();
		update();
	}

	
	public void setShineColor(Color newShineColor) {
		setBackground(Color.black);//TODO この処理最後にやってもいいんじゃないの？
		shineColor = newShineColor;
		createLcdIcon();
		update();
	}

	public void setValue(int newValue) {
		value = newValue;
		update();
	}
	public void update() {
		boolean minus = false;
		boolean brank = false;
		// Held as a long so that negating Integer.MIN_VALUE stays positive.
		long v = value;
		// border is the first value that does not fit: 10^(figure-1) for negatives, where one
		// column holds the sign, else 10^figure. With figure 3, 999 and -99 fit, while 1000 and
		// -100 fill every column with minus signs.
		int border = 1;
		for (int i = 1; i < figure; i++)
			border *= 10;
		if (value < 0) {
			minus = true;
			v = -v;
		} else {
			border *= 10;
		}
		if (v >= border) {
			for (int i = 0; i < figure; i++) {
				putColumn(i, MINUS);
			}
			return;
		}
		// Digits fill from the right, and once v reaches zero the remaining columns go blank, with
		// column 0 kept for the sign. With figure 3, 42 shows blank, 4, 2; -5 shows minus, blank,
		// 5; and 0 shows blank, blank, 0.
		for (int i = figure - 1; i >= 0; i--) {
			if (i == 0 && minus == true) {
				putColumn(0, MINUS);
			} else {
				if (brank) {
					putColumn(i, BRANK);
				} else {
					putColumn(i, (int) (v % 10));
					v = v / 10;
					if (v == 0)
						brank = true;
				}
			}
		}
	}
}

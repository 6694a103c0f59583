/*
 * Paints one display cell: a background rectangle of width by height, then seven four-point
 * polygons, each filled in shineColor or offColor according to whether lcdMark[number] has that
 * polygon's bit set. number and the three colours are fixed when the icon is made, so a colour
 * change needs new icons.
 */
package jp.gr.java_conf.narick.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * LCD をつくるアイコン
 *
 */
class LcdIcon implements Icon, Serializable {

	/**
	 * Bit i of each entry lights polygon i of createLcd, and the table is indexed by number; for
	 * '1', 0x05 sets bits 0 and 2, so the default polygon and the brid 2 polygon are lit.
	 */
	static final short lcdMark[] = {
		0x5F,//'0'
		0x05,//'1'
		0x76,//'2'
		0x75,//'3'
		0x2D,//'4'
		0x79,//'5'
		0x7B,//'6'
		0x45,//'7'
		0x7F,//'8'
		0x7D,//'9'
		0x20,//'-'
		0x00 //' '
	};

	static final int x_6[] = {2, 14, 12, 4};
	static final int y_6[] = {1, 1, 3, 3};

	static final int x_4[] = {3, 13, 15, 1};
	static final int y_4[] = {29, 29, 31, 31};
	static final int x_5[] = {3, 13, 13, 3};
	static final int y_5[] = {15, 15, 17, 17};

	static final int x_0[] = {15, 15, 13, 13};

	static final int x_1[]= {1, 1, 3, 3};
	static final int y_2[] = {2, 15, 13, 4};
	static final int y_0[] = {29, 16, 18, 27};

	//アイコンの寸法
	static final int width = 16;
	static final int height = 32;

	private int number;//数字

	private Color offColor;
	private Color shineColor;
	private Color backColor;
	public LcdIcon(int number, Color offColor, Color shineColor, Color backColor) {
		super();
		this.number = number;
		this.offColor = offColor;
		this.shineColor = shineColor;
		this.backColor = backColor;
	}
	/**
	 * グラフィックオブジェクトに対して塗り潰す（この辺、要するにLCD描くプログラムだ）
	 * @param graphics		LCDアイコンを書くためのグラフィックオブジェクト
	 * @param brid		書くブロックのID
	 */
	private void createLcd(Graphics graphics, int brid) {
		int x[], y[];
		// brid 1 to 6 each pick a pair of point arrays, and any other value, here 0, takes the
		// default; arrays are shared between polygons, such as x_1 in cases 1 and 3.
		switch (brid) {
			case 1 :
				x = x_1;
				y = y_0;
				break;
			case 2 :
				x = x_0;
				y = y_2;
				break;
			case 3 :
				x = x_1;
				y = y_2;
				break;
			case 4 :
				x = x_4;
				y = y_4;
				break;
			case 5 :
				x = x_5;
				y = y_5;
				break;
			case 6 :
				x = x_6;
				y = y_6;
				break;
			default :
				x = x_0;
				y = y_0;
				break;
		}
		graphics.fillPolygon(x, y, x.length);
	}
	/* (non Javadoc)
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return height;
	}

	/* (non Javadoc)
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return width;
	}

	/**
	 * 数字1個分のLCDを書く
	 *
	 * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics graphics, int x, int y) {
		// The cell and its segments are drawn from (x, y), where the component puts the icon.
		graphics.translate(x, y);
		graphics.setColor(this.backColor);
		graphics.fillRect(0, 0, width, height);
		short m = 0x0001;
		short lcdMarkX = lcdMark[number];
		// Only the low seven bits are read: m shifts from 0x01 up to 0x40, so pass i tests bit i.
		for (int i = 0; i < 7; i++) {
			if ((lcdMarkX & m) != 0) {
				graphics.setColor(this.shineColor);
			} else {
				graphics.setColor(this.offColor);
			}
			this.createLcd(graphics, i);
			m = (short) (m << 1);
		}
		// Undoes the translate so the caller's origin is unchanged after painting.
		graphics.translate(-x, -y);
	}

}

/*
 * Checks the three-digit JLcd through the icons of its three labels, read with getComponent, so a
 * digit is told apart only by which icon its label holds. Reference icons are gathered from the
 * values the LCD shows itself, and whole readings are then compared with them. Further tests paint
 * the LCD into an image to check where a digit falls, and serialize and read it back.
 */
package jp.gr.java_conf.narick.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The digits that the LCD shows, told apart by the icons its labels hold.
 */
public class JLcdTest {
	/**
	 * JUnit makes a new instance for each test, so each one starts with a fresh LCD.
	 */
	JLcd lcd = new JLcd();

	Icon[] shown() {
		Icon[] icons = new Icon[3];
		for (int i = 0; i < 3; i++) {
			icons[i] = ((JLabel)lcd.getComponent(i)).getIcon();
		}
		return icons;
	}

	Icon[] shown(int value) {
		lcd.setValue(value);
		return shown();
	}

	@Test
	public void showsMinus99To999WithBlankLeadingDigitsAndDashesBeyond() {
		Icon[] digit = new Icon[10];
		for (int d = 0; d < 10; d++) {
			// The last label of 0 to 9 gives the icon of each digit.
			digit[d] = shown(d)[2];
		}
		Icon blank = shown(7)[0];
		// 1000 is out of range and shows dashes.
		Icon dash = shown(1000)[0];
		assertArrayEquals(new Icon[] { dash, dash, dash }, shown(1000));
		assertArrayEquals(new Icon[] { blank, blank, digit[0] }, shown(0));
		assertArrayEquals(new Icon[] { blank, digit[4], digit[2] }, shown(42));
		assertArrayEquals(new Icon[] { digit[9], digit[9], digit[9] }, shown(999));
		// A minus is drawn as a dash in front; -100 has no room and shows only dashes, as does
		// Integer.MIN_VALUE.
		assertArrayEquals(new Icon[] { dash, blank, digit[5] }, shown(-5));
		assertArrayEquals(new Icon[] { dash, digit[9], digit[9] }, shown(-99));
		assertArrayEquals(new Icon[] { dash, dash, dash }, shown(-100));
		assertArrayEquals(new Icon[] { dash, dash, dash }, shown(Integer.MIN_VALUE));
	}

	@Test
	public void aDigitIsPaintedWhereItsLabelPutsIt() {
		// Three labels side by side get 32 x 64 pixels each.
		lcd.setSize(3 * 32, 64);
		lcd.doLayout();
		BufferedImage image = new BufferedImage(3 * 32, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.createGraphics();
		lcd.paint(g);
		g.dispose();
		// Each 32 x 64 label centres its 16 x 32 digit, whose far corner is background.
		assertEquals(Color.black.getRGB(), image.getRGB(8 + 15, 16 + 31));
	}

	@Test
	public void aBeanReadBackShowsItsValueAndTakesNewOnes() throws Exception {
		lcd.setValue(42);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(lcd);
		}
		lcd = (JLcd)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// shown() is read before shown(42), so it checks the value kept through serialization, and
		// the second call checks that setValue still works.
		assertArrayEquals(shown(), shown(42));
	}
}

package com.ralderel.installer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A button drawn as a link: no border or fill, in link colour and footer-size type, with a hand
 * cursor.
 */
class JHyperLink extends JButton {

	JHyperLink() {
		setBorder(BorderFactory.createEmptyBorder());
		setContentAreaFilled(false);
		setFocusPainted(false);
		setForeground(Color.blue);
		setFont(new Font(GuiMain.FONT_FACE_DEFAULT, Font.PLAIN, GuiMain.FONT_SIZE_FOOTER));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Shrinks the type until the text fits the new width, so that it stays readable. The text must be
	 * set first.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		Font font = getFont();
		while(font.getSize() > 1 && getFontMetrics(font).stringWidth(getText()) > width) {
			font = font.deriveFont(font.getSize2D() - 1);
		}
		setFont(font);
	}
}

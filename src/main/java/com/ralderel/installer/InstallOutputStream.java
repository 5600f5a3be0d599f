package com.ralderel.installer;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * Appends what is written to the text area, copies it to a second stream when there is one, and
 * shows its last line on the label.
 */
class InstallOutputStream extends OutputStream {

	private final JTextArea textArea;
	private final OutputStream copy;
	private final JLabel label;

	InstallOutputStream(JTextArea textArea, OutputStream copy, JLabel label) {
		this.textArea = textArea;
		this.copy = copy;
		this.label = label;
	}

	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		if(copy != null) {
			copy.write(b, off, len);
		}
		String text = new String(b, off, len);
		textArea.append(text);
		if(text.trim().length() > 0) {
			label.setText(text.trim());
		}
	}
}

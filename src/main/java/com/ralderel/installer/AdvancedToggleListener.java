/*
 * Toggles the installer window between a compact view and an expanded one that shows the log pane,
 * driven by mouse clicks on the Advanced link.
 */
package com.ralderel.installer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AdvancedToggleListener extends MouseAdapter {

	final GuiMain gui;
	AdvancedToggleListener(GuiMain gui)
	{
		this.gui = gui;
	}
	
	public void mouseClicked(MouseEvent arg0) {
		// The arrow in the label tracks the state: a '>' means collapsed, so a click expands the
		// frame to height 500 and flips the label.
		if (gui.advancedButton.getText().contains(">")) {
			gui.advancedButton.setText("< Advanced");
			gui.frameModInstaller.setSize(GuiMain.FRAME_WIDTH, 500);
			gui.scrollPane.setVisible(true);
		} else {
			gui.advancedButton.setText("Advanced >");			
			gui.frameModInstaller.setSize(GuiMain.FRAME_WIDTH, GuiMain.FRAME_HEIGHT);
			gui.scrollPane.setVisible(false);
		}
	}
}

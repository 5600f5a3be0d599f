/*
 * When the Start Minecraft button is clicked with the mouse, starts the game through ActionHandler
 * using the directory currently typed in the path field.
 */
package com.ralderel.installer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

class StartMinecraftListener extends MouseAdapter {
	
	final GuiMain gui;
	StartMinecraftListener(GuiMain gui)
	{
		this.gui = gui;
	}
	public void mouseClicked(MouseEvent arg0)
	{
		gui.actionHandler.startMinecraft(new File(gui.textFieldFilepath.getText()));
	}
}

/*
 * A background job that passes the current GUI state to ActionHandler.install: the project, file
 * list, directory text, manifest and both backup choices. Any exception it throws is printed.
 */
package com.ralderel.installer;

import java.io.File;

class InstallAction implements Runnable {
	
	final GuiMain gui;
	InstallAction(GuiMain gui)
	{
		this.gui = gui;
	}
	
	public void run()
	{
		try {
	        gui.actionHandler.install(gui.PROJECT, gui.actionHandler.files, Util.INSTALLBASE, new File(gui.textFieldFilepath.getText()), gui.actionHandler.manifest, gui.checkboxBackupWorlds.isSelected(), gui.checkboxBackupMinecraftjar.isSelected());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

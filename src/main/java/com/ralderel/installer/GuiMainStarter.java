/*
 * Builds the installer window on the event thread, shows it, and prints any construction failure.
 */
package com.ralderel.installer;

class GuiMainStarter implements Runnable {
	
	public void run()
	{
		try {
			GuiMain window = new GuiMain();
			window.frameModInstaller.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

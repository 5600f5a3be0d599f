package com.ralderel.installer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds the installer's own files and their manifest, installs them into a game folder and starts
 * the game there. Everything it reports goes to the log.
 */
class ActionHandler {

	List files;
	ManifestHandler manifest;

	ActionHandler() {
		files = Util.listFiles(Util.INSTALLBASE);
		manifest = new ManifestHandler(Util.getFile("manifest.xml", files));
	}

	public void searchMinecraft(File directory) {
		if(new File(directory, "bin/minecraft.jar").isFile()) {
			GuiMain.log("Minecraft found in " + directory.getPath());
		} else {
			GuiMain.log("No Minecraft found in " + directory.getPath());
		}
	}

	/**
	 * Makes the ticked backups inside the game folder, then installs on a ThreadInstall, which
	 * reports its result to installDone. Returns that thread.
	 */
	public ThreadInstall install(String project, List files, File installBase, File destination, ManifestHandler manifest, boolean backupWorlds, boolean backupJar) throws Exception {
		File backups = new File(destination, "backups/" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()));
		if(backupWorlds) {
			backup(new File(destination, "saves"), backups);
		}
		if(backupJar) {
			backup(new File(destination, "bin/minecraft.jar"), backups);
		}
		ThreadInstall thread = new ThreadInstall(project, files, installBase, destination, manifest);
		thread.setCallback(ActionHandler.class.getMethod("installDone", new Class[] { String.class }));
		thread.start();
		return thread;
	}

	private static void backup(File file, File backups) {
		File copy = new File(backups, file.getName());
		if(file.isDirectory() ? Util.copyDirectory(file, copy) : Util.copyFile(file, copy)) {
			GuiMain.log("Backed up " + file.getPath() + " to " + copy.getPath());
		} else {
			GuiMain.log("Could not back up " + file.getPath());
		}
	}

	public static void installDone(String errMsg) {
		GuiMain.log(errMsg == null ? "Install finished." : "Install failed: " + errMsg);
	}

	/**
	 * Starts the game in the folder as a separate process on this Java, with every jar in its bin
	 * folder on the classpath. Returns the process, or null when it could not start.
	 */
	public Process startMinecraft(File directory) {
		File bin = new File(directory, "bin");
		if(!new File(bin, "minecraft.jar").isFile()) {
			GuiMain.log("Can't start Minecraft: no bin/minecraft.jar in " + directory.getPath());
			return null;
		}
		StringBuffer classpath = new StringBuffer();
		File[] jars = bin.listFiles();
		for(int i = 0; i < jars.length; i++) {
			if(jars[i].getName().endsWith(".jar")) {
				classpath.append(jars[i].getPath()).append(File.pathSeparator);
			}
		}
		ProcessBuilder builder = new ProcessBuilder(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", classpath.toString(), "-Djava.library.path=" + new File(bin, "natives").getPath(), "net.minecraft.client.Minecraft" });
		try {
			Process process = builder.directory(directory).inheritIO().start();
			GuiMain.log("Started Minecraft in " + directory.getPath());
			return process;
		} catch (IOException e) {
			GuiMain.log("Can't start Minecraft: " + e.getMessage());
			return null;
		}
	}
}

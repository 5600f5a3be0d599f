/*
 * Drives the installer's jobs through one GuiMain that every test shares, and reads what they
 * report back from its log. Game folders are built by repacking the archive holding Block as
 * bin/minecraft.jar, so that install and start work on a real jar. Scripts and manifests are built
 * in fresh temp folders and run directly through ThreadInstall.
 */
package com.ralderel.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The installer's jobs, through one window as the program builds it. Needs a display (Xvfb in CI).
 */
public class InstallerTest {

	/**
	 * Shared by every test, so the log also holds earlier tests' output; the checks only look for
	 * contained text.
	 */
	static GuiMain gui;

	@BeforeClass
	public static void openWindow() throws Exception {
		// Builds the window on the event thread and blocks until it exists, so gui is set before
		// any test runs.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui = new GuiMain();
			}
		});
	}

	static String log() {
		return ((JTextArea) gui.scrollPane.getViewport().getView()).getText();
	}

	/**
	 * Creates missing parent folders and returns the file, so a call can be passed straight on as
	 * an argument.
	 */
	static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** A game folder: the stand-in game as bin/minecraft.jar, signed, and one world. */
	static File gameFolder() throws Exception {
		File game = Util.getTempDirectory();
		File jar = Util.getTempDirectory();
		Util.extractArchive(new File(Class.forName("Block").getProtectionDomain().getCodeSource().getLocation().toURI()), jar);
		// The signature entry lets the install test check that signing files are dropped from the
		// jar.
		write(new File(jar, "META-INF/CODESIGN.SF"), "signature");
		write(new File(game, "saves/World/level.dat"), "world");
		new File(game, "bin").mkdirs();
		// Names in the new jar are relative to the unpacked folder, so Block.class sits at the
		// jar's root.
		assertTrue(Util.compressFiles(jar, new File(game, "bin/minecraft.jar")));
		return game;
	}

	@Test
	public void advancedTogglesTheLogPaneThatShowsWhatIsPrinted() throws Exception {
		// The event goes straight to the button's listeners; a second dispatch toggles the pane
		// back to the closed height.
		MouseEvent click = new MouseEvent(gui.advancedButton, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
		gui.advancedButton.dispatchEvent(click);
		assertEquals("< Advanced", gui.advancedButton.getText());
		assertEquals(500, gui.frameModInstaller.getHeight());
		assertTrue(gui.scrollPane.isVisible());
		gui.advancedButton.dispatchEvent(click);
		assertEquals(GuiMain.FRAME_HEIGHT, gui.frameModInstaller.getHeight());
		assertFalse(gui.scrollPane.isVisible());

		// The test expects standard output to reach the log by the time the window is open.
		System.out.println("printed line");
		// Which message appears depends on whether the default folder holds bin/minecraft.jar.
		assertTrue(log().contains("Minecraft found in") || log().contains("No Minecraft found in"));
		assertTrue(log().contains("printed line"));
	}

	@Test
	public void browsePutsTheChosenFolderIntoTheField() throws Exception {
		final File dir = Util.getTempDirectory();
		// Queued with invokeLater because the chooser is modal and the call only returns once it
		// closes; waiting here would block the test.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				gui.browseButtonAction();
			}
		});
		final JFileChooser[] chooser = new JFileChooser[1];
		// Polls every 100 ms for a showing dialog and takes the chooser from its content pane;
		// with no dialog the loop never ends.
		while (chooser[0] == null) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing())
					chooser[0] = (JFileChooser) ((JDialog) windows[i]).getContentPane().getComponent(0);
		}
		// As a user does: pick the folder in the list, then press Open.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser[0].setSelectedFile(dir);
				chooser[0].getUI().getDefaultButton(chooser[0]).doClick();
				// If Open left the dialog up, cancelling closes it so the test fails on the field
				// instead of hanging.
				if (chooser[0].isShowing())
					chooser[0].cancelSelection();
			}
		});
		// The empty task runs only after events already queued, including the rest of
		// browseButtonAction, so the field is final when read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(dir.getPath(), gui.textFieldFilepath.getText());
	}

	@Test
	public void installPutsTheModIntoMinecraftJarAfterBackingUp() throws Exception {
		File game = gameFolder();
		// join waits for the install thread, whose callback logs the result checked at the end.
		gui.actionHandler.install(gui.PROJECT, gui.actionHandler.files, Util.INSTALLBASE, game, gui.actionHandler.manifest, true, true).join();

		ZipFile jar = new ZipFile(new File(game, "bin/minecraft.jar"));
		assertTrue(jar.getEntry("mod_GreenBlock.class") != null && jar.getEntry("BlockGreenBlock.class") != null);
		assertTrue(jar.getEntry("Green.png") != null && jar.getEntry("ModLoader.class") != null);
		assertNull(jar.getEntry("META-INF/CODESIGN.SF"));
		jar.close();
		File[] backups = new File(game, "backups").listFiles();
		// One install makes a single timestamped folder, so backups[0] is it; saves is copied as a
		// whole folder.
		assertTrue(new File(backups[0], "saves/World/level.dat").isFile());
		// The backup jar is copied before installing, so it lacks the mod class.
		assertNull(new ZipFile(new File(backups[0], "minecraft.jar")).getEntry("mod_GreenBlock.class"));
		assertTrue(log().contains("Install finished."));
	}

	@Test
	public void startMinecraftRunsTheGameFromTheFolder() throws Exception {
		assertEquals(0, gui.actionHandler.startMinecraft(gameFolder()).waitFor());
		// An empty folder has no bin/minecraft.jar, so no process starts.
		assertNull(gui.actionHandler.startMinecraft(Util.getTempDirectory()));
		assertTrue(log().contains("Can't start Minecraft: no bin/minecraft.jar in"));
	}

	@Test
	public void manifestScriptRunsWithItsDependency() throws Exception {
		File dir = Util.getTempDirectory();
		File classes = new File(dir, "classes");
		classes.mkdirs();
		File dependency = write(new File(dir, "src/ScriptDependency.java"), "public class ScriptDependency { public static String word() { return \"ran\"; } }");
		File script = write(new File(dir, "src/InstallScript.java"), "public class InstallScript { public static void main(String[] a) throws Exception {"
				+ " java.nio.file.Files.write(new java.io.File(a[2], a[0]).toPath(), ScriptDependency.word().getBytes()); } }");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, new String[] { "-d", classes.getPath(), dependency.getPath(), script.getPath() }));
		new File(dir, "dependency").mkdirs();
		// Moving the dependency class out means the script jar alone cannot run; it succeeds only
		// with dependency.jar on the classpath.
		new File(classes, "ScriptDependency.class").renameTo(new File(dir, "dependency/ScriptDependency.class"));
		List files = new Vector(Arrays.asList(new File[] { new File(dir, "script.jar"), new File(dir, "dependency.jar") }));
		Util.compressFiles(classes, (File) files.get(0));
		Util.compressFiles(new File(dir, "dependency"), (File) files.get(1));

		ManifestScript entry = new ManifestScript("script.jar", "java", "InstallScript", new String[] { "dependency.jar" });
		// The check below expects the script to write its file as InstallScript inside dir.
		assertTrue(ThreadInstall.executeScript(entry, files, dir, dir));
		assertEquals("ran", new String(java.nio.file.Files.readAllBytes(new File(dir, "InstallScript").toPath())));
	}

	@Test
	public void manifestIsReadInDocumentOrder() throws Exception {
		// Project A holds a file, a script with two dependencies and one without; project B is
		// empty.
		File file = write(new File(Util.getTempDirectory(), "manifest.xml"), "<manifest><project name=\"A\">"
				+ "<file source=\"mods/*\" destination=\"bin/minecraft.jar\"/><script source=\"s.jar\" type=\"java\" classname=\"S\" dependencies=\"a.jar,b.jar\"/>"
				+ "<script source=\"t.jar\" type=\"java\" classname=\"T\"/></project><project name=\"B\"/></manifest>");
		ManifestHandler manifest = new ManifestHandler(file);
		assertArrayEquals(new String[] { "A", "B" }, manifest.getProjectNames());
		List entries = manifest.getProjectManifest("A");
		assertEquals(3, entries.size());
		ManifestFile copy = (ManifestFile) entries.get(0);
		assertEquals("mods/*", copy.getSource());
		assertEquals("bin/minecraft.jar", copy.getDestination());
		ManifestScript script = (ManifestScript) entries.get(1);
		assertEquals("s.jar", script.getSource());
		assertEquals("java", script.getType());
		assertEquals("S", script.getClassname());
		assertArrayEquals(new String[] { "a.jar", "b.jar" }, script.getDependencies());
		// A missing dependencies attribute gives null, not an empty array.
		assertNull(((ManifestScript) entries.get(2)).getDependencies());
		assertTrue(manifest.getProjectManifest("B").isEmpty() && manifest.getProjectManifest("C").isEmpty());

		// The parse error is swallowed, leaving no projects.
		assertEquals(0, new ManifestHandler(write(new File(file.getParentFile(), "broken.xml"), "not xml")).getProjectNames().length);
		List noManifest = new Vector(Arrays.asList(new File[] { file.getParentFile() }));
		// The list holds only a folder, so no manifest.xml is found and install returns its
		// message instead of throwing.
		assertEquals("Couldn't find manifest file.", ThreadInstall.install("A", noManifest, file.getParentFile(), file.getParentFile(), null));
	}
}

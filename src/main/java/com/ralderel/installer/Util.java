package com.ralderel.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;

/**
 * File, archive and classpath helpers for the installer.
 */
public class Util {

	/**
	 * The folder holding the installer's own files: where its classes are loaded from, or, when it
	 * runs as a jar, a temp directory into which that jar is extracted.
	 */
	public static final File INSTALLBASE = findInstallBase();

	private static File findInstallBase() {
		try {
			File location = new File(Util.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if(location.isDirectory()) {
				return location;
			}
			final File base = getTempDirectory();
			extractArchive(location, base);
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					delete(base);
				}
			});
			return base;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void setDefaultClose(JFrame frame) {
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Every file and folder below dir, each folder before what it holds.
	 */
	public static List listFiles(File dir) {
		Vector files = new Vector();
		File[] children = dir.listFiles();
		for(int i = 0; children != null && i < children.length; i++) {
			files.add(children[i]);
			files.addAll(listFiles(children[i]));
		}
		return files;
	}

	/**
	 * The first file in the list whose path ends with the relative name, or null.
	 */
	public static File getFile(String name, List files) {
		for(int i = 0; i < files.size(); i++) {
			File file = (File) files.get(i);
			if(("/" + file.getPath().replace('\\', '/')).endsWith("/" + name)) {
				return file;
			}
		}
		return null;
	}

	public static File getTempDirectory() {
		try {
			File dir = File.createTempFile("installer", "");
			dir.delete();
			dir.mkdirs();
			return dir;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean extractArchive(File archive, File dir) {
		try {
			ZipFile zip = new ZipFile(archive);
			for(Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File file = new File(dir, entry.getName());
				if(entry.isDirectory()) {
					file.mkdirs();
				} else {
					copy(zip.getInputStream(entry), file);
				}
			}
			zip.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes everything below dir into a zip archive, with names relative to dir.
	 */
	public static boolean compressFiles(File dir, File archive) {
		try {
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
			List files = listFiles(dir);
			int start = dir.getPath().length() + 1;
			for(int i = 0; i < files.size(); i++) {
				File file = (File) files.get(i);
				String name = file.getPath().substring(start).replace('\\', '/');
				if(file.isDirectory()) {
					zip.putNextEntry(new ZipEntry(name + "/"));
				} else {
					zip.putNextEntry(new ZipEntry(name));
					copy(new FileInputStream(file), zip);
				}
				zip.closeEntry();
			}
			zip.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean copyFile(File from, File to) {
		try {
			copy(new FileInputStream(from), to);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean copyDirectory(File from, File to) {
		to.mkdirs();
		File[] children = from.listFiles();
		boolean copied = children != null;
		for(int i = 0; copied && i < children.length; i++) {
			File target = new File(to, children[i].getName());
			copied = children[i].isDirectory() ? copyDirectory(children[i], target) : copyFile(children[i], target);
		}
		return copied;
	}

	/**
	 * Deletes the file, or the folder with all it holds.
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		for(int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		return file.delete();
	}

	/**
	 * Appends the jar or folder to the class loader that loads the installer's classes, so that
	 * Class.forName finds what it holds. On Java 9 and later this needs java.base/jdk.internal.loader
	 * opened, as the jar's manifest does.
	 */
	public static boolean addToClasspath(File file) {
		try {
			ClassLoader loader = Util.class.getClassLoader();
			Method append = loader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", new Class[] { String.class });
			append.setAccessible(true);
			append.invoke(loader, new Object[] { file.getAbsolutePath() });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes in to the file, making its folder first, and closes both.
	 */
	private static void copy(InputStream in, File to) throws IOException {
		to.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(to);
		copy(in, out);
		out.close();
	}

	/**
	 * Copies in to out and closes in; out stays open.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for(int read = in.read(buffer); read != -1; read = in.read(buffer)) {
			out.write(buffer, 0, read);
		}
		in.close();
	}
}

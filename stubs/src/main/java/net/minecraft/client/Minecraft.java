package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Stand-in for the game's start: not the game. It does only the host's part for mods: each mod_*.class
 * at the root of a jar or folder on the classpath is created, loaded and named with its version.
 */
public class Minecraft {

	public static void main(String[] args) throws Exception {
		String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
		for (int i = 0; i < path.length; i++) {
			File entry = new File(path[i]);
			List names = new ArrayList();
			if (entry.isDirectory()) {
				names.addAll(Arrays.asList(entry.list()));
			} else if (entry.isFile()) {
				ZipFile zip = new ZipFile(entry);
				for (Enumeration e = zip.entries(); e.hasMoreElements();) {
					names.add(e.nextElement().toString());
				}
				zip.close();
			}
			for (int j = 0; j < names.size(); j++) {
				String name = (String) names.get(j);
				if (name.startsWith("mod_") && name.endsWith(".class")) {
					Class mod = Class.forName(name.substring(0, name.length() - 6));
					Object instance = mod.newInstance();
					mod.getMethod("load", new Class[0]).invoke(instance, new Object[0]);
					System.out.println("Minecraft: loaded " + mod.getName() + " (" + mod.getMethod("getVersion", new Class[0]).invoke(instance, new Object[0]) + ")");
				}
			}
		}
	}
}

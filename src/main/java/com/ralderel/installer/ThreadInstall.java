/*
 * Copies the files named by a project's manifest into target folders or into archives, runs
 * manifest scripts, and returns an error string or null. install walks the manifest: each file
 * entry becomes a regex over the install base, matched against the given file list and grouped by
 * destination path. Script entries run at once through executeScript, before any copying. Each
 * destination is then handled: an archive is extracted to a temp directory, filled and
 * recompressed, while a directory receives the copies directly. As a Thread, run calls install and
 * passes the result to an optional static callback.
 */
package com.ralderel.installer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * This class handles most file management for this installer.
 * It uses a Xml Manifest file to do this.
 *
**/

public class ThreadInstall extends Thread {
	
	private List files;
	private File destination;
	private Method callback;
	private ManifestHandler manifest;
	
	private File installBase;
	private String project;
	
	public ThreadInstall(String project, List installFiles, File installBase, File destination, ManifestHandler manifest) {
		this.files = installFiles;
		this.destination = destination;
		this.manifest = manifest;
		
		this.installBase = installBase;
		this.project = project;
	}
	
	/**
	 * The method is invoked with a null target, so it must be static and take one String; it must
	 * also be set before start() to be called.
	 */
	public void setCallback(Method m) {
		callback = m;
	}
	
	private void signalDone(String errMsg) {
		if(callback != null) {
			try {
				// Any exception thrown by the callback is discarded.
				callback.invoke(null, errMsg);
			} catch (Exception e) {
			}
		}
	}
	
	public static String install(String project, List files, File installBase, File destination, ManifestHandler manifest) {
		// Without a manifest, one is built from manifest.xml in the file list; if it yields no
		// project names, the error string is returned.
		if(manifest == null) {
			manifest = new ManifestHandler(Util.getFile("manifest.xml",files));
			if(manifest.getProjectNames().length == 0) {
				return "Couldn't find manifest file.";
			}
		}
		
		// Change List to String Array
		String[] filenames = new String[files.size()];
		int i = 0;
		for(i = 0; i < files.size(); i++) {
			File file = ((File) files.get(i));
			filenames[i++] = file.getAbsolutePath();
		}
		
		// Maps each absolute destination path to a Vector of source Files, so that several
		// manifest entries aimed at one target are merged and an archive is extracted and
		// recompressed only once.
		HashMap destinationMap = new HashMap();
		
		// Parse manifest results so one destination has all files copied to it
		List projectManifest = manifest.getProjectManifest(project);
		for(i = 0; i < projectManifest.size(); i++) {
			Object entry = projectManifest.get(i);
			ManifestFile manifestFile = null;
			
			if(entry instanceof ManifestFile) {
				manifestFile = (ManifestFile) entry;
				String dest = new File(destination, manifestFile.getDestination()).getAbsolutePath();
				String src = manifestFile.getSource().replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*");
				// The install base path gets forward slashes and is wrapped in \Q...\E so that its
				// characters match literally; for example, C:\inst gives
				// \QC:/inst\E/mods/.*\.class.
				src = new StringBuffer("\\Q").append(installBase.getAbsolutePath().replaceAll("\\\\", "/")).append("\\E").append("/").append(src).toString();
				
				Vector source = new Vector();
				System.out.println(new StringBuffer("DEBUG ").append(dest).append(" ").append(src).toString());
				for(int j = 0; j < files.size(); j++) {
					File file = (File) files.get(j);
					// File paths get forward slashes too, so they compare with the pattern on
					// Windows; matches() requires the whole path to match.
					if(file.getAbsolutePath().replaceAll("\\\\", "/").matches(src)) {
						source.add(file);
					} else if(file.isDirectory() && new StringBuffer(file.getAbsolutePath().replaceAll("\\\\", "/")).append("/").toString().matches(src)) {
						source.add(file);
					}
				}
				
				// An entry that matches no files adds nothing to the map.
				if(!source.isEmpty()) {
					Vector merged = (Vector) destinationMap.get(dest);
					if(merged == null) {
						destinationMap.put(dest, source);
					} else {
						merged.addAll(source);
						destinationMap.put(dest, merged);
					}
				}
			} else if(entry instanceof ManifestScript) {
				// A failed script is only reported; the install carries on.
				if(!executeScript((ManifestScript) entry, files, installBase, destination)) {
					System.out.println(new StringBuffer("ERROR ").append(((ManifestScript) entry).getSource()).append(" failed to run.").toString());
				}
			}
		}
		
		Iterator it = destinationMap.keySet().iterator();
		while(it.hasNext()) {
			String key = (String) it.next();
			System.out.println(new StringBuffer("DEBUG ").append(key).toString());
			
			File destpath = new File(key);
			// A destination that does not exist is skipped without being created.
			if(destpath.exists() == false) {
				continue;
			}
			
			File tmp = null;
			boolean recompress = false;
			// A file destination is treated as an archive and unpacked into a temp directory; if
			// unpacking fails, only that destination is skipped.
			if(destpath.isFile()) {
				tmp = Util.getTempDirectory();
				if(Util.extractArchive(destpath, tmp) == false) {
					System.out.println(new StringBuffer("ERROR - Failed installing: ").append(destpath.getAbsolutePath()).append(" > ").append(tmp.getAbsolutePath()).toString());
					continue;
				}
				
				recompress = true;
			} else if(destpath.isDirectory()) {
				tmp = new File(key);
			} else {
				continue;
			}
			
			Vector sources = (Vector) destinationMap.get(key);
			for(int j = 0; j < sources.size(); j++) {
				File sourcefile = (File) sources.elementAt(j);
				if(sourcefile.isFile()) {
					// Copies keep only the source's own name, so sources from different folders
					// with the same name target the same path.
					Util.copyFile(sourcefile, new File(tmp, sourcefile.getName()));
				} else if(sourcefile.isDirectory()) {
					Util.copyDirectory(sourcefile, new File(tmp, sourcefile.getName()));
				}
			}
			
			if(destpath.isFile()) {
				// Only for minecraft.jar, the two signature files are removed from the unpacked
				// tree before recompressing, since changed class files would no longer match a jar
				// signature.
				if(destpath.getName().equalsIgnoreCase("minecraft.jar")) {
					// Remove the jar signature files
					Util.delete(new File(tmp, "META-INF/CODESIGN.SF"));
					Util.delete(new File(tmp, "META-INF/CODESIGN.rsa"));
				}
			}

			if(recompress == true) {
				if(Util.compressFiles(tmp, destpath) == false) {
					// A recompress failure ends the whole install at once: later destinations are
					// not processed and this temp directory is not deleted.
					return new StringBuffer("Unable to install to: ").append(destpath.getAbsolutePath()).append("\n\nA common cause for this is that the file is already open elsewhere.").toString();
				}
			}
		
			// Delete temp directory only if the destination is a file, eg: zip or jar.
			if(tmp.exists() == true && destpath.isFile() == true) {
				Util.delete(tmp);
			}
		}
		
		// A null result means success.
		return null;
	}
	
	/**
	 * Returns false on a missing source or type, a missing script file, a dependency or classpath
	 * failure, or any exception; types other than "java" return true without running anything.
	 */
	public static boolean executeScript(ManifestScript script, List files, File source, File destination) {
		if(script.getSource() == null ||
				script.getType() == null) {
			return false;
		}
		
		File scriptfile = Util.getFile(script.getSource(), files);
		if(scriptfile == null ||
				scriptfile.exists() == false) {
			return false;
		}
		
		try {
			// Do dependencies first
			if(script.getDependencies() != null) {
				for(int i = 0; i < script.getDependencies().length; i++) {
					File dependency = Util.getFile(script.getDependencies()[i], files);
					if(Util.addToClasspath(dependency) == false) {
						System.out.println(new StringBuffer("Unable to add specified dependency ").append(dependency.getName()).toString());
						return false;
					}
				}
			}
			
			if(script.getType().equalsIgnoreCase("java")) {
				if(Util.addToClasspath(scriptfile) == false) {
					return false;
				}
				
				// Load the class
				Class scriptClass = Class.forName(script.getClassname());
				Method mainMethod = scriptClass.getMethod("main", new Class[] { String[].class });
				mainMethod.setAccessible(true);
				
				// Execute the main method
				if(!mainMethod.isAccessible()) {
					return false;
				}
				// main receives three arguments: the class name, the install base path and the
				// destination path.
				mainMethod.invoke(null, new Object[] { new String[] { script.getClassname(), source.getAbsolutePath() ,destination.getAbsolutePath() } });
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Runs the whole install on this thread and reports its result, either null or an error
	 * message, through the callback.
	 */
	public void run() {
		signalDone(install(project, files, installBase, destination, manifest));
	}

}

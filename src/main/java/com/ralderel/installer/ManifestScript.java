package com.ralderel.installer;

/**
 * A manifest entry that runs the main method of a class in its source jar, after putting its
 * dependencies on the classpath.
 */
public class ManifestScript {

	private final String source;
	private final String type;
	private final String classname;
	private final String[] dependencies;

	public ManifestScript(String source, String type, String classname, String[] dependencies) {
		this.source = source;
		this.type = type;
		this.classname = classname;
		this.dependencies = dependencies;
	}

	public String getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public String getClassname() {
		return classname;
	}

	public String[] getDependencies() {
		return dependencies;
	}
}

package com.ralderel.installer;

/**
 * A manifest entry that copies its source, relative to the install base ("*" matches anything), to
 * its destination, relative to the game folder.
 */
public class ManifestFile {

	private final String source;
	private final String destination;

	public ManifestFile(String source, String destination) {
		this.source = source;
		this.destination = destination;
	}

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}
}

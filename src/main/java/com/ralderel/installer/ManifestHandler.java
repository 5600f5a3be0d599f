package com.ralderel.installer;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the install manifest: a manifest element of project elements, each holding file and script
 * elements (see manifest.xml). A null or unreadable file gives no projects.
 */
public class ManifestHandler {

	private NodeList projects;

	public ManifestHandler(File file) {
		try {
			projects = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("project");
		} catch (Exception e) {
		}
	}

	public String[] getProjectNames() {
		String[] names = new String[projects == null ? 0 : projects.getLength()];
		for(int i = 0; i < names.length; i++) {
			names[i] = ((Element) projects.item(i)).getAttribute("name");
		}
		return names;
	}

	/**
	 * The project's ManifestFile and ManifestScript entries in document order; none for an unknown
	 * project.
	 */
	public List getProjectManifest(String project) {
		Vector entries = new Vector();
		String[] names = getProjectNames();
		for(int i = 0; i < names.length; i++) {
			if(!names[i].equals(project)) {
				continue;
			}
			NodeList children = projects.item(i).getChildNodes();
			for(int j = 0; j < children.getLength(); j++) {
				if(children.item(j).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element entry = (Element) children.item(j);
				if(entry.getTagName().equals("file")) {
					entries.add(new ManifestFile(attribute(entry, "source"), attribute(entry, "destination")));
				} else if(entry.getTagName().equals("script")) {
					String dependencies = attribute(entry, "dependencies");
					entries.add(new ManifestScript(attribute(entry, "source"), attribute(entry, "type"), attribute(entry, "classname"),
							dependencies == null ? null : dependencies.split(",")));
				}
			}
		}
		return entries;
	}

	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}

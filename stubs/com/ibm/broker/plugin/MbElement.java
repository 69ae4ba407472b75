/* Stand-in for the broker's class of the same name, written from checkoutTerm's calls. */
package com.ibm.broker.plugin;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MbElement {
	public static final int TYPE_NAME = 0x01000000;
	public static final int TYPE_NAME_VALUE = 0x03000000;
	private final String name, value;
	private final List<MbElement> children = new ArrayList<MbElement>();

	MbElement(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public MbElement createElementAsFirstChild(int type, String name, String value) {
		MbElement child = new MbElement(name, value);
		children.add(0, child);
		return child;
	}

	/**
	 * The type is ignored here; the broker's MbElement keeps it.
	 */
	public MbElement createElementAsLastChild(int type, String name, String value) {
		MbElement child = new MbElement(name, value);
		children.add(child);
		return child;
	}

	// Names joined by / walk down; gives the first child of each name, or null
	public MbElement getFirstElementByPath(String path) {
		MbElement element = this;
		for (String step : path.split("/")) {
			MbElement found = null;
			for (MbElement child : element.children)
				if (found == null && child.name.equals(step)) found = child;
			if ((element = found) == null) return null;
		}
		return element;
	}

	public MbElement getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public String getValueAsString() {
		return value;
	}

	// Copies the children of source, whole subtrees with their values, as children of this element
	public void copyElementTree(MbElement source) {
		for (MbElement child : source.children)
			createElementAsLastChild(TYPE_NAME_VALUE, child.name, child.value).copyElementTree(child);
	}

	Element toDOM(Document document) {
		Element element = document.createElement(name);
		if (value != null) element.appendChild(document.createTextNode(value));
		for (MbElement child : children)
			element.appendChild(child.toDOM(document));
		return element;
	}
}

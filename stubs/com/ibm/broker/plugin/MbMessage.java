/* Stand-in for the broker's class of the same name, written from checkoutTerm's calls. */
package com.ibm.broker.plugin;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class MbMessage {
	private final MbElement root = new MbElement("Root", null);

	public MbElement getRootElement() {
		return root;
	}

	// The root element is the document element; a value is a Text child before the child elements
	public Document getDOMDocument() throws MbException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.appendChild(root.toDOM(document));
			return document;
		} catch (ParserConfigurationException e) {
			throw new MbException(e.toString());
		}
	}
}

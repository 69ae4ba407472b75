/* Plays the broker's part for DFDL.checkoutTerm: feeds it the assembly read from an XML file and prints what comes out. */
import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbUserException;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs one checkoutTerm evaluation from the command line and reports either what reaches out or
 * the inserts of the MbUserException it throws.
 */
public class RunCheckoutTerm {
	public static void main(String[] args) throws Exception {
		// args[0] names the XML file; tree searches all descendants of its document element, so
		// the three sections may sit at any depth.
		Element input = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0])).getDocumentElement();
		DFDL.checkoutTerm node = new DFDL.checkoutTerm();
		// Unless the second argument is unattached, out is wired to print the resulting local
		// environment; left unwired, the node throws, as checkoutTermTest expects.
		if (args.length < 2 || !args[1].equals("unattached"))
			node.getOutputTerminal("out").attach(assembly -> print(assembly.getLocalEnvironment()));
		try {
			// The message body is an empty MbMessage, and a section missing from the file gives an
			// empty tree.
			node.evaluate(new MbMessageAssembly(tree(input, "LocalEnvironment"), tree(input, "Environment"), tree(input, "ExceptionList"), new MbMessage()));
		} catch (MbUserException e) {
			System.out.println("MbUserException, inserts: " + Arrays.toString(e.getInserts()));
		}
	}

	/**
	 * Takes the first element of that name in document order and copies only its children under
	 * Root, not its own tag.
	 */
	static MbMessage tree(Element input, String name) {
		MbMessage message = new MbMessage();
		Node from = input.getElementsByTagName(name).item(0);
		if (from != null) copy(from, message.getRootElement());
		return message;
	}

	// Each element becomes an MbElement of its name; one that holds only text, a name-value element
	static void copy(Node from, MbElement to) {
		// Only Element children are visited, so whitespace between elements is dropped; an empty
		// element such as <C/> becomes a name-value element with an empty string.
		for (Node child = from.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				if (((Element) child).getElementsByTagName("*").getLength() > 0)
					copy(child, to.createElementAsLastChild(MbElement.TYPE_NAME, child.getNodeName(), null));
				else to.createElementAsLastChild(MbElement.TYPE_NAME_VALUE, child.getNodeName(), child.getTextContent());
	}

	static void print(MbMessage localEnvironment) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(localEnvironment.getDOMDocument()), new StreamResult(System.out));
		} catch (Exception e) {
			// The lambda wired to out is a Consumer, which cannot throw checked exceptions, so
			// failures are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
}

/*
 * Tests checkoutTerm by wiring out to a list and calling evaluate on hand-built assemblies; JUnit
 * builds fresh fields for each test. The cases are pass-through, building HL7 and HL7Input from
 * pattern variables, TCPIP and exceptions, and throwing when out is unwired.
 */
package DFDL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbUserException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;

public class checkoutTermTest {
	private final checkoutTerm node = new checkoutTerm();
	private final List<MbMessageAssembly> received = new ArrayList<MbMessageAssembly>();
	private final MbMessage localEnv = new MbMessage(), globalEnv = new MbMessage(), exceptionList = new MbMessage();
	private final MbMessageAssembly assembly = new MbMessageAssembly(localEnv, globalEnv, exceptionList, new MbMessage());

	/**
	 * A null value makes a name element, any other a name-value element; returning the child lets
	 * calls nest.
	 */
	private static MbElement add(MbElement parent, String name, String value) {
		return parent.createElementAsLastChild(value == null ? MbElement.TYPE_NAME : MbElement.TYPE_NAME_VALUE, name, value);
	}

	// A nested exception with two inserts
	private void addExceptions() {
		// Two Insert/Text values under ParserException make last the final insert.
		MbElement nested = add(add(exceptionList.getRootElement(), "RecoverableException", null), "ParserException", null);
		add(add(nested, "Insert", null), "Text", "earlier");
		add(add(nested, "Insert", null), "Text", "last");
	}

	@Test
	public void propagatesTheAssemblyAsItIsWithoutPatternVariablesOrWithHL7() throws Exception {
		node.getOutputTerminal("out").attach(received::add);
		node.evaluate(assembly);
		// With HL7 already in the local environment, the assembly must pass through even though
		// pattern variables are now present.
		add(localEnv.getRootElement(), "HL7", null);
		add(add(globalEnv.getRootElement(), "PatternVariables", null), "SendNACK", "true");
		node.evaluate(assembly);
		// Both calls must propagate the very same assembly object.
		assertSame(assembly, received.get(0));
		assertSame(assembly, received.get(1));
	}

	private static String xml(MbMessage message) throws Exception {
		StringWriter xml = new StringWriter();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(new DOMSource(message.getDOMDocument()), new StreamResult(xml));
		return xml.toString();
	}

	@Test
	public void buildsHL7FromPatternVariablesAndTCPIP() throws Exception {
		node.getOutputTerminal("out").attach(received::add);
		addExceptions();
		add(add(localEnv.getRootElement(), "TCPIP", null), "Port", "1");
		// ErrorCondition given, and expected; none from an empty exception list
		String[][] errorConditions = { { "last", "" }, { "earlier", "earlier" }, { "last", "last" }, { "other", "last" } };
		// An empty expectation swaps in an empty exception list, so given last yields an empty
		// ErrorCondition; with exceptions, other is expected to come out as last.
		for (String[] errorCondition : errorConditions) {
			MbMessage environment = new MbMessage();
			MbElement patternVariables = add(environment.getRootElement(), "PatternVariables", null);
			for (String name : new String[] { "FlowMilestoneReached", "SendNACK", "Other", "EndConnection", "HL7RC" })
				add(patternVariables, name, name.substring(0, 1));
			add(patternVariables, "ErrorCondition", errorCondition[0]);
			add(add(patternVariables, "InputMSH", null), "MSH.9", "ADT");
			// localEnv is reused by every row, so rows pass only if the node builds a fresh local
			// environment, turning TCPIP into HL7Input.
			node.evaluate(new MbMessageAssembly(localEnv, environment, errorCondition[1].isEmpty() ? new MbMessage() : exceptionList, new MbMessage()));
			// remove(0) keeps received to one entry; the transformer writes an empty element as
			// <ErrorCondition/>, hence the replace.
			assertEquals(("<Root><HL7><FlowMilestoneReached>F</FlowMilestoneReached><SendNACK>S</SendNACK><EndConnection>E</EndConnection><HL7RC>H</HL7RC>"
					+ "<ErrorCondition>" + errorCondition[1] + "</ErrorCondition><InputMSH><MSH.9>ADT</MSH.9></InputMSH></HL7>"
					+ "<HL7Input><Port>1</Port></HL7Input></Root>").replace("<ErrorCondition></ErrorCondition>", "<ErrorCondition/>"), xml(received.remove(0).getLocalEnvironment()));
		}
	}

	@Test
	public void throwsTheMilestoneAndLastExceptionWhenOutIsNotWired() throws Exception {
		add(add(globalEnv.getRootElement(), "PatternVariables", null), "FlowMilestoneReached", "parsed");
		addExceptions();
		try {
			// out is never attached; the expected inserts are the milestone value and the last
			// exception insert.
			node.evaluate(assembly);
			fail();
		} catch (MbUserException e) {
			assertArrayEquals(new Object[] { "parsed", "last" }, e.getInserts());
		}
	}
}

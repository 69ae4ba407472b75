package DFDL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbUserException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class checkoutTermTest {
	private final checkoutTerm node = new checkoutTerm();
	private final List<MbMessageAssembly> received = new ArrayList<MbMessageAssembly>();
	private final MbMessage localEnv = new MbMessage(), globalEnv = new MbMessage(), exceptionList = new MbMessage();
	private final MbMessageAssembly assembly = new MbMessageAssembly(localEnv, globalEnv, exceptionList, new MbMessage());

	private static MbElement add(MbElement parent, String name, String value) {
		return parent.createElementAsLastChild(value == null ? MbElement.TYPE_NAME : MbElement.TYPE_NAME_VALUE, name, value);
	}

	// An exception whose nested exception holds two inserts, "earlier" then "last"
	private void addExceptions() {
		MbElement nested = add(add(exceptionList.getRootElement(), "RecoverableException", null), "ParserException", null);
		add(add(nested, "Insert", null), "Text", "earlier");
		add(add(nested, "Insert", null), "Text", "last");
	}

	@Test
	public void propagatesTheAssemblyAsItIsWithoutPatternVariablesOrWithHL7() throws Exception {
		node.getOutputTerminal("out").attach(received::add);
		node.evaluate(assembly);
		add(localEnv.getRootElement(), "HL7", null);
		add(add(globalEnv.getRootElement(), "PatternVariables", null), "SendNACK", "true");
		node.evaluate(assembly);
		assertSame(assembly, received.get(0));
		assertSame(assembly, received.get(1));
	}

	@Test
	public void throwsTheMilestoneAndLastExceptionWhenOutIsNotWired() throws Exception {
		add(add(globalEnv.getRootElement(), "PatternVariables", null), "FlowMilestoneReached", "parsed");
		addExceptions();
		try {
			node.evaluate(assembly);
			fail();
		} catch (MbUserException e) {
			assertArrayEquals(new Object[] { "parsed", "last" }, e.getInserts());
		}
	}
}

/*
 * Decides what to do with a message in a broker compute node. When the "out" terminal is wired,
 * the message goes on. If the LocalEnvironment has no HL7 subtree but the GlobalEnvironment has
 * PatternVariables, a new LocalEnvironment is built first. It gets an HL7 subtree copied from
 * selected pattern variables, and an HL7Input subtree copied from TCPIP. When "out" is unwired,
 * the node throws a user exception carrying the flow milestone and the deepest exception text,
 * which both getLastException overloads find by walking last children of the exception list DOM.
 */
package DFDL;

import com.ibm.broker.javacompute.MbJavaComputeNode;
import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;
import com.ibm.broker.plugin.MbUserException;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class checkoutTerm extends MbJavaComputeNode { 
    public void evaluate( MbMessageAssembly inAssembly) throws MbException {
    	
    	MbOutputTerminal out = getOutputTerminal("out");
    	if (out.isAttached()) {
    		MbMessage localEnv= inAssembly.getLocalEnvironment();
    		MbMessage globalEnv= inAssembly.getGlobalEnvironment();
    		if (localEnv.getRootElement().getFirstElementByPath("HL7") != null)
    			out.propagate(inAssembly);
    		else {
    			if (globalEnv.getRootElement().getFirstElementByPath("PatternVariables") != null) {
    				/* No HL7 subtree in the local environment: build a new local 
    				 * environment whose HL7 subtree is created from the 
    				 * PatternVariables in the global environment.*/
    				MbMessage OutputLocalEnvironment = new MbMessage();
    				// Children are DOM nodes of the first PatternVariables element, so any
    				// whitespace text nodes in the list are skipped by the name checks below.
    				NodeList patternVariables = globalEnv.getDOMDocument().getElementsByTagName("PatternVariables").item(0).getChildNodes();
					MbElement HL7Element = OutputLocalEnvironment.getRootElement().createElementAsFirstChild(MbElement.TYPE_NAME, "HL7", null);
					// Only these four variable names are copied verbatim into HL7; ErrorCondition
					// is handled separately and all others are dropped.
					Set<String> HL7fields = new HashSet<String>();
					HL7fields.add("FlowMilestoneReached");
					HL7fields.add("SendNACK");
					HL7fields.add("EndConnection");
					HL7fields.add("HL7RC");
		    		for (int i = 0; i < patternVariables.getLength(); i++) {
		    			Node currentVariable = patternVariables.item(i);	
		    			// The value is the first child's node value, so each copied variable is
		    			// expected to have a text child.
		    			if (HL7fields.contains(currentVariable.getNodeName()))
		    				HL7Element.createElementAsLastChild(MbElement.TYPE_NAME_VALUE, currentVariable.getNodeName(), currentVariable.getFirstChild().getNodeValue());
		    			else if (currentVariable.getNodeName().equals("ErrorCondition")) {
		    				// The stored ErrorCondition is kept only if it equals the last or the
		    				// previous exception text; otherwise the last exception text replaces
		    				// it.
		    				String errorInfo = currentVariable.getFirstChild().getNodeValue();
		    				Document ExceptionList = inAssembly.getExceptionList().getDOMDocument();
		    				String lastException = getLastException(ExceptionList, errorInfo);
		    		    	HL7Element.createElementAsLastChild(MbElement.TYPE_NAME_VALUE, "ErrorCondition", lastException);
		    			}

		    		}
		    		// InputMSH, if present, is copied as a whole subtree rather than as a single
		    		// value.
		    		MbElement InputMSH = globalEnv.getRootElement().getFirstElementByPath("PatternVariables").getFirstElementByPath("InputMSH");
		    		if (InputMSH != null) {
		    			MbElement InputMSHField = HL7Element.createElementAsLastChild(MbElement.TYPE_NAME, "InputMSH", null);
			    		InputMSHField.copyElementTree(InputMSH);
		    		}
		    		MbElement HL7InputElement = OutputLocalEnvironment.getRootElement().createElementAsLastChild(MbElement.TYPE_NAME, "HL7Input", null);
		    		// The TCPIP subtree of the incoming LocalEnvironment is copied under HL7Input.
		    		MbElement TCPIP = localEnv.getRootElement().getFirstElementByPath("TCPIP");
		    		HL7InputElement.copyElementTree(TCPIP);
		    		// The new assembly replaces only the LocalEnvironment; the exception list and
		    		// message are reused from the input.
		    		MbMessageAssembly outAssembly = new MbMessageAssembly(inAssembly, OutputLocalEnvironment, inAssembly.getExceptionList(), inAssembly.getMessage());
		    		out.propagate(outAssembly);
    			} else out.propagate(inAssembly);
    		}
    		// Returning here means the exception path below runs only when "out" is unattached.
    		return;
    	}
		String lastException = "";
		MbMessage exceptionList = inAssembly.getExceptionList();
		// With an empty exception list the insert stays "", which avoids descending into an empty
		// DOM.
		if( exceptionList.getRootElement().getFirstChild() != null){
			Document ExceptionListDOM = exceptionList.getDOMDocument();
			lastException = getLastException(ExceptionListDOM);
		}
        String flowMilestone = "";
        MbMessage globalEnv= inAssembly.getGlobalEnvironment();
        MbMessage localEnv= inAssembly.getLocalEnvironment();
        // The HL7 subtree takes priority, and PatternVariables is used only when it is absent.
        MbElement patternVariables = localEnv.getRootElement().getFirstElementByPath("HL7");
        if (patternVariables == null) patternVariables = globalEnv.getRootElement().getFirstElementByPath("PatternVariables");
        if( patternVariables != null ) {
           MbElement flowMilestoneElement = patternVariables.getFirstElementByPath("FlowMilestoneReached");
           if( flowMilestoneElement != null )
               flowMilestone = flowMilestoneElement.getValueAsString();
        }
        String[] inserts = { flowMilestone, lastException };
    	// Inserts are ordered with the milestone first and the exception text second.
    	throw new MbUserException(this, "evaluate()", "", "", "", inserts);

    }

	// Follows the last children down to the deepest node and returns its value
	public String getLastException(Document ExceptionList) {
		// Descends through last children to the deepest node; an element leaf gives null here
		// under DOM rules.
		Node ExceptionListNode = ExceptionList.getLastChild();
		while (ExceptionListNode.getLastChild() != null)
			ExceptionListNode = ExceptionListNode.getLastChild();
		return ExceptionListNode.getNodeValue();
	}
	
	// Returns errorInfo if it matches the last or the previous exception text, otherwise the last exception text
	public String getLastException(Document ExceptionList, String errorInfo) {
		Node ExceptionListNode = ExceptionList.getLastChild();
		while (ExceptionListNode.getLastChild() != null)
			ExceptionListNode = ExceptionListNode.getLastChild();
		String lastExceptionStr =  ExceptionListNode.getNodeValue();
		if (lastExceptionStr == null) return "";
		// The grandparent of the leaf's previous sibling is taken as the prior exception, and its
		// own deepest last child is then found.
		Node penultimateNode = ExceptionListNode.getParentNode().getParentNode().getPreviousSibling();
		while (penultimateNode != null && penultimateNode.getLastChild() != null)
			penultimateNode = penultimateNode.getLastChild();
		String penultimateExcepStr = (penultimateNode != null)? penultimateNode.getNodeValue() : "";
		// Worked case: if errorInfo is "X", the last text is "Y" and the previous text is "X", the
		// result is "X". An empty or null errorInfo always yields the last text.
		if (errorInfo != null && !errorInfo.equals(""))
			if (lastExceptionStr.equals(errorInfo) || penultimateExcepStr.equals(errorInfo)) return errorInfo;
		return lastExceptionStr;
	}
}

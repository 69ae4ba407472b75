/* Stand-in for the broker's class of the same name, written from checkoutTerm's calls. */
package com.ibm.broker.javacompute;

import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;

public abstract class MbJavaComputeNode {
	private final MbOutputTerminal out = new MbOutputTerminal(), alternate = new MbOutputTerminal();

	public abstract void evaluate(MbMessageAssembly assembly) throws MbException;

	public MbOutputTerminal getOutputTerminal(String name) {
		return name.equals("out") ? out : name.equals("alternate") ? alternate : null;
	}
}

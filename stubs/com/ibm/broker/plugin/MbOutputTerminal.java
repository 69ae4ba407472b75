/* Stand-in for the broker's class of the same name, written from checkoutTerm's calls. */
package com.ibm.broker.plugin;

import java.util.function.Consumer;

public class MbOutputTerminal {
	private Consumer<MbMessageAssembly> receiver;

	// Wires the terminal to what receives the assemblies propagated through it
	public void attach(Consumer<MbMessageAssembly> receiver) {
		this.receiver = receiver;
	}

	public boolean isAttached() {
		return receiver != null;
	}

	/**
	 * Unattached, this throws NullPointerException; the broker discards the message.
	 */
	public void propagate(MbMessageAssembly assembly) throws MbException {
		receiver.accept(assembly);
	}
}

/* Stand-in for the broker's class of the same name, written from checkoutTerm's calls. */
package com.ibm.broker.plugin;

public class MbMessageAssembly {
	private final MbMessage localEnvironment, globalEnvironment, exceptionList, message;

	public MbMessageAssembly(MbMessage localEnvironment, MbMessage globalEnvironment, MbMessage exceptionList, MbMessage message) {
		this.localEnvironment = localEnvironment;
		this.globalEnvironment = globalEnvironment;
		this.exceptionList = exceptionList;
		this.message = message;
	}

	// Keeps the given assembly's global environment
	public MbMessageAssembly(MbMessageAssembly assembly, MbMessage localEnvironment, MbMessage exceptionList, MbMessage message) {
		this(localEnvironment, assembly.globalEnvironment, exceptionList, message);
	}

	public MbMessage getLocalEnvironment() {
		return localEnvironment;
	}

	public MbMessage getGlobalEnvironment() {
		return globalEnvironment;
	}

	public MbMessage getExceptionList() {
		return exceptionList;
	}

	public MbMessage getMessage() {
		return message;
	}
}

/* Stand-in for the broker's class of the same name, written from checkoutTerm's calls. */
package com.ibm.broker.plugin;

import java.util.Arrays;

public class MbUserException extends MbException {
	private final Object[] inserts;

	public MbUserException(Object source, String methodName, String messageSource, String messageKey, String traceText, Object[] inserts) {
		super(methodName + " " + Arrays.toString(inserts));
		this.inserts = inserts;
	}

	public Object[] getInserts() {
		return inserts;
	}
}

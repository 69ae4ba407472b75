/* Stand-in for the broker's class of the same name, written from checkoutTerm's calls. */
package com.ibm.broker.plugin;

public class MbException extends Exception {
	public MbException(String message) {
		super(message);
	}
}

/*
 * Checks that ADT_A04 shares the ADT_A01 message structure and that ADT_A02 looks up to null.
 */
package DFDL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HL7TriggerEventsTest {
	@Test
	public void looksUpTheSharedMessageStructure() {
		assertEquals("ADT_A01", HL7TriggerEvents.LookUpMessageStructure("ADT_A04"));
		assertNull(HL7TriggerEvents.LookUpMessageStructure("ADT_A02"));
	}
}

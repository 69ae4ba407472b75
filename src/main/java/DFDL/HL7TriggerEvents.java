/*
 * Builds a fixed lookup from HL7 trigger-event IDs to the message structure they share, filled
 * once by a static initializer from rows whose first entry names the structure and whose remaining
 * entries are event codes. Each key is formed from the structure's three-letter message type plus
 * the event code, and the only public method reads this map.
 */
package DFDL;

import java.util.HashMap;

public class HL7TriggerEvents {
	/**
	 * Keys look like "ADT_A04" and values like "ADT_A01"; the first entry of a row gets a key only
	 * if its own code is repeated later in that row, as with "PPG_PCG".
	 */
	static HashMap<String, String> mapTriggerEventToMessageStructure = new HashMap<String, String>();
	
	static {
		// First entry of each row is the message structure; the rest are the trigger events that share it
		String[][] TE = {{"ADT_A01", "A04", "A08", "A13"},
						{"ADT_A05", "A14", "A28", "A31"},
						{"ADT_A06", "A07"},
						{"ADT_A09", "A10", "A11"},
						{"ADT_A21", "A22", "A23", "A25", "A26", "A27", "A29", "A32", "A33"},
						{"ADT_A39", "A40", "A41", "A42"},
						{"ADT_A50", "A51"},
						{"ADT_A52", "A53"},
						{"ADT_A54", "A55"},
						{"ADT_A61", "A62"},
						{"CCR_I16", "I17", "I18"},
						{"CRM_C01", "C02", "C03", "C04", "C05", "C06", "C07", "C08"},
						{"CSU_C09", "C10", "C11", "C12"},
						{"LSU_U12", "U13"},
						{"MDM_T01", "T03", "T05", "T07", "T09", "T11"},
						{"MDM_T02", "T04", "T06", "T08", "T10"},
						{"MFK_M01", "M02", "M03", "M04", "M05", "M06", "M07", "M08", "M09", "M10", "M11"},
						{"MFQ_M01", "M02", "M03", "M04", "M05", "M06"},
						{"MFR_M01", "M02", "M03"},
						{"PEX_P07", "P08"},
						{"PGL_PC6", "PC7", "PC8"},
						{"PMU_B01", "B02"},
						{"PMU_B04", "B05", "B06"},
						{"PPG_PCG", "PCG", "PCH", "PCJ"},
						{"PPP_PCB", "PCD"},
						{"PPR_PC1", "PC2", "PC3"},
						{"QBP_Q21", "Q22", "Q23", "Q24", "Q25"},
						{"QCN_J01", "J02"},
						{"QRY_PC4", "PC9", "PCE", "PCK"},
						{"QRY_Q01", "Q26", "Q27", "Q28", "Q29", "Q30"},
						{"RDE_O11", "O25"},
						{"REF_I12", "I13", "I14", "I15"},
						{"RPA_I08", "I09", "I10", "I11"},
						{"RPI_I01", "I04"},
						{"RQA_I08", "I09", "I10", "I11"},
						{"RQC_I05", "I06"},
						{"RQI_I01", "I02", "I03", "I07"},
						{"RRE_O12", "O26"},
						{"RRI_I12", "I13", "I14", "I15"},
						{"RSP_K23", "K24"},
						{"SDR_S31", "S36"},
						{"SDR_S32", "S37"},
						{"SIU_S12", "S13", "S14", "S15", "S16", "S17", "S18", "S19", "S20", "S21", "S22", "S23", "S24", "S26"},
						{"SLR_S28", "S29", "S30", "S34", "S35"},
						{"SRM_S01", "S02", "S03", "S04", "S05", "S06", "S07", "S08", "S09", "S10", "S11"},
						{"SRR_S01", "S02", "S03", "S04", "S05", "S06", "S07", "S08", "S09", "S10", "S11"},
						{"TCU_U10", "U11"},};
		// Tracing the first row: ms is "ADT_A01", mstype is "ADT", and the loop puts "ADT_A04",
		// "ADT_A08" and "ADT_A13", each mapped to "ADT_A01".
		for (String[] events : TE) {
			String ms = events[0];
			// Takes the first three characters of the structure, so every structure name must be
			// at least three characters long.
			String mstype = ms.substring(0, 3);
			for ( int i = 1; i < events.length; i++)
				mapTriggerEventToMessageStructure.put(mstype+"_"+events[i], ms);
		}
	}
	/**
	 * The private constructor blocks instances, since all state and behaviour are static.
	 */
	private HL7TriggerEvents() { }

	/**
	 * Returns null for any ID not put by the initializer, including a bare structure name such as
	 * "ADT_A01"; matching is case-sensitive.
	 */
	public static String LookUpMessageStructure(String byTriggerEventID) {
		return mapTriggerEventToMessageStructure.get(byTriggerEventID);
	}
}

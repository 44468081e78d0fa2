/*
 * Splits one item at literal pipes; split drops trailing empty parts, so an item whose name is
 * empty throws.
 */
package com.taltaria.tvschedule;

/**
 * One programme of a channel's schedule, sent by the service as StartHour|Type|ProgramName.
 */
public class Detail {

	public String StartHour;
	public String Type;
	public String ProgramName;

	public Detail(String item) {
		String[] values = item.split("[|]");
		StartHour = values[0];
		Type = values[1];
		ProgramName = values[2];
	}
}

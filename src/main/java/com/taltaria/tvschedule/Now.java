/*
 * Splits one item at literal pipes; a non-empty fourth part is required, and any parts after it
 * are ignored.
 */
package com.taltaria.tvschedule;

/**
 * One item of the now and next lists, sent by the service as StartHour|ChannelName|ProgramName|Image.
 */
public class Now {

	public String StartHour;
	public String ChannelName;
	public String ProgramName;
	public String Image;

	public Now(String item) {
		String[] values = item.split("[|]");
		StartHour = values[0];
		ChannelName = values[1];
		ProgramName = values[2];
		Image = values[3];
	}
}

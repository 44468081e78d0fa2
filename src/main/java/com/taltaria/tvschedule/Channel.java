/*
 * Splits one item at literal pipes; fewer than three parts throws, and so does a first part that
 * is not an integer.
 */
package com.taltaria.tvschedule;

/**
 * One item of the channel list, sent by the service as ID|ChannelName|Image.
 */
public class Channel {

	public int ID;
	public String ChannelName;
	public String Image;

	public Channel(String item) {
		String[] values = item.split("[|]");
		ID = Integer.parseInt(values[0]);
		ChannelName = values[1];
		Image = values[2];
	}
}

/*
 * A TabActivity whose three tabs each host a whole activity, ChList, FavList and AlarmList, which
 * the TabHost starts through its local activity manager.
 */
package com.taltaria.tvschedule;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The launcher: one tab each for the channels, the favorites and the reminders.
 */
public class Main extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The tabs are added in this order, so indexes 0, 1 and 2 are the channel, favorite and
		// reminder lists; each tab's tag is also its label.
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(Constants.TABCHANNEL).setIndicator(Constants.TABCHANNEL)
				.setContent(new Intent(this, ChList.class)));
		tabHost.addTab(tabHost.newTabSpec(Constants.TABFAVORITE).setIndicator(Constants.TABFAVORITE)
				.setContent(new Intent(this, FavList.class)));
		tabHost.addTab(tabHost.newTabSpec(Constants.TABALARM).setIndicator(Constants.TABALARM)
				.setContent(new Intent(this, AlarmList.class)));
	}
}

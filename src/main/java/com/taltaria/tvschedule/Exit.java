/*
 * Finishes itself inside onCreate before any layout is set, so it never draws anything.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by ChList when the user confirms leaving: ends at once, so no screen of the app is left.
 */
public class Exit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

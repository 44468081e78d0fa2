/*
 * Activity base class that passes onStart and onStop on to EasyTracker after the framework's own
 * handling, so subclasses get screen tracking just by extending it.
 */
package com.taltaria.commonlib;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base of the app's screens: reports each screen's start and stop to Google Analytics.
 */
public class TrackedActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}

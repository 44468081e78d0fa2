/*
 * Checks that Main builds three tabs in order, each hosting its list activity, and that Back on
 * any tab asks Constants.QUESTIONEXIT before the screen finishes.
 */
package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainTest extends AppTest {

	@Test
	public void startShowsThreeTabsHoldingTheLists() throws Exception {
		Main main = startMain();
		TabHost tabs = main.getTabHost();

		assertEquals(3, tabs.getTabWidget().getTabCount());
		// The first tab added is the current one right after setup.
		assertEquals(Constants.TABCHANNEL, tabs.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ChList);
		assertTrue(tab(main, 1) instanceof FavList);
		assertEquals(Constants.TABFAVORITE, tabs.getCurrentTabTag());
		assertTrue(tab(main, 2) instanceof AlarmList);
		assertEquals(Constants.TABALARM, tabs.getCurrentTabTag());
	}

	@Test
	public void backOnEachTabAsksBeforeClosingTheApp() throws Exception {
		// A new Main is built for each tab, because a screen answered yes has already finished.
		for (int i = 0; i < 3; i++) {
			Main main = startMain();
			Activity screen = tab(main, i);

			screen.onBackPressed();
			answer(Constants.QUESTIONEXIT, NO);
			// Answering no keeps the screen, and the question is asked again on the next Back.
			assertFalse(screen.isFinishing());

			// A tab screen that finishes takes Main with it (Robolectric keeps no parent to show that).
			screen.onBackPressed();
			answer(Constants.QUESTIONEXIT, YES);
			assertTrue(screen.isFinishing());
		}
		// Only the channel tab starts Exit, which ends at once.
		assertEquals(Exit.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
		// Across all three tabs only one Exit start was recorded, so the favorite and reminder
		// tabs finish without starting it.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Built on its own, Exit is already finishing by the time setup returns.
		assertTrue(Robolectric.buildActivity(Exit.class).setup().get().isFinishing());
	}
}

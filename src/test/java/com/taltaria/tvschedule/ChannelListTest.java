/*
 * Tests of the channel tab, ChList. They cover its three pager pages of channels, current
 * programmes and next programmes, its behaviour when the service is slow or unreachable, its
 * refresh menu item, and the long press that adds a favorite. Each page's view is built from the
 * pager's adapter through AppTest's helpers.
 */
package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class ChannelListTest extends AppTest {

	@Test
	public void pagesShowTheLanguagesChannelsWithTheirNowAndNext() throws Exception {
		serveSchedule();
		ChList screen = tab(startMain(), 0);
		ViewPager pager = loadedPager(screen);

		assertEquals("KANALLAR ŞİMDİ SONRAKİ", texts(screen.findViewById(R.id.tabs)).trim());
		ListView channels = (ListView) page(pager, 0);
		// Only TRT 1 and ATV are listed; TRT Avaz is left out.
		assertEquals(2, channels.getCount());
		assertEquals("TRT 1", row(channels, 0));
		assertEquals("ATV", row(channels, 1));
		// Page 1 shows each channel's running programme as start, channel and name; page 2 shows
		// the next one, so ATV's next is its programme in 30 minutes.
		assertEquals(ago1 + " TRT 1 Ana Haber", row((ListView) page(pager, 1), 0));
		assertEquals(in2 + " TRT 1 Yakında", row((ListView) page(pager, 2), 0));
		assertEquals(in30 + " ATV Akşam Dizisi", row((ListView) page(pager, 2), 1));
	}

	@Test
	public void theScreenStaysFreeWhileTheChannelListLoads() throws Exception {
		serveSchedule();
		// Only the channel list call is held, so the current and next lists can still arrive.
		hold("GetChannelListCountry");
		ChList screen = tab(Robolectric.buildActivity(Main.class).setup().get(), 0);
		Thread.sleep(1000); // the now and next lists are in
		shadowOf(Looper.getMainLooper()).idle();
		// The pager still has no adapter while the channel list is missing, even though the other
		// two lists are in.
		assertNull(((ViewPager) screen.findViewById(R.id.pager)).getAdapter());

		release();
		// Releasing the call lets the channel list arrive, and loadedPager waits for the adapter
		// that follows.
		assertEquals("TRT 1", row((ListView) page(loadedPager(screen), 0), 0));
	}

	@Test
	public void withoutTheServiceEveryPageSaysNoConnection() throws Exception {
		// Port 9 is closed, so every call fails and each page becomes a TextView with the
		// connection message instead of a list.
		System.setProperty("http.proxyPort", "9");
		ViewPager pager = loadedPager(tab(startMain(), 0));

		for (int i = 0; i < 3; i++) {
			assertEquals(Constants.ConnectionLoss, ((TextView) page(pager, i)).getText().toString());
		}
	}

	@Test
	public void refreshReloadsTheChannelAndFavoriteLists() throws Exception {
		System.setProperty("http.proxyPort", "9");
		Main main = startMain();
		ChList channels = tab(main, 0);
		ViewPager channelPager = loadedPager(channels);
		FavList favorites = tab(main, 1);
		// With no favorites, nothing is fetched.
		assertNull(((ViewPager) favorites.findViewById(R.id.pager)).getAdapter());

		serveSchedule();
		// A refresh replaces the adapter, so waiting for a different object shows that the reload
		// has finished.
		PagerAdapter before = channelPager.getAdapter();
		refresh(channels);
		await(() -> channelPager.getAdapter() != before);
		assertEquals("TRT 1", row((ListView) page(channelPager, 0), 0));

		// ATV's id goes straight into the preference; refreshing the favorites tab then fetches
		// its lists.
		CommonPref.addPreference(favorites, Constants.ConfigFavorites, "2");
		refresh(favorites);
		assertEquals("ATV", row((ListView) page(loadedPager(favorites), 0), 0));
	}

	/**
	 * Builds the options menu on a RoboMenu and selects its first item, after checking that it is
	 * the refresh entry.
	 */
	private static void refresh(Activity screen) {
		Menu menu = new RoboMenu();
		screen.onCreateOptionsMenu(menu);
		assertEquals("Yenile", menu.getItem(0).getTitle());
		screen.onOptionsItemSelected(menu.getItem(0));
	}

	@Test
	public void longPressOnAChannelAddsItToTheFavorites() throws Exception {
		serveSchedule();
		ChList screen = tab(startMain(), 0);
		ListView channels = (ListView) page(loadedPager(screen), 0);

		// The long press is taken, so it opens no detail screen as a tap would.
		assertTrue(channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 0));
		answer("ATV favori listesine eklensin mi?", NO);
		// Answering no leaves the favorites empty; the same long press answered yes stores ATV's
		// id, 2.
		assertEquals("", CommonPref.getPreferenceCommaSperated(screen, Constants.ConfigFavorites));
		channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 0);
		answer("ATV favori listesine eklensin mi?", YES);
		assertEquals("2", CommonPref.getPreferenceCommaSperated(screen, Constants.ConfigFavorites));
	}
}

/*
 * Tests of the favorites tab, FavList, with ATV's id stored as the only favorite before the screen
 * opens. Its pages list that channel with its current and next programmes, a long press removes it
 * after a dialog, and a held current-programme list leaves the pager empty until it arrives.
 */
package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FavoriteListTest extends AppTest {

	@Test
	public void favoritesTabShowsTheFavoritesNowAndNextAndLongPressRemovesOne() throws Exception {
		serveSchedule();
		CommonPref.addPreference(RuntimeEnvironment.getApplication(), Constants.ConfigFavorites, "2");
		// Opened before the channel list is in, as after a restart, it fetches nothing.
		assertNull(((ViewPager) Robolectric.buildActivity(FavList.class).setup().get().findViewById(R.id.pager)).getAdapter());
		// Main is started first, so the channel list is loaded before the favorites tab opens.
		FavList screen = tab(startMain(), 1);
		ViewPager pager = loadedPager(screen);

		ListView favorites = (ListView) page(pager, 0);
		assertEquals(1, favorites.getCount());
		assertEquals("ATV", row(favorites, 0));
		assertEquals(ago1 + " ATV Maç", row((ListView) page(pager, 1), 0));
		// The next page skips ATV's programme from a minute ago and shows the one in 30 minutes.
		assertEquals(in30 + " ATV Akşam Dizisi", row((ListView) page(pager, 2), 0));

		favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 0, 0);
		answer("ATV favori listesinden çıkarılsın mı?", YES);
		assertEquals("", CommonPref.getPreferenceCommaSperated(screen, Constants.ConfigFavorites));
	}

	@Test
	public void theScreenStaysFreeWhileTheNowListLoads() throws Exception {
		serveSchedule();
		CommonPref.addPreference(RuntimeEnvironment.getApplication(), Constants.ConfigFavorites, "2");
		Main main = startMain();
		// The hold is set only after Main has loaded, so the channel list is not held and only the
		// favorites' current list waits.
		hold("GetFavoriteNowList");
		FavList screen = tab(main, 1);
		Thread.sleep(1000); // the next list is in
		shadowOf(Looper.getMainLooper()).idle();
		// The pager gets no adapter from the next list alone.
		assertNull(((ViewPager) screen.findViewById(R.id.pager)).getAdapter());

		release();
		assertEquals(ago1 + " ATV Maç", row((ListView) page(loadedPager(screen), 1), 0));
	}
}

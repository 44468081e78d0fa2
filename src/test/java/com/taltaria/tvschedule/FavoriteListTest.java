package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavoriteListTest extends AppTest {

	@Test
	public void favoritesTabShowsTheFavoritesNowAndNextAndLongPressRemovesOne() throws Exception {
		serveSchedule();
		CommonPref.addPreference(RuntimeEnvironment.getApplication(), Constants.ConfigFavorites, "2");
		FavList screen = tab(startMain(), 1);
		ViewPager pager = loadedPager(screen);

		ListView favorites = (ListView) page(pager, 0);
		assertEquals(1, favorites.getCount());
		assertEquals("ATV", row(favorites, 0));
		assertEquals(ago1 + " ATV Maç", row((ListView) page(pager, 1), 0));
		assertEquals(in30 + " ATV Akşam Dizisi", row((ListView) page(pager, 2), 0));

		favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 0, 0);
		answer("ATV favori listesinden çıkarılsın mı?", YES);
		assertEquals("", CommonPref.getPreferenceCommaSperated(screen, Constants.ConfigFavorites));
	}
}

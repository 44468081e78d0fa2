/*
 * Robolectric tests of CommonDB and CommonPref on a fresh application context. The database test
 * shows that each schema version has its own database, which carries that version. The preference
 * test shows that each name holds a comma-joined list with no duplicates.
 */
package com.taltaria.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CommonLibTest {

	/**
	 * SCHEMA_VER is static, so a test that raises it would carry the new value into later tests
	 * without this reset to 1.
	 */
	@After
	public void firstSchemaVersion() {
		CommonDB.SCHEMA_VER = 1;
	}

	@Test
	public void databaseIsCreatedOncePerSchemaVersion() {
		Context context = RuntimeEnvironment.getApplication();
		CommonDB db = new CommonDB(context);
		// A fresh Robolectric context has no database file yet.
		assertFalse(db.DBExist());

		db.CreateDatabase();
		assertTrue(db.DBExist());
		db.openDatabase();
		db.mydatabase.execSQL("CREATE TABLE channel (id INTEGER)");
		assertEquals(1, db.mydatabase.getVersion());
		db.close();
		assertFalse(db.mydatabase.isOpen());

		// After the static version is raised, the next CommonDB sees no database, even though one
		// for version 1 was just created.
		CommonDB.SCHEMA_VER = 2;
		CommonDB newer = new CommonDB(context);
		assertFalse(newer.DBExist());
		newer.CreateDatabase();
		assertTrue(newer.DBExist());
		newer.openDatabase();
		assertEquals(2, newer.mydatabase.getVersion());
		newer.close();
	}

	@Test
	public void preferencesKeepACommaJoinedListPerName() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();

		assertTrue(CommonPref.addPreference(activity, "list", "a"));
		CommonPref.addPreference(activity, "list", "bb");
		// Adding a value that is already in the list still returns true and leaves the stored
		// string as it was.
		assertTrue(CommonPref.addPreference(activity, "list", "a"));
		assertEquals("a,bb", activity.getSharedPreferences(activity.getPackageName(), 0).getString("list", null));
		assertEquals("a,bb", CommonPref.getPreferenceCommaSperated(activity, "list"));
		// A name that was never stored reads back as the empty string, not null.
		assertEquals("", CommonPref.getPreferenceCommaSperated(activity, "other"));

		// Removal matches whole items: "b" is not an item of "a,bb", so nothing changes.
		CommonPref.removePreference(activity, "list", "b");
		assertEquals(Arrays.asList("a", "bb"), CommonPref.getPreference(activity, "list"));
		CommonPref.removePreference(activity, "list", "a");
		assertEquals("bb", CommonPref.getPreferenceCommaSperated(activity, "list"));

		assertTrue(CommonPref.cleanPreference(activity, "list"));
		assertEquals(0, CommonPref.getPreference(activity, "list").size());
	}
}

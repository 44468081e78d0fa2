/*
 * Follows a reminder from setting to firing or cancelling. The detail screen's SetAlarm schedules
 * it. Then either the alarm is fired through Robolectric's AlarmManager shadow and the
 * notification and stored list are checked, or the reminders tab is opened and the reminder is
 * cancelled with a tap.
 */
package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

public class ReminderTest extends AppTest {

	/** A reminder for TRT 1's film, its start an hour from now, as the detail screen's Evet sets it. */
	private ChannelDetail remindOfTheFilm() throws Exception {
		serveSchedule();
		ChannelDetail detail = openDetail();
		ListView schedule = (ListView) detail.findViewById(R.id.listView1);
		// SetAlarm is called directly, without the confirmation dialog; 3600000 ms is one hour.
		detail.SetAlarm(position(schedule, "Gece Filmi"), 3600000);
		return detail;
	}

	@Test
	public void firedReminderPostsTheNotificationAndLeavesTheList() throws Exception {
		ChannelDetail detail = remindOfTheFilm();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE));

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Firing runs the alarm's receiver, whose work shows up through the looper; an empty
		// alarms preference means the fired reminder has been removed from the list.
		await(() -> CommonPref.getPreference(detail, Constants.ConfigAlarms).isEmpty());
		List<Notification> posted = shadowOf((NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Exactly one notification is posted for the one fired reminder.
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		// The small icon is the logo's drawable id that was saved in the reminder.
		assertEquals(R.drawable.trt1, notification.icon);
		assertEquals("Gece Filmi başlıyor", notification.tickerText.toString());
		assertEquals("Gece Filmi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text is the programme's start and type, and tapping the notification opens Main.
		assertEquals(in6 + " - Film", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Main.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void remindersTabDropsPastOnesAndCancelsTheTappedOne() throws Exception {
		ChannelDetail detail = remindOfTheFilm();
		// A second reminder whose Time is now minus the lead minus 60000 ms, so even with the lead
		// added back it is a minute in the past.
		CommonPref.addPreference(detail, Constants.ConfigAlarms,
				"Eski Film|10:00|Film|0|7|" + (System.currentTimeMillis() - Constants.beforestart - 60000));
		ScheduledAlarm reminder = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm();

		// Opening the reminders tab drops the past reminder from both the list and the preference,
		// leaving only the film.
		AlarmList screen = tab(startMain(), 2);
		// The device has one AlarmManager; Robolectric keeps one per context, so this screen's gets
		// the reminder too.
		AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		// Copying the alarm onto this screen's manager lets the cancel be seen there.
		alarms.set(reminder.type, reminder.triggerAtTime, reminder.operation);
		ListView list = (ListView) screen.findViewById(R.id.listalarm);
		assertEquals(1, list.getCount());
		assertEquals(in6 + " Film Gece Filmi", row(list, 0));
		assertEquals(1, CommonPref.getPreference(detail, Constants.ConfigAlarms).size());

		list.performItemClick(null, 0, 0);
		answer("Gece Filmi\nhatırlatma listesinden çıkarılmasını istiyor musunuz?", YES);
		// The yes button cancels the alarm and removes both the stored line and the row.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals(0, CommonPref.getPreference(detail, Constants.ConfigAlarms).size());
		assertEquals(0, list.getCount());
	}
}

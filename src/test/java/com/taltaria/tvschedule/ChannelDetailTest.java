/*
 * Drives ChannelDetail as reached by tapping TRT 1 in the channel list, and checks its header,
 * schedule, favorite toggle, reminders and share action against the schedule from serveSchedule().
 * Reminders are checked through Robolectric's AlarmManager shadow and the stored alarms
 * preference.
 */
package com.taltaria.tvschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaria.commonlib.CommonPref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class ChannelDetailTest extends AppTest {

	@Test
	public void tappingAChannelShowsItsNameLogoDayAndBanner() throws Exception {
		serveSchedule();
		ChannelDetail detail = openDetail();

		assertEquals("TRT 1", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.trt1,
				shadowOf(((ImageView) detail.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		ListView schedule = (ListView) detail.findViewById(R.id.listView1);
		// TRT 1 has three programmes in the data, and all three are listed, including the one that
		// has already started.
		assertEquals(3, schedule.getCount());
		// A schedule row reads start, type and name, in that order.
		assertEquals(in6 + " Film Gece Filmi", row(schedule, position(schedule, "Gece Filmi")));
		assertNotNull(detail.findViewById(R.id.adView));
	}

	@Test
	public void favoriteButtonAddsThenRemovesTheChannel() throws Exception {
		serveSchedule();
		ChannelDetail detail = openDetail();
		ImageButton button = (ImageButton) detail.findViewById(R.id.imgbtnfav);
		// The button shows the add icon while the channel is not a favorite and the delete icon
		// once it is.
		assertEquals(R.drawable.add, shadowOf(button.getDrawable()).getCreatedFromResId());

		button.performClick();
		assertEquals(R.drawable.delete, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals("TRT 1 favori listenize eklendi", ShadowToast.getTextOfLatestToast());
		// The favorites preference stores channel ids, so TRT 1 is kept as "1".
		assertEquals("1", CommonPref.getPreferenceCommaSperated(detail, Constants.ConfigFavorites));

		button.performClick();
		assertEquals(R.drawable.add, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals("TRT 1 favori listesinden kaldırıldı", ShadowToast.getTextOfLatestToast());
		assertEquals("", CommonPref.getPreferenceCommaSperated(detail, Constants.ConfigFavorites));
	}

	@Test
	public void tappingAProgrammeSetsAReminderOnlyWhenItIsMoreThanFiveMinutesAway() throws Exception {
		// A minute ago, in 2 and in 6 minutes must all fall on today's clock.
		Calendar now = Calendar.getInstance();
		// Waits until the time is between 1 and 1433 minutes after midnight. At 1433 (23:53), in6
		// is 23:59, the last time that stays on today; at minute 0, ago1 would be 23:59 of the day
		// before.
		while (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 1
				|| now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > 23 * 60 + 53) {
			Thread.sleep(1000);
			now = Calendar.getInstance();
		}
		serveSchedule();
		ChannelDetail detail = openDetail();
		ListView schedule = (ListView) detail.findViewById(R.id.listView1);

		// A programme that has already started only shows the published message.
		schedule.performItemClick(null, position(schedule, "Ana Haber"), 0);
		assertEquals(Constants.STR_PUBLISHED, ShadowToast.getTextOfLatestToast());
		// Two minutes away is inside the five-minute lead, so only the reminder notice shows and
		// no alarm is scheduled.
		schedule.performItemClick(null, position(schedule, "Yakında"), 0);
		assertEquals(Constants.STR_REMINDER, ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE));
		assertEquals(null, alarms.peekNextScheduledAlarm());

		// Six minutes away is past the lead, so a confirmation dialog comes first, and the yes
		// button schedules the alarm.
		schedule.performItemClick(null, position(schedule, "Gece Filmi"), 0);
		answer(in6 + "-Gece Filmi\nhatırlatma listesine eklensin mi?", YES);
		// The expected start is now plus ControlTime(in6); the alarm is due Constants.beforestart
		// earlier, and 5 seconds of slack covers the time that passes between the two readings.
		long start = System.currentTimeMillis() + detail.ControlTime(in6);
		long time = alarms.peekNextScheduledAlarm().triggerAtTime;
		assertTrue(Math.abs(start - Constants.beforestart - time) < 5000);
		// The pending intent's request code reappears as the Code field of the stored line, which
		// ties the line to its alarm.
		String code = String.valueOf(shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
		// The stored line follows AlarmData's field order; Image holds the logo's drawable id, and
		// Time holds the trigger time in milliseconds.
		assertEquals("Gece Filmi|" + in6 + "|Film|" + R.drawable.trt1 + "|" + code + "|" + time,
				CommonPref.getPreferenceCommaSperated(detail, Constants.ConfigAlarms));
		assertEquals(in6 + "-Gece Filmi\nbaşlamasına 5 dk kala size hatılatılacaktır", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressOnAProgrammeSharesIt() throws Exception {
		serveSchedule();
		ChannelDetail detail = openDetail();
		ListView schedule = (ListView) detail.findViewById(R.id.listView1);

		// The listener is called directly with a null view, so the handler can only rely on the
		// position.
		schedule.getOnItemLongClickListener().onItemLongClick(schedule, null, position(schedule, "Ana Haber"), 0);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Paylaş", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the channel name, a dash, then the start and name of the pressed
		// programme.
		assertEquals("TRT 1-" + ago1 + " Ana Haber", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}

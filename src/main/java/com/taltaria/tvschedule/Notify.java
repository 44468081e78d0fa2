/*
 * Receives the reminder broadcast that ChannelDetail.SetAlarm schedules, posts a notification that
 * opens Main, and removes the matching entry from the alarms preference. All values arrive as
 * string extras, and ImageRes is parsed back into the drawable id used as the icon.
 */
package com.taltaria.tvschedule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltaria.commonlib.CommonPref;

import java.util.Random;

public class Notify extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		createNotification(context,intent);
	}
	
	public void createNotification(Context context, Intent base) {
		String ProgramName=base.getExtras().getString("ProgramName");
	    String StartHour=base.getExtras().getString("StartHour");
	    String Type=base.getExtras().getString("Type");
	    String ImageRes=base.getExtras().getString("ImageRes");
	    String Code=base.getExtras().getString("Code");		
	    String Time=base.getExtras().getString("Time");
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				Integer.parseInt(ImageRes), String.format(Constants.STR_START, ProgramName), System.currentTimeMillis());

		// Hide the notification after its selected
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		
		Intent intent = new Intent(context, Main.class);
		// With request code 0 and no flags, every notification opens Main through an equal
		// PendingIntent.
		PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, ProgramName, StartHour+" - "+Type, activity);
		notification.number += 1;
		// The id is random in 0..999, so successive reminders usually show as separate
		// notifications; two that draw the same number replace each other.
		notificationManager.notify(new Random().nextInt(1000), notification);
		
				
		//Remove alarm from preferences
		String prefval = ProgramName+"|"+StartHour+"|"+Type+"|"+ImageRes+"|"+Code+"|"+Time;
		// The entry is rebuilt from the extras in SetAlarm's field order; any mismatch would leave
		// the stored entry in place.
		CommonPref.removePreference(context, Constants.ConfigAlarms, prefval);
		
		
	}
	
}

/*
 * Shows one channel's schedule and lets the user set a reminder for a program, share a program, or
 * add or remove the channel as a favorite. onCreate reads the channel id, name and image file name
 * from the launching Intent, wires the list and button listeners, then calls GetData. GetData
 * fills the adapter field on a worker thread, and the click handlers later read items from it by
 * position. A tap runs ControlTime; if the program starts at least Constants.beforestart ms from
 * now, the user is asked, and SetAlarm schedules a broadcast to Notify and records the alarm in
 * preferences.
 */
package com.taltaria.tvschedule;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taltaria.commonlib.CommonPref;
import com.taltaria.commonlib.TrackedActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChannelDetail extends TrackedActivity {
	
	/**
	 * Created while the activity is built on the main thread, so runnables posted from the loader
	 * thread run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	ListView list;
	String id="";
	/**
	 * Null until GetData's worker thread assigns it; both list listeners read items from it by
	 * position.
	 */
	DetailAdapter adapter =null;
	/**
	 * Drawable id resolved from the Image extra; SetAlarm passes it to Notify as the notification
	 * icon and stores it with each alarm.
	 */
	int imageidentifier=0;
	boolean addschedule=false;
	Context con=null;
	String channelname="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channeldetail);
		
		//Google Admob
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    //end
	    
		this.id=getIntent().getStringExtra("id");
		this.channelname=getIntent().getStringExtra("ChannelName");
		String imagename=getIntent().getStringExtra("Image");
		// Keeps the text before the last '.', e.g. "logo.png" becomes "logo"; the extra must
		// contain a '.' or substring throws.
		imagename=imagename.substring(0, imagename.lastIndexOf('.'));
		
		TextView txt = (TextView)findViewById(R.id.textView1);
		txt.setText(this.channelname);
		
		ImageView image = (ImageView)findViewById(R.id.imageView1);		
		this.imageidentifier=getResources().getIdentifier(imagename, "drawable", getPackageName()); 
		image.setImageResource(this.imageidentifier);
		
		con=this;
		list=(ListView)findViewById(R.id.listView1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: at 20:00, a StartHour of "20:30" gives 1,800,000 ms and reaches the
				// dialog; "20:03" gives 180,000, under the 300,000 lead time, so only a toast;
				// "19:00" is negative and counts as already aired.
				final long time=ControlTime(adapter.getItem(position).StartHour);
				// Copied into finals so the dialog's listener can still use them after this
				// handler returns.
				final int selected=position;
				
				if(time<0){
					Toast.makeText(con, Constants.STR_PUBLISHED, Toast.LENGTH_SHORT).show();
				}					
				else if(time<Constants.beforestart){
					Toast.makeText(con, Constants.STR_REMINDER, Toast.LENGTH_SHORT).show();
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(con);
					String message= String.format(Constants.QUESTIONREMINDER, adapter.getItem(position).StartHour,adapter.getItem(position).ProgramName);
					builder.setMessage(message);
					builder.setCancelable(false);
					builder.setPositiveButton( Constants.YES, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SetAlarm(selected, time);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton( Constants.NO, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				
				
			}			
		});
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String sharestr = String.format("%s-%s %s",
						channelname,
						adapter.getItem(position).StartHour,
						adapter.getItem(position).ProgramName);
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, sharestr);
				startActivity(Intent.createChooser(sendIntent, "Paylaş"));
				// Returning true consumes the long press, so the normal tap handler does not also
				// run.
				return true;
			}
			
		});
		
		
		GetData();	
		
		//Favori güncelleme
		final ImageButton imgbtn = (ImageButton)findViewById(R.id.imgbtnfav);
		// The icon shows the current state: delete when the id is already a favorite, add
		// otherwise.
		ArrayList<String> values= CommonPref.getPreference(this, Constants.ConfigFavorites);
		if(values.contains(this.id)){
			imgbtn.setImageResource(R.drawable.delete);
		}
		else{
			imgbtn.setImageResource(R.drawable.add);
		}
		
		imgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AddRemoveFavorite(imgbtn);
			}
		});
		
	}
	
	
	/**
	 * Toggles this.id in the saved favorites, updates the icon, shows a toast, and then writes the
	 * whole list back as one comma-joined string. Example: with ids 3 and 7 stored, adding 9 gives
	 * "3,7,9", and removing the only id leaves "".
	 */
	private void AddRemoveFavorite(ImageButton btn){
		SharedPreferences sharePref = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		sharePref.getString(Constants.ConfigFavorites, "");
		SharedPreferences.Editor editor = sharePref.edit();
		ArrayList<String> values= CommonPref.getPreference(this, Constants.ConfigFavorites);
		if(!values.contains(this.id)){
			values.add(this.id);
			btn.setImageResource(R.drawable.delete);
			Toast.makeText(con, String.format(Constants.STR_FAVADD,this.channelname), Toast.LENGTH_SHORT).show();
		}
		else{
			values.remove(this.id);
			btn.setImageResource(R.drawable.add);
			Toast.makeText(con, String.format(Constants.STR_FAVREMOVE,this.channelname), Toast.LENGTH_SHORT).show();
		}		
		
		//Recreate string
		String favorites="";
		for (int i = 0; i < values.size(); i++) {
			favorites+=values.get(i)+",";
		}
		// Trims the comma added after the last id; an empty list stays "" and skips this step.
		if(favorites.endsWith(",")){
			favorites=favorites.substring(0,favorites.length()-1);
		}
		
		editor.putString(Constants.ConfigFavorites, favorites);
		// commit writes synchronously, so the new list is stored before the method returns.
		editor.commit();
	}
	
	
	/**
	 * Returns the milliseconds from now until StartHour today, or -1 if StartHour does not parse
	 * as HH:mm. The parse only checks the format. The result comes from a Calendar for today whose
	 * hour and minute are read from characters 0-1 and 3-4, so the hour must have two digits. Any
	 * start earlier than now today gives a negative value.
	 */
	@SuppressLint("SimpleDateFormat")
	public long ControlTime(String StartHour) {
		long durationtime=-1;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        DateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = null;
		try {
			date = sdf.parse(StartHour);
			date.setDate(now.get(Calendar.DAY_OF_MONTH));
			
			Calendar datenew = Calendar.getInstance();
			datenew.setTimeInMillis(System.currentTimeMillis());
			// datenew keeps the current seconds and milliseconds, so the difference comes out very
			// close to a whole number of minutes.
			datenew.set(Calendar.HOUR_OF_DAY, Integer.parseInt( StartHour.substring(0, 2)));
			datenew.set(Calendar.MINUTE,Integer.parseInt( StartHour.substring(3, 5)));				

			long oldtime=datenew.getTimeInMillis();
			long newtime=now.getTimeInMillis();
			
			durationtime=oldtime-newtime;	
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return durationtime;
	}
	
	//For Broadcast
	public void SetAlarm(int position,long duration) {
		// Schedules a one-shot RTC alarm that broadcasts to Notify, then stores the same fields in
		// the alarms preference so that Notify can remove the entry when the alarm fires.
		Calendar now = Calendar.getInstance();		
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The current time, truncated to int, becomes the PendingIntent request code, so each
		// reminder gets its own PendingIntent instead of replacing an earlier one.
		int code=(int) System.currentTimeMillis();
		
		Intent myIntent = new Intent(getBaseContext(), Notify.class);
		myIntent.putExtra("ProgramName", adapter.getItem(position).ProgramName);
		myIntent.putExtra("StartHour", adapter.getItem(position).StartHour);
		myIntent.putExtra("Type", adapter.getItem(position).Type);
		myIntent.putExtra("ImageRes", String.valueOf(imageidentifier));
		myIntent.putExtra("Code", String.valueOf(code));
		// Fires beforestart ms ahead of the start; example: a duration of 1,800,000 ms gives a
		// trigger 1,500,000 ms (25 minutes) from now.
		long starttime=(now.getTimeInMillis()+duration)-Constants.beforestart;
		myIntent.putExtra("Time", String.valueOf(starttime));
		
		PendingIntent pi = PendingIntent.getBroadcast(ChannelDetail.this, code,
						myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.set(AlarmManager.RTC,starttime, pi);
		
		//Save to preferences
		String prefval = adapter.getItem(position).ProgramName+"|"+adapter.getItem(position).StartHour+"|"+adapter.getItem(position).Type+"|"+String.valueOf(imageidentifier)+"|"+code+"|"+starttime;
		// The entry's pipe-separated field order must match the string Notify rebuilds from the
		// extras, or that removal will not find it.
		CommonPref.addPreference(this, Constants.ConfigAlarms, prefval);
		
		Toast.makeText(con,String.format(Constants.STR_FIRSTREMINDER,adapter.getItem(position).StartHour,adapter.getItem(position).ProgramName), Toast.LENGTH_SHORT).show();
		
    }
	
	//Get data for list and load in new thread
	private void GetData() {
		// Dismissed by the runnable posted back to the UI thread once the adapter is attached.
		final ProgressDialog dialog = ProgressDialog.show(this, "",Constants.M_Loading);
		
		//Data for list
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs on this worker thread; only the list update is posted
				// back.
				adapter=GetAdapter();	
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						list.setAdapter(adapter);
						dialog.dismiss();
					}
				});				
			}
		});
		thread.start();		
	}
	
	//Get adapter
	private DetailAdapter GetAdapter(){
		// Calls GetScheduleList for this channel id and wraps each returned string in a Detail; a
		// null result gives an empty adapter.
		ArrayList<Detail> details = new ArrayList<Detail>();
		// The service object is shared through Constants, so parameters from earlier calls are
		// cleared before channelid is added.
		Constants.webservice.clearParameter();
		Constants.webservice.addParameter("channelid", this.id);
		String[] result = Constants.webservice.GetResult("GetScheduleList", this);
		if(result!=null){			
			for (int i = 0; i < result.length; i++) {
				details.add(new Detail(result[i]));							
			}	
		}		
		return new DetailAdapter(this, details);
	}
	
}

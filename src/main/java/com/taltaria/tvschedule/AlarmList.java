/*
 * Lists the reminders stored under the "alarms" preference key and lets the user delete one.
 * Getdata rebuilds the list from preferences on create, on every resume and after each deletion,
 * pruning reminders whose time is past. A tap asks for confirmation, then cancels the matching
 * scheduled broadcast, removes the stored entry and reloads.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltaria.commonlib.CommonPref;
import com.taltaria.commonlib.TrackedActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmList extends TrackedActivity {

	ListView list;
	Activity baseact ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alarm);  
		
		baseact=this;
		
		list = (ListView) findViewById(R.id.listalarm);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
			{

			  final AlarmData item = (AlarmData) adapter.getItemAtPosition(position);				
	
				AlertDialog.Builder builder = new AlertDialog.Builder(baseact); 
				builder.setMessage(item.ProgramName+"\n"+"hat\u0131rlatma listesinden \u00e7\u0131kar\u0131lmas\u0131n\u0131 istiyor musunuz?");
				builder.setCancelable(false);
				
				builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
										
							AlarmManager mgr=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
						      Intent i=new Intent(baseact.getBaseContext(), Notify.class);
						      
						        // The stored Code is the request code; the cancel only hits the
						        // alarm whose request code and Notify intent both match those used
						        // when it was set.
						        int code =Integer.parseInt(item.Code);
							    PendingIntent pi=PendingIntent.getBroadcast(baseact,code, i, PendingIntent.FLAG_UPDATE_CURRENT);
							    mgr.cancel(pi);

					
												
								// The entry is found by exact string equality, so GenerateConfig
								// must rebuild the stored text exactly for the removal to happen.
								CommonPref.removePreference(baseact, "alarms", item.GenerateConfig());																
								Getdata();
								
								dialog.dismiss();	
							
					}
				});
				builder.setNegativeButton("Hay\u0131r", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
				});

				AlertDialog dialog = builder.create();
				dialog.show();

			
			
			
			}
		});
		
		
		
		Getdata();
						
			
	}
	
	@Override
	protected void onResume() {
	// Reloading here drops reminders that expired while the screen was hidden.
	Getdata();
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setMessage("\u00c7\u0131kmak m\u0131 istiyorsunuz?");
		builder.setCancelable(false);

		builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				
			finish();
			
			}
		});
		builder.setNegativeButton("Hay\u0131r", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();

	}
	private void Getdata()
	{
		
		
		ArrayList<String> array = CommonPref.getPreference(this, "alarms");
		ArrayList<AlarmData> data = new ArrayList<AlarmData>();
		
		Calendar c = Calendar.getInstance();
	    for (int i=0;i<array.size();i++)
	    {
	    	
	    	// A malformed entry, with fewer than six fields or a non-numeric Time, is skipped
	    	// silently and stays in storage.
	    	try
	    	{
	    	// stored as ProgramName|StartHour|Type|Image|Code|Time
	    	String[] itemval= array.get(i).split("[|]");
	    	
	    	// Entries whose Time, in epoch milliseconds, lies more than Constants.beforestart ms
	    	// in the past are deleted from storage instead of shown.
	    	if (Long.parseLong(itemval[5])  <  c.getTimeInMillis() - Constants.beforestart )
	    	{
	    		CommonPref.removePreference(this,"alarms", array.get(i));
	    		// Stepping i back after the removal keeps the next entry, which shifted into slot
	    		// i, from being skipped.
	    		array.remove(i);
	    		i=i-1;
	    	}
	    	else
	    	{
	    		AlarmData item = new AlarmData();

	    		item.ProgramName = itemval[0];
	    		item.StartHour = itemval[1];
	    		item.Type = itemval[2];
	    		item.Image = itemval[3];
	    		item.Code = itemval[4];
	    		item.Time = itemval[5];

	    		data.add(item);
	    	}	    	
	    	
	    	
	    	}
	    	catch (Exception e) {
	    		
			}
	    	
	    	
	    }
	    
	    list.setAdapter(new AlarmAdapter(this, data)); 
		
	}
	
	
}

/*
 * Binds each AlarmData to a row of the alarmitem layout, showing its start hour, type and program
 * name, and an image whose resource ID is parsed from the Image text; the row's tag holds the
 * entry's Time.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AlarmAdapter  extends ArrayAdapter<AlarmData> {
	   private final Activity activity;
	   private final List<AlarmData> items;

	 
	   public AlarmAdapter(Activity activity, List<AlarmData> objects) {
	   super(activity, R.layout.alarmitem, objects);
	   this.activity = activity;
	   this.items = objects;
	   
	   }
	   
	
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
	    View v = convertView;
	 
	    // Only a null convertView is inflated; a recycled row is reused and rebound.
	    if (v == null) {
	     LayoutInflater vi = 
	               activity.getLayoutInflater();
	     v = vi.inflate(R.layout.alarmitem, null);
	    }
	 
	   TextView txtstarthour = (TextView) v.findViewById(R.id.txtStartHour);
	   txtstarthour.setText(items.get(position).StartHour);
	   
	    TextView txtchannelname = (TextView) v.findViewById(R.id.txtChannelName);
	    txtchannelname.setText(items.get(position).Type);
	    
	    TextView txtprogramname = (TextView) v.findViewById(R.id.txtProgramname);
	    txtprogramname.setText(items.get(position).ProgramName);
	    
	    
	    ImageView image = (ImageView) v.findViewById(R.id.imageChannel);
	    
	    // A non-numeric Image leaves the ImageView unchanged, so a recycled row keeps the picture
	    // it showed before.
	    try
	    {
	    image.setImageResource(Integer.parseInt(items.get(position).Image));
	    }
	    catch (Exception e) {
		}        
	   
	    v.setTag(items.get(position).Time);
	    return v;
	   }
	}

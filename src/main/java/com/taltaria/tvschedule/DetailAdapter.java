/*
 * Renders a channel's Detail entries as list rows for ChannelDetail. getView inflates the
 * detailitem layout only when no recycled row is passed in. It then fills the start hour, Type and
 * program name from the list given to the constructor.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class DetailAdapter extends ArrayAdapter<Detail> {

	private final Activity activity;
	private final List<Detail> items;
	
	public DetailAdapter(Activity activity, List<Detail> objects) {
		super(activity, R.layout.detailitem, objects);
		this.activity = activity;
		this.items = objects;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if(v==null){
			LayoutInflater inflater = this.activity.getLayoutInflater();
			v = inflater.inflate(R.layout.detailitem, null);
		}
		
		TextView txtstarthour = (TextView)v.findViewById(R.id.txtStartHour);
		txtstarthour.setText(this.items.get(position).StartHour);
		
		TextView txtchannelname = (TextView)v.findViewById(R.id.txtChannelName);
		// The row's channel-name field shows the item's Type here.
		txtchannelname.setText(this.items.get(position).Type);
		
		TextView txtprogramname = (TextView)v.findViewById(R.id.txtProgramname);
		txtprogramname.setText(this.items.get(position).ProgramName);
		
		
		
		return v;
		
	}

}

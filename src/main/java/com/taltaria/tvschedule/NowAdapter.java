/*
 * Renders Now items as list rows showing the start hour, channel name, program name and channel
 * logo. getView reuses a recycled row when one is passed in. It finds the logo as the drawable
 * named after the Image file name without its extension, and falls back to the generic channel
 * icon.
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

public class NowAdapter extends ArrayAdapter<Now> {

	private final Activity activity;
	private final List<Now> items;
	
	public NowAdapter(Activity activity, List<Now> objects) {
		super(activity, R.layout.nowitem, objects);
		this.activity = activity;
		this.items = objects;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if(v==null){
			LayoutInflater inflater = this.activity.getLayoutInflater();
			v = inflater.inflate(R.layout.nowitem, null);
		}
		
		TextView txtstarthour = (TextView)v.findViewById(R.id.txtStartHour);
		txtstarthour.setText(this.items.get(position).StartHour);
		
		TextView txtchannelname = (TextView)v.findViewById(R.id.txtChannelName);
		txtchannelname.setText(this.items.get(position).ChannelName);
		
		TextView txtprogramname = (TextView)v.findViewById(R.id.txtProgramname);
		txtprogramname.setText(this.items.get(position).ProgramName);
		
		ImageView image = (ImageView)v.findViewById(R.id.imageChannel);		
		// Any failure here, such as an Image without '.', is swallowed and shows the generic
		// channel icon.
		try{
			// Example: an Image of "logo.png" leads to a lookup of the drawable "logo".
			String imagename=this.items.get(position).Image.substring(0,this.items.get(position).Image.lastIndexOf('.'));
			int imageidentifier=this.activity.getResources().getIdentifier(imagename, "drawable", this.activity.getPackageName());
			
			// getIdentifier returns 0 when no drawable has that name.
			if (imageidentifier == 0){
				image.setImageResource(R.drawable.kanal);
			}
			else{
				image.setImageResource(imageidentifier);
			}
		}
		catch (Exception e) {
			image.setImageResource(R.drawable.kanal);
		}
		
		return v;
		
	}

}

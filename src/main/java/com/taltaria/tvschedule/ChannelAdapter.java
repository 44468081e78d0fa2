/*
 * Binds each Channel to a row of the channelitem layout, showing its name and a logo looked up as
 * a drawable by the Image file name, with the kanal drawable as fallback; the row's tag holds the
 * channel ID.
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

public class ChannelAdapter  extends ArrayAdapter<Channel> {
		   private final Activity activity;
		   private final List<Channel> items;

		 
		   public ChannelAdapter(Activity activity, List<Channel> objects) {
		   super(activity, R.layout.channelitem, objects);
		   this.activity = activity;
		   this.items = objects;
		   
		   }
		   
		
		   @Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		    View v = convertView;
		 
		    // Only a null convertView is inflated; otherwise the recycled row is rebound in full,
		    // including its image.
		    if (v == null) {
		     LayoutInflater vi = 
		               activity.getLayoutInflater();
		     v = vi.inflate(R.layout.channelitem, null);
		    }
		 
		   
		    TextView ticker = (TextView) v.findViewById(R.id.textView1);
		    ticker.setText(items.get(position).ChannelName);
		    ImageView image = (ImageView) v.findViewById(R.id.imageView1);
		    
		    // E.g. "logo.png" looks up drawable "logo"; a name without '.' makes substring throw
		    // and shows the kanal drawable.
		    try {
				 // image file name without extension is used as the drawable name
				 String imageName =items.get(position).Image.substring(0, items.get(position).Image.lastIndexOf('.'));
				 
				 int resId =   activity.getResources().getIdentifier(imageName,  "drawable",    activity.getPackageName());

				
			    // getIdentifier returns 0 when no drawable has that name.
			    if (resId==0)
			    {
			    	resId=R.drawable.kanal;
			    }
			     
			     image.setImageResource(resId);
			 
				} catch (Exception e) {
					image.setImageResource(R.drawable.kanal);
				}
		    
		    // The channel ID rides on the row view as its tag, readable by any code that receives
		    // the view.
		    v.setTag(items.get(position).ID); 
		     
		    
		    
		    return v;
		   }
		}

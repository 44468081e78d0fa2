/*
 * Shows the favorite channels in a tabbed pager, with what is on now and what comes next on each.
 * GetData first builds adapter synchronously from Constants.adapter and the saved favorite ids,
 * and fetches nothing if that adapter is empty. Otherwise one thread loads the now list and
 * another the next list. The next thread waits on the volatile nowcompleted flag, then posts to
 * the main thread, which builds the pager from all three adapters and closes the progress dialog.
 * The refresh menu item runs the same sequence again.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.astuetz.viewpagertabs.ViewPagerTabs;
import com.taltaria.commonlib.CommonPref;
import com.taltaria.commonlib.CommonWebService;
import com.taltaria.commonlib.TrackedActivity;

import java.util.ArrayList;

public class FavList extends TrackedActivity {
		
	Activity mContext;
	private Handler mHandler = new Handler();
	NowAdapter nowadapter, nextadapter;
	ArrayList<Channel> Channels = new ArrayList<Channel>();
	/**
	 * Comma-separated favorite ids, set by GetFavData and sent as the ids parameter by both loader
	 * threads.
	 */
	String ids="";
	ChannelAdapter adapter =null;
	/**
	 * GetFavNow sets this only after nowadapter is assigned; because the flag is volatile, the
	 * polling thread then also sees that assignment.
	 */
	volatile boolean nowcompleted=false;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		
		mContext =this;
		
		GetData();		
		
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Yenile");
		menu.getItem(0).setIcon(R.drawable.refresh);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item reloads; onCreateOptionsMenu adds only the one refresh item.
		this.GetData();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		//Ask before exiting
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Constants.QUESTIONEXIT);
		builder.setCancelable(false);
		builder.setPositiveButton(Constants.YES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				finish();				
			}
		});
		builder.setNegativeButton(Constants.NO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();		
	}
	
	//Get data for list and load in new thread
	private void GetData() {
		
		GetFavData();
		// With no favorites, or no channel list yet, no dialog is shown and the pager is left as
		// it was.
		if(adapter.getCount()!=0){
			final ProgressDialog dialog = ProgressDialog.show(this,"",Constants.M_Loading);
						
			// Reset before each load, so a flag left true by an earlier refresh does not end the
			// wait at once.
			nowcompleted=false;
			Thread threadnow = new Thread(new Runnable() {
				@Override
				public void run() {
					GetFavNow();		
				}
			});
			threadnow.start();
			
			Thread threadnext = new Thread(new Runnable() {			
				@Override
				public void run() {
					GetFavNext();
					// Runs on this thread, polling every 200 ms for up to ThreadMax ms.
					// On timeout the pager is built with whatever nowadapter holds.
					int threadtime=0;
					while(!nowcompleted)
					try {
						Thread.sleep(200);//Wait for now thread
						threadtime+=200;
						// Checked after each sleep, so with ThreadMax at 6000 the loop stops when
						// threadtime reaches 6200, after 31 sleeps.
						if(threadtime>Constants.ThreadMax) //Maximum wait time
							break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ViewPager pager = (ViewPager)findViewById(R.id.pager);
							pager.setAdapter(new SwAdapter(mContext,adapter,nowadapter,nextadapter,false));
							ViewPagerTabs tabs = (ViewPagerTabs)findViewById(R.id.tabs);
							tabs.setViewPager(pager);
							dialog.dismiss();
						}
					});		
				}
			});
			threadnext.start();			
		}	
	}
	
	private void GetFavData(){
		// Empty until the channel list is in, so nothing is fetched before then.
		adapter = new ChannelAdapter(this, new ArrayList<Channel>());			
		if(Constants.adapter!=null){
			this.ids=CommonPref.getPreferenceCommaSperated(mContext, Constants.ConfigFavorites);
			ArrayList<String> favorites= CommonPref.getPreference(mContext, Constants.ConfigFavorites);			
			for (int i = 0; i < Constants.adapter.getCount(); i++) {
				// Channel IDs are compared as text, so a channel matches only if its ID string
				// equals a saved entry exactly.
				if(favorites.contains(String.valueOf(Constants.adapter.getItem(i).ID)))
						adapter.add(Constants.adapter.getItem(i));
			}
		}		
	}
	
	
	//Get Now data
	private void GetFavNow(){		
		// Each thread builds its own CommonWebService instead of using Constants.webservice, so
		// the two concurrent calls keep separate parameters.
		CommonWebService webservice = new CommonWebService(Constants.NAMESPACE, Constants.URL);
		ArrayList<Now> nowlist = new ArrayList<Now>();		
		webservice.addParameter("ids", this.ids);
		String[] result = webservice.GetResult("GetFavoriteNowList", this);
		if(result!=null){
			for (int i = 0; i < result.length; i++) {
				nowlist.add(new Now(result[i]));
			}	
		}		
		nowadapter= new NowAdapter(this, nowlist);	
		nowcompleted=true;
	}
	
	
	//Get Next data
	private void GetFavNext(){
		CommonWebService webservice = new CommonWebService(Constants.NAMESPACE, Constants.URL);
		ArrayList<Now> nextlist = new ArrayList<Now>();		
		webservice.clearParameter();		
		webservice.addParameter("ids", this.ids);
		String[] result = webservice.GetResult("GetFavoriteNextList", this);
		if(result!=null){
			for (int i = 0; i < result.length; i++) {
				nextlist.add(new Now(result[i]));
			}		
		}		
		// Assigned before this thread starts its wait, so it is in place when the pager is built.
		nextadapter = new NowAdapter(mContext, nextlist);
	}
	
}

/*
 * Loads the channel list and the now and next schedules from a web service on three background
 * threads while a progress dialog shows, then fills a tabbed pager with them. The channel adapter
 * is cached in Constants.adapter and fetched only when empty; both schedules are fetched every
 * time. Two volatile flags mark the channel and now loads as done; the thread loading the next
 * schedule waits on them, then posts the pager setup to the UI thread through mHandler.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.astuetz.viewpagertabs.ViewPagerTabs;
import com.taltaria.commonlib.CommonWebService;
import com.taltaria.commonlib.TrackedActivity;

import java.util.ArrayList;

public class ChList extends TrackedActivity {

	Activity mContext;
	private Handler mHandler = new Handler();
	ArrayList<Channel> Channels= new ArrayList<Channel>();
	
	NowAdapter nowadapter;
	NowAdapter nextadapter;
	
	/**
	 * Written by worker threads and read by the waiting thread; volatile makes each write visible
	 * there.
	 */
	volatile boolean nowcompleted=false;
	volatile boolean chcompleted=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.channel);
		
		mContext=this;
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
		
		// Any menu item, not only the refresh entry, reloads everything.
		GetData();
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		builder.setMessage("\u00c7\u0131kmak m\u0131 istiyorsunuz?");
		builder.setCancelable(false);

		builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// Exit is started before this activity finishes, so it comes up as the next
				// screen.
				Intent myIntent = new Intent(mContext, Exit.class);
				mContext.startActivityForResult(myIntent, 0);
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
	private void GetData(){
		
		// Reset before the threads start, so the wait cannot see flags left true by an earlier
		// load.
		chcompleted=false;
		nowcompleted=false;
		
		final ProgressDialog dialog = ProgressDialog.show(this, "", "Y\u00fckleniyor...");		
			
		new Thread(new Runnable() { public void run() { GetChannels(); } }).start();	
		new Thread(new Runnable() { public void run() { GetNow(); } }).start();	
		// Only the GetNext thread posts the UI step, after GetNext ends and the wait below.
		new Thread(new Runnable() { public void run() {  GetNext();
		
				// wait for the channel and now lists, up to Constants.ThreadMax ms
				int threadtime=0;
				
				// Runs on this thread, sleeping 200 ms per pass until both flags are set or
				// the limit passes, e.g. ThreadMax 5000 allows 26 passes (5200 ms).
				while (!nowcompleted || !chcompleted)
				{
					try {
						Thread.sleep(200);
						threadtime=threadtime+200;
						if (threadtime> Constants.ThreadMax)
						{
							break;
						}
						
					} catch (InterruptedException e) {
					
						e.printStackTrace();
					}
					
				}				
		// If the wait timed out, the pager is built with whatever adapters exist at that point,
		// possibly null.
		mHandler.post(new Runnable() {
			public void run() {
				ViewPager pager = (ViewPager) findViewById(R.id.pager);
				pager.setAdapter(new  SwAdapter(mContext,Constants.adapter,nowadapter,nextadapter, true));
				
				ViewPagerTabs tabs = (ViewPagerTabs) findViewById(R.id.tabs);
				tabs.setViewPager(pager);
				
				
				
				dialog.dismiss();
						
				
			}
		});
		
		} }).start();
		
		
	}

	
	private void GetChannels()
	{
		
		// On a refresh the cached adapter is reused, so channels load once per process unless the
		// first load returned none.
		if (Constants.adapter==null || Constants.adapter.getCount()==0)
		{
			CommonWebService webservice =new CommonWebService(Constants.NAMESPACE, Constants.URL);
			webservice.addParameter("Lang", "TR");
			String[] result =webservice.GetResult("GetChannelListCountry",  this);
					
			if (result!=null){		
				for (int i=0;i<result.length;i++){
					Channels.add(new Channel(result[i]));
				}
				
				
			}
					
			// A null result still stores an adapter, just an empty one, which the next GetData
			// tries again to fill.
			Constants.adapter=new ChannelAdapter(this, Channels); 
			

		}
		chcompleted=true;
	}
	private void GetNow()
	{

			
			CommonWebService webservice =new CommonWebService(Constants.NAMESPACE, Constants.URL);
			ArrayList<Now> nowlist= new ArrayList<Now>();
			
				
				webservice.clearParameter();
				webservice.addParameter("Lang", "TR");
				String[] result =webservice.GetResult("GetScheduleNowListCountry",  this);
						
				if (result!=null){		
					for (int i=0;i<result.length;i++){
						nowlist.add(new Now(result[i]));
					}
					
				}

				nowadapter= new NowAdapter(this,nowlist);
					
				nowcompleted=true;
	
			
	}
	
	private void GetNext()
	{
			
			
			CommonWebService webservice =new CommonWebService(Constants.NAMESPACE, Constants.URL);
			ArrayList<Now> nextlist= new ArrayList<Now>();
		
					
				webservice.clearParameter();
				webservice.addParameter("Lang", "TR");
				String[] result =webservice.GetResult("GetScheduleNextListCountry",  this);
						
				if (result!=null){		
					for (int i=0;i<result.length;i++){
						nextlist.add(new Now(result[i]));
					}
					
				}

				// Set on the same thread before its wait starts, so the posted UI step always sees
				// this adapter.
				nextadapter= new NowAdapter(mContext,nextlist);
					
			

				
			
		}
	
}

/*
 * Builds the three pages of a tab-strip ViewPager, each showing a list bound to one of the three
 * adapters given to the constructor. The pager calls instantiateItem for each page it shows, and
 * the page views are built then. On the first page only, a tap opens the channel detail screen and
 * a long press asks whether to change the channel's favourite status. The add flag, fixed at
 * construction, decides whether confirming adds the channel ID to the "favorites" preference or
 * removes it. The pager's state is not saved or restored.
 */
package com.taltaria.tvschedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.viewpagertabs.ViewPagerTabProvider;
import com.taltaria.commonlib.CommonPref;

public class SwAdapter extends PagerAdapter implements ViewPagerTabProvider  {

    /**
     * Index order must match the switch in GenerateList: 0 is the channel list, 1 "now", 2 "next".
     * getCount is taken from this array's length, so adding a title adds a page that the switch
     * gives no adapter.
     */
    String[] titles = new String[] { "KANALLAR", "ŞİMDİ", "SONRAKİ" };


    ChannelAdapter adapter;
    NowAdapter nowadapter;
    NowAdapter nextadapter;

    Activity mContext = null;


    /**
     * With true the long-press dialog offers adding to favourites, with false it offers removing;
     * both the message and the Yes action read this flag.
     */
    Boolean add = true;
    /**
     * Any adapter may be null, but only the channel adapter is checked before use.
     */
    public SwAdapter(Activity _context, ChannelAdapter _adapter, NowAdapter _nowadapter,NowAdapter _nextadapter,Boolean _add){
        adapter = _adapter;
        mContext = _context;
        nowadapter = _nowadapter;
        nextadapter=_nextadapter;
        add=_add;
    }
    @Override
    public int getCount() {
        return titles.length;
    }



    @Override
    public String getTitle(int position) {
        // There is no bounds check, so position must lie between 0 and 2.
        return titles[position];
    }



    public void changeData(){

    }

    @Override
    public Object instantiateItem(View container, int pos) {

        // This wrapper is the object returned to the pager; isViewFromObject and destroyItem both
        // rely on getting this same instance back.
        RelativeLayout v = new RelativeLayout(mContext);
        // Only the channel adapter is checked, so when it is missing (the wait for it timed out) or
        // empty every page, including "now" and "next", shows the connection message.
        if(adapter!=null && adapter.getCount()>0)
            v.addView(GenerateList(pos));
        else
            v.addView(GenerateText());
        ((ViewPager) container).addView(v, 0);

        return v;
    }

    private TextView GenerateText(){
        TextView txt = new TextView(mContext);
        txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        txt.setGravity(Gravity.CENTER);
        txt.setText("Bağlantı kurulamadı");
        return txt;
    }

    /**
     * pos is final so both listeners capture it and can tell which page their list belongs to.
     */
    private ListView GenerateList(final int pos){
        ListView list = new ListView(mContext);
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Only page 0 holds Channel items, so the cast happens only there and taps on the
                // "now" and "next" pages do nothing.
                if(pos<=0){
                    Channel selected = (Channel) parent.getItemAtPosition(position);
                    Intent myIntent = new Intent(view.getContext(), ChannelDetail.class);
                    myIntent.putExtra("id", String.valueOf(selected.ID));
                    myIntent.putExtra("ChannelName", selected.ChannelName);
                    myIntent.putExtra("Image", selected.Image);
                    myIntent.putExtra("From","L");
                    // Request code 0, so the result goes to the hosting activity's
                    // onActivityResult.
                    mContext.startActivityForResult(myIntent, 0);
                }
            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                // The event is consumed (true is returned below) even on pages 1 and 2, where no
                // dialog appears.
                if(pos<=0){
                final Channel selected =(Channel) parent.getItemAtPosition(position);
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(add?String.format("%s favori listesine eklensin mi?", selected.ChannelName):String.format("%s favori listesinden çıkarılsın mı?", selected.ChannelName));
                builder.setCancelable(false);
                builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ID is stored as a string under the "favorites" key; the shown list
                        // is not refreshed after the change.
                        if(add)
                        CommonPref.addPreference(mContext, "favorites", String.valueOf(selected.ID));
                        else
                        CommonPref.removePreference(mContext, "favorites", String.valueOf(selected.ID));
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                }
                return true;
            }
        });

        // A pos outside 0–2 leaves the list without an adapter, so it shows nothing.
        switch (pos)
        {
            case 0:
                list.setAdapter(adapter);
                break;
            case 1:
                list.setAdapter(nowadapter);
                break;
            case 2:
                list.setAdapter(nextadapter);
                break;
        }


        return list;
    }


    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison against the wrapper returned by instantiateItem.
        return view == object;
    }


    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means nothing is saved; restoreState above likewise ignores what it is
        // given.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}

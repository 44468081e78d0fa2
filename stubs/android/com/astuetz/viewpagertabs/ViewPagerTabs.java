/*
 * Stand-in for the ViewPagerTabs library's ViewPagerTabs, which no registry serves: a row of the
 * pager's page titles, taken from its ViewPagerTabProvider adapter; the current page's title is
 * marked, and a tap on a title switches the pager to that page.
 */
package com.astuetz.viewpagertabs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewPagerTabs extends LinearLayout {

	private static final int COLOR_CURRENT = 0xFF1F6FB2;
	private static final int COLOR_OTHER = 0xFF333333;

	public ViewPagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager pager) {
		removeAllViews();
		ViewPagerTabProvider provider = (ViewPagerTabProvider) pager.getAdapter();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(provider.getTitle(i));
			tab.setTextColor(Color.WHITE);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 12, 0, 12);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mark(position);
			}
		});
		mark(pager.getCurrentItem());
	}

	private void mark(int current) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == current);
			getChildAt(i).setBackgroundColor(i == current ? COLOR_CURRENT : COLOR_OTHER);
		}
	}
}

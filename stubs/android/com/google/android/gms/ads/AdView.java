/*
 * Stand-in for Google Mobile Ads' AdView: the ad service is not rebuilt here. A plain, empty
 * banner view that takes the request and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Only View's own attributes apply here, whereas Google's AdView also reads the ad size and ad
	 * unit id from the layout.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

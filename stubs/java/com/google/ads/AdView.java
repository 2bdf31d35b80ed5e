/*
 * Stand-in for the old AdMob SDK's banner view (no ad service is rebuilt): a plain grey box
 * marked "Ad"; a(c) (loadAd) loads nothing.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the SDK's banner, never fetches or shows an ad.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
	}

	public void a(c request) {
	}
}

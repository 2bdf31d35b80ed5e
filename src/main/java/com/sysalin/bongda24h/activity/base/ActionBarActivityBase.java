/*
 * Base activity that replaces the action bar contents with a custom view holding a title, a menu
 * button and a share button. onCreate inflates that view and finds its parts, but nothing appears
 * until a subclass calls applyTitle. applyTitle picks the background and title visibility,
 * installs the view in the action bar and binds the buttons. The menu button toggles the sliding
 * menu set up by SlidingActivityBase; the share button calls AppUtils.shareApp.
 */
package com.sysalin.bongda24h.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.sysalin.bongda24h.activity.R;

import unnamed.AppUtils;

public class ActionBarActivityBase extends SlidingActivityBase {
	protected View customView;

	private TextView titleView;

	private ImageView menuButton;

	private ImageView shareButton;

	/**
	 * Static, so all instances share it; onCreate and applyTitle reassign it to the action bar of
	 * the activity that called them last.
	 */
	public static ActionBar actionBar;

	public enum TitleMode {
		HIDE_TITLE, SHOW_TITLE
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();
		customView = getLayoutInflater().inflate(R.layout.actionbar_custom,
				null);
		titleView = (TextView) customView.findViewById(R.id.txtTitleHeader);
		menuButton = (ImageView) customView.findViewById(R.id.btnSlidingMenu);
		shareButton = (ImageView) customView.findViewById(R.id.btnShare);

	}

	@Override
	public void applyData(Object data) {
		// Child activities can override this to apply data
	}

	/**
	 * Needs onCreate to have run first, since customView and its child views are found there; with
	 * HIDE_TITLE the title argument is ignored.
	 */
	protected final void applyTitle(TitleMode titleMode, String title) {
		actionBar = getSupportActionBar();
		if (titleMode == TitleMode.HIDE_TITLE) {
        customView.setBackgroundDrawable(getResources().getDrawable(R.drawable.logomenu));
	
			titleView.setVisibility(View.GONE);
			applyCustomActionBar();
			bindClickListeners();
		} else {
			customView.setBackgroundDrawable(getResources().getDrawable(R.drawable.banner_noicon));
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			applyCustomActionBar();
			bindClickListeners();
		}

	}

	private void applyCustomActionBar() {
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(customView, layout);
		// The mask limits the change to the custom-view and title flags: custom view on, title
		// off, other options untouched.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
	}

	private void bindClickListeners() {

		menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the sliding menu if closed and closes it if open.
				toggle();

			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.shareApp(ActionBarActivityBase.this);

			}
		});

	}

}

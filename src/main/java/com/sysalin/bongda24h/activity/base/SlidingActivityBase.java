/*
 * Base for activities with a sliding menu behind their content. onCreate hides the home icon and
 * title, sets menu_frame as the view behind the content, and puts a MenuFragment in it. On a first
 * creation the fragment is added; after recreation the one the fragment manager restored is looked
 * up instead. It then sets the menu's shadow, offset, fade and touch mode, and subclasses supply
 * applyData.
 */
package com.sysalin.bongda24h.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.sysalin.bongda24h.activity.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import unnamed.AppUtils;
import unnamed.MenuFragment;

public abstract class SlidingActivityBase extends SlidingFragmentActivity {
    
	protected Fragment menuFragment;
	public abstract void applyData(Object data);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Remove the home button and title icon
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		
		
		setBehindContentView(R.layout.menu_frame);

		
		// After recreation the fragment manager restores the menu fragment itself, so adding it
		// again here would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuFragment = new MenuFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			try{
				this.menuFragment = this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
			
			}
			catch(Exception ex){
				
			}
			
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		// Sets how much of the content stays visible beside the opened menu.
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// TOUCHMODE_MARGIN lets a swipe open the menu only from the screen edge, so swipes inside
		// the content reach its own views.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Called each time the menu finishes opening, with the application context rather
				// than the activity.
				AppUtils.onMenuOpened(getApplicationContext(), getSlidingMenu());
			}
		});
	}
}

/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no registry serves: a small
 * working replacement with only the members that this app calls. The behind view (the menu) lies
 * under the content; opening slides the content aside so that the menu shows beside it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the library, the menu opens and closes at once with no slide or drag, so onOpened runs
 * inside showMenu rather than after an animation.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final View shadow;
	private int behindOffset;
	private boolean open;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
		shadow.setVisibility(View.INVISIBLE);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** The stand-in opens and closes at once, with no slide for the menu to fade in, so the degree changes nothing. */
	public void setFadeDegree(float degree) {
	}

	/** The stand-in opens and closes by toggle only, so the touch mode changes nothing. */
	public void setTouchModeAbove(int mode) {
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public void toggle() {
		if (open) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** The menu takes the width less the behind offset; the content moves aside by as much. */
	public void showMenu() {
		int menuWidth = Math.max(0, getResources().getDisplayMetrics().widthPixels - behindOffset);
		behind.getLayoutParams().width = menuWidth;
		behind.requestLayout();
		behind.setVisibility(View.VISIBLE);
		shadow.setVisibility(View.VISIBLE);
		shadow.setTranslationX(menuWidth - shadow.getLayoutParams().width);
		above.setTranslationX(menuWidth);
		open = true;
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		shadow.setVisibility(View.INVISIBLE);
		open = false;
	}
}

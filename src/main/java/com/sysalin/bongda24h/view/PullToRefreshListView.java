/*
 * ListView with a stretchable indicator row, attached as a footer, which the user drags out at
 * either end to trigger onRefresh or onLoadMore. dispatchTouchEvent turns drags at the top or
 * bottom edge into indicator heights for setHeaderHeight. setHeaderHeight resizes the row, updates
 * arrow and text, and flips readyToRefresh when the height crosses refreshThreshold. On release
 * onTouchEvent starts loading and calls the listener, and scrollHandler animates the height toward
 * the threshold or zero. Callers must invoke finishRefresh when their work ends; a new touch-down
 * stops any running animation.
 */
package com.sysalin.bongda24h.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysalin.bongda24h.activity.R;

public class PullToRefreshListView extends ListView {
	private static final String TAG = PullToRefreshListView.class.getSimpleName();

	public interface OnRefreshListener {
		public void onRefresh();
		public void onLoadMore();
	}

	private View headerView = null;
	private View refreshableList = null;
	private ImageView arrowView = null;
	private ProgressBar progressView = null;
	private TextView statusText = null;

	/**
	 * Y at touch-down, origin of the drag offset; lastY below is the previous move's Y, giving
	 * per-move direction.
	 */
	private float startY = 0.0F;
	private float lastY = 0.0F;
	private int currentTop = 0;

	/**
	 * Indicator height at touch-down, so a new drag resumes from a partly open row rather than
	 * from zero.
	 */
	private int headerOffset = 0;

	/**
	 * Limits the rewrite of a move into ACTION_DOWN to once per collapse; cleared on release and
	 * whenever the row grows.
	 */
	private boolean touchHandled = false;
	private boolean readyToRefresh = false;
	/**
	 * Set from a triggering release until finishRefresh; while set, setHeaderHeight leaves text,
	 * arrow and readyToRefresh alone.
	 */
	private boolean loading = false;

	/** header height for triggering the event */
	private int refreshThreshold = 0;

	private OnRefreshListener refreshListener = null;

	public PullToRefreshListView(Context context) {
		super(context);
		initView();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Restores the idle look and animates from refreshThreshold to zero; on the handler's thread
	 * the steps run after loading is cleared, so passing below the threshold resets readyToRefresh
	 * and the prompt.
	 */
	public void finishRefresh() {
		progressView.setVisibility(View.INVISIBLE);
		arrowView.setVisibility(View.VISIBLE);
		scrollHandler.sendMessage(scrollHandler.obtainMessage(1, refreshThreshold, 0));
		loading = false;
		invalidateViews();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {

		case MotionEvent.ACTION_DOWN : 

			// Stops any collapse animation so the finger takes over from the row's current height.
			scrollHandler.removeMessages(0);
			scrollHandler.removeMessages(1);

			startY = lastY = ev.getY();

			if (headerView.getLayoutParams() != null) {
				headerOffset = headerView.getLayoutParams().height;
			}

			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_UP :

			if (!loading) {

				// Triggers only if the last drag left the row past the threshold; the row then
				// settles at refreshThreshold through message 0 while the listener works.
				if (readyToRefresh) {
					try {

						arrowView.setVisibility(View.INVISIBLE);
						progressView.setVisibility(View.VISIBLE);
						statusText.setText(this.getResources().getString(R.string.loading));
						this.loading = true;

						// loading
						if (refreshListener != null) {
							// pullingDown records which edge the last move was handled at.
							if (pullingDown) {
								refreshListener.onRefresh();
							}

							if (!pullingDown) {
								refreshListener.onLoadMore();
							}
						}		
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Release height is the indicator's height as the last move left it. For
					// example, a 200px drag from height 0 gives 100.
					scrollHandler
					.sendMessage(scrollHandler.obtainMessage(0, headerView.getLayoutParams().height, 0));
				} else if (getChildAt(0).getTop() == 0 || getLastVisiblePosition() == getCount() - 1) {
					scrollHandler
					.sendMessage(scrollHandler.obtainMessage(1, headerView.getLayoutParams().height, 0));
				}
			} else {
				scrollHandler
				.sendMessage(scrollHandler.obtainMessage(0, headerView.getLayoutParams().height, 0));
			}

			touchHandled = false;
			break;

		case MotionEvent.ACTION_MOVE :

			currentTop = getChildAt(0).getTop();

			break;
		}

		return super.onTouchEvent(ev);
	}

	private boolean pullingDown = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if (ev.getAction() == MotionEvent.ACTION_MOVE && getFirstVisiblePosition() == 0) {
				pullingDown = true;
				float deltaY = (ev.getY() - lastY);

				// The cast binds before the division, so the pixel drag is truncated then halved
				// and the row grows at half the finger's speed.
				int offset = (int) (ev.getY() - startY) / 2 + headerOffset;

				if (offset < 0)
					offset = 0;

				// check if swipe has started
				if (Math.abs(startY - ev.getY()) > ViewConfiguration.get(
						getContext()).getScaledTouchSlop()) {

					// Going down?
					if (deltaY > 0) {
						// Pulling down with the first row at the top sizes the indicator and turns
						// the event into ACTION_CANCEL, so the list itself does not scroll.
						if (getChildAt(0) == null || (getChildAt(0).getTop() == 0)) {
							setHeaderHeight(offset);
							ev.setAction(MotionEvent.ACTION_CANCEL);
							touchHandled = false;
						}
					} else if (deltaY < 0) {
						// Pushing back up collapses the row; once the second child reaches the
						// top, the move becomes a one-time ACTION_DOWN so the list starts a fresh
						// scroll from here.
						if (getChildAt(0) == null || (getChildAt(0).getTop() == 0)) {

							setHeaderHeight(0);

							if (getChildAt(1) != null) {
								if (getChildAt(1).getTop() <= 1) {
									if (!touchHandled) {
										ev.setAction(MotionEvent.ACTION_DOWN);
										touchHandled = true;
									}
								}
							}
						}
					}

				}

				lastY = ev.getY();
			}
			// Bottom-edge counterpart; when every row fits on screen both blocks run on one move,
			// and this one leaves pullingDown false.
			if (ev.getAction() == MotionEvent.ACTION_MOVE && getLastVisiblePosition() == this.getCount() -1) {
				pullingDown = false;
				float deltaY = -ev.getY() + lastY;

				// The drag is inverted so an upward drag grows the indicator from its starting
				// height. For example, startY 500, y 300 and headerOffset 0 give 100.
				int offset = -((int) (ev.getY() - startY) / 2) + headerOffset;

				if (offset < 0)
					offset = 0;

				// check if swipe has started
				if (Math.abs(startY - ev.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					// Going down?
					if (deltaY < 0) {
						if(getChildAt(0) == null || (getChildAt(0).getTop() == 0)) {
							setHeaderHeight(offset);
							ev.setAction(MotionEvent.ACTION_CANCEL);
							touchHandled = false;
						}
					} else if (deltaY > 0) {
						// last row touches the bottom edge
						if (getChildCount() != 0 && getChildAt(getChildCount() -1).getBottom() == getHeight()) {
							setHeaderHeight(offset);

							// Once the second-to-last child also meets the bottom edge, the move
							// becomes a one-time ACTION_DOWN, as at the top.
							if (getChildAt(getChildCount() -2) != null) {
								if (getChildAt(getChildCount() -2).getBottom() >= getHeight() -1)  {
									if (!touchHandled) {
										ev.setAction(MotionEvent.ACTION_DOWN);
										touchHandled = true;
									}
								}
							}
						}
					}
				}

				lastY = ev.getY();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// An exception from the list's own dispatch is swallowed and reported as an unhandled
		// event.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Header positions are consumed without a callback. Other positions reach listeners
		// less the header count.
		if(position >= getHeaderViewsCount()) {
			try {
				return super.performItemClick(view, position - getHeaderViewsCount(), id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	private void initView() {
		try {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			headerView = inflater.inflate(R.layout.refreshable_listview, null);
			refreshableList = headerView.findViewById(R.id.refreshable_list);
			arrowView = (ImageView) headerView.findViewById(R.id.refreshable_list_arrow);
			progressView = (ProgressBar) headerView.findViewById(R.id.refreshable_list_progress);
			statusText = (TextView) headerView.findViewById(R.id.refreshable_list_text);
			this.addFooterView(headerView);

			// Threshold is 50 dp in pixels, for example 100 at density 2.0.
			refreshThreshold = (int) (50 * getContext().getResources().getDisplayMetrics().density);

			setHeaderHeight(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setHeaderHeight(int height) {

		try {
			if (height <= 1) {
				refreshableList.setVisibility(View.GONE);
			} else {
				refreshableList.setVisibility(View.VISIBLE);
			}

			AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
			if (params == null) {
				params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = height;
			headerView.setLayoutParams(params);

			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) refreshableList.getLayoutParams();
			if (p == null) {
				p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Inner content slides with the row: margin equals height minus threshold, so
			// threshold 100 and height 60 give -40, and full height gives 0.
			p.topMargin = -refreshThreshold + height; 
			refreshableList.setLayoutParams(p);

			// State flips only when the height crosses the threshold; a height exactly equal to it
			// changes nothing.
			if (!loading) {
				if (height > refreshThreshold && !readyToRefresh) {
					arrowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
					statusText.setText(this.getResources().getString(R.string.release_to_update));

					rotateArrow();
					if (pullingDown)
						this.removeHeaderView(headerView);
					readyToRefresh = true;
				} else if(height < refreshThreshold && readyToRefresh) {
					// dropped back below the threshold
					arrowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
					if (pullingDown)
						statusText.setText(this.getResources().getString(R.string.pull_down_to_update));
					else
						statusText.setText(this.getResources().getString(R.string.pull_up_to_update));

					rotateArrow();
					readyToRefresh = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the arrow drawable into a bitmap of its intrinsic size and sets that bitmap on the
	 * arrow view; any exception is printed and ignored.
	 */
	private void rotateArrow() {
		try {
			Drawable d = arrowView.getDrawable();
			Bitmap result = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.save();
			canvas.rotate(0, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);

			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			d.draw(canvas);
			canvas.restore();
			arrowView.setImageBitmap(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Animates the row: what 0 targets refreshThreshold, what 1 targets zero, and arg1 carries the
	 * current height. Each step sets the height and posts the next at once, shrinking by a tenth
	 * of the gap, or by 1 when that rounds to 0.
	 */
	private final Handler scrollHandler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			int bottomHeight = 0;

			switch (msg.what) {
			case 0:
				bottomHeight = refreshThreshold;
				break;

			case 1:
				break;
			}

			try {
				// Shrink the header step by step until it reaches the target height
				if (msg.arg1 >= bottomHeight) {
					setHeaderHeight(msg.arg1);
					int step = (msg.arg1 - bottomHeight) / 10;
					if (step == 0) {

						// Schedule the next shrinking step
						scrollHandler.sendMessage(scrollHandler.obtainMessage(msg.what, msg.arg1 -1, 0));
					} else {
						// Schedule the next shrinking step
						scrollHandler.sendMessage(scrollHandler.obtainMessage(msg.what, msg.arg1 - step, 0));
					}
				}

			} catch( final Exception e ) {
				e.printStackTrace();
			}
		}
	};
}

/*
 * A LinearLayout base for full-size pages that slide up from the bottom of their parent when shown
 * and slide back down when hidden, each move lasting 500 ms. Subclasses inflate their layout and
 * pass it to addView, which stretches it to fill the page. When scrollListener is attached to a
 * list, it calls the subclass's loadMore once the list comes to rest on its last row. The
 * loadMoreEnabled, loading and exhausted flags guard that call.
 */
package com.dalberel.molin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class BaseSlidingView extends LinearLayout {
	
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	protected boolean atEnd;
	protected boolean loadMoreEnabled = true;
	protected boolean loading = false;
	protected boolean exhausted = false;

	public BaseSlidingView(Context context) {
		super(context);
		initAnimations();
	}

	public BaseSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}
	
	private void initAnimations() {
		// Only Y moves, from one parent height below (1) to the laid-out position (0);
		// hideAnimation runs the same path in reverse.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
        		Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
		showAnimation.setDuration(500);
		
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
        		Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
		hideAnimation.setDuration(500);
	}
	
	public void hide() {
		startAnimation(hideAnimation);
		setVisibility(View.GONE);
	}
	
	public void show() {
		startAnimation(showAnimation);
		setVisibility(View.VISIBLE);
	}
	
	@Override
	public void addView(View child) {
		// Every child gets MATCH_PARENT width and height, whatever params it was inflated with.
		super.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, rows 10 to 14 on screen (first 10, count 5) of 15 give 10 + 5 == 15, so
			// atEnd is true.
			atEnd = firstVisibleItem + visibleItemCount == totalItemCount;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (loadMoreEnabled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The last visible row must be the adapter's final row, e.g. position 14 when
				// getCount() is 15.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!loading && !exhausted) {
						// loading is set before the call, so later idle stops skip loadMore while
						// it stays true; exhausted blocks the call while it is true.
						loading = true;
						loadMore();
					}
				}
			}
		}
	};
	
	/**
	 * load more data
	 */
	protected abstract void loadMore();
	
	public abstract void refresh();
}

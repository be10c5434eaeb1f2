/*
 * ListView that passes touches to the row under the finger so the row can follow a horizontal
 * swipe. On a down event it finds the touched row and keeps it in the static focusedItemView,
 * which every instance shares. On down and move events it checks for horizontal travel beyond the
 * touch slop with little vertical travel. In that case it marks a drag and sends itself a cancel
 * event. Every event then goes to the focused row and then to ListView.
 */
package com.dalberel.molin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class REListView extends ListView {
	private int pressedPosition;
	public static SlideView focusedItemView;
	private boolean isDragging = false;
	private int downX;
	private int downY;
	/**
	 * Stays 0 with the one-argument constructor, because only the other two constructors read the
	 * slop.
	 */
	private int touchSlop;

	public REListView(Context context) {
		super(context);
	}

	public REListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	}

	public REListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int)ev.getX();
				downY = (int)ev.getY();
				int position = pointToPosition(downX,downY);
				Log.e("REListView", "postion="+position);
				// Outside any row the event goes straight to ListView, and focusedItemView keeps
				// whatever row it held before.
				if (position == INVALID_POSITION) {
					return super.onTouchEvent(ev);
				}
				int firstPos = getFirstVisiblePosition();
				// Child index equals the adapter position minus the first visible position. Every
				// row view must be a SlideView or this cast throws.
				focusedItemView = (SlideView) getChildAt(position - firstPos);

				Log.d("jdoe", "position------------------" + position);
				Log.d("jdoe", "firstPos------------------" + firstPos);
				Log.d("jdoe", "mFocusedItemView-----isNull---------"+(focusedItemView !=null));
				// fall through: a down event is also checked for a horizontal drag
			case MotionEvent.ACTION_MOVE:
				if (!isDragging) {
					// With a slop of 16, a move of 20 right and 5 down starts a drag, while 20
					// right and 20 down does not.
					if (pressedPosition != INVALID_POSITION
							&& Math.abs(ev.getX() - downX) > touchSlop
							&& Math.abs(ev.getY() - downY) < touchSlop) {
						isDragging = true;
						// The copy re-enters this method as a cancel, which hits the default
						// branch and so still reaches the focused row and ListView. It is recycled
						// afterwards.
						MotionEvent cancelEvent = MotionEvent.obtain(ev);
						cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
						onTouchEvent(cancelEvent);
						cancelEvent.recycle();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only an up event clears the drag flag.
				if (isDragging) {
					isDragging = false;
				}
				break;
			default:
				break;
		}
		if (focusedItemView !=null) {
			focusedItemView.handleTouchEvent(ev);
		}
		// ListView gets every event, including those during a drag.
		return super.onTouchEvent(ev);
	}

}

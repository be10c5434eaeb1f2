/*
 * A sliding page that inflates the lyric layout and forwards each lyric call (rows, seek, reset,
 * resume, stop, seek listener) to the RELyricView inside it. Its back button hides the page and
 * asks PlayerActivity to show the player controls.
 */
package com.dalberel.molin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.PlayerActivity;
import com.dalberel.molin.lyric.LyricRow;
import com.dalberel.molin.lyric.RELyricView;

import java.util.List;

/**
 * Lyrics page: shows the song's lyric rows, and a drag on them seeks the player.
 */
public class PageLyricView extends BaseSlidingView {
	
	private PlayerActivity activity;
	private ImageButton backButton;
	private RELyricView lyricView;
	private boolean seekListenerSet;

	public PageLyricView(Context context) {
		super(context);
		// The context must be a PlayerActivity, or this cast throws ClassCastException.
		activity = (PlayerActivity) context;
		initViews();
	}

	public PageLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (PlayerActivity) context;
		initViews();
	}
	
	private void initViews() {
		// Inflated with no parent, so the MATCH_PARENT params that addView supplies are the ones
		// used.
		View inflate = LinearLayout.inflate(getContext(),
				R.layout.pageview_lyric, null);
		
		backButton = inflate.findViewById(R.id.btn_pagelyric_back);
		backButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page slides away first, then the activity brings its controls back.
				hide();
				activity.showControls();
			}
		});
		
		lyricView = inflate.findViewById(R.id.pagelyric_lyricview);

		addView(inflate);
	}

	/**
	 * Left empty; this page has no paged loading.
	 */
	@Override
	protected void loadMore() {
		
	}

	@Override
	public void refresh() {
		
	}
	
	public void seekLyric(int time, boolean isSeek, boolean playing) {
		lyricView.seekLyric(time, isSeek, playing);
	}
	
	public void setSeekToListener(RELyricView.SeekToListener l) {
		// the listener is only registered once
		if (!seekListenerSet) {
			// Later calls are ignored even when they pass a different listener; the first one
			// stays.
			seekListenerSet = true;
			lyricView.setOnSeekToListener(l);
		}
	}
	
	public void resetLyric() {
		lyricView.resetLyric();
	}
	
	public void setLrcRows(List<LyricRow> list) {
		lyricView.setLrcRows(list);
	}
	
	public void resumeLyric() {
		lyricView.resumeLyric();
	}
	
	public void stopLyric() {
		lyricView.stopLyric();
	}

}

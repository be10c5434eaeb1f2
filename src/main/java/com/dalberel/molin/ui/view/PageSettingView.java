/*
 * A sliding settings page lists the first four items of a SettingsModel built with this view. A
 * row tap passes its position to the model's selectItem and redraws the list. refresh redraws it
 * too and starts PlayerActivity's sleep timer. The back button hides the page and shows the player
 * controls.
 */
package com.dalberel.molin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nicesongs.learnenglishnews.R;
import com.dalberel.molin.PlayerActivity;
import com.dalberel.molin.ui.adapter.SettingAdapter;
import com.dalberel.molin.ui.adapter.SettingItem;
import com.dalberel.molin.util.SettingsModel;

import java.util.List;

public class PageSettingView extends BaseSlidingView {
	
	private Button backButton;
	private ListView topList;
	private PlayerActivity activity;
	private SettingAdapter topAdapter;
	private SettingsModel settings;

	public PageSettingView(Context context) {
		super(context);
		activity = (PlayerActivity) context;
		initViews();
	}

	public PageSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (PlayerActivity) context;
		initViews();
	}
	
	private void initViews() {
		View inflate = LinearLayout.inflate(getContext(),
				R.layout.pageview_setting, null);
		backButton = inflate.findViewById(R.id.btn_setting_back);
		backButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				activity.showControls();
			}
		});
		
		// Built before the list adapter, which takes its items from it.
		settings = new SettingsModel(getContext(), this);
		//top list initialization
		topList = inflate.findViewById(R.id.settingList_Top);
		List<SettingItem> items = settings.getItems();
		// subList(0, 4) is a view over the model's list, not a copy, and throws
		// IndexOutOfBoundsException if the model holds fewer than four items.
		topAdapter = new SettingAdapter(activity, items.subList(0, 4));
		topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 3 match items 0 to 3 of the model, since the adapter shows only
				// its first four.
				settings.selectItem(position);
				topAdapter.notifyDataSetChanged();
			}
		});
		topList.setAdapter(topAdapter);
		
		ListView contentList = inflate.findViewById(R.id.settingList_Content);
		
		addView(inflate);
	}
	

	@Override
	protected void loadMore() {
		
	}

	@Override
	public void refresh() {
		topAdapter.notifyDataSetChanged();
		// The list is redrawn first, then the activity starts its sleep timer.
		activity.startSleepTimer();
	}

}

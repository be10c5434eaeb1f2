/*
 * Binds a list of SettingItem objects to rows built from the setting_item layout. getView inflates
 * a row once, caches its four child views in a SettingViewHolder kept as the view's tag, and reads
 * them back when the row is reused. Each bind sets the title. If the item's switch value is
 * non-negative, it shows the switch with an on or off background and the matching open or close
 * label; otherwise it hides the switch. Positions serve as item IDs.
 */
package com.dalberel.molin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nicesongs.learnenglishnews.R;

import java.util.List;

public class SettingAdapter extends BaseAdapter{
    /**
     * Kept as the caller's list, so getCount and getView read whatever that list holds when the
     * list view redraws.
     */
    private List<SettingItem> items;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it points only at the holder of the row bound most
     * recently.
     */
    private SettingViewHolder holder;

    public SettingAdapter(Context context, List<SettingItem> items){
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so an item's ID changes if items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SettingItem item = items.get(i);
        if (view == null){
            holder = new SettingViewHolder();
            view = inflater.inflate(R.layout.setting_item, null);

            holder.titleText = view.findViewById(R.id.setting_item_text);
            holder.switchView = view.findViewById(R.id.setting_item_check);
            holder.openText = view.findViewById(R.id.setting_item_check_open);
            holder.closeText = view.findViewById(R.id.setting_item_check_close);

            // The tag carries the holder, so a recycled row skips the findViewById lookups.
            view.setTag(holder);
        }else{
            holder = (SettingViewHolder) view.getTag();
        }

        holder.titleText.setText(item.getTitle());

        int status = item.getSwitchState();
        // A negative switch value marks a plain row with no switch; 0 or more shows the switch.
        if (item.getSwitchValue()>=0){
            holder.switchView.setVisibility(View.VISIBLE);

            // Any state other than 1 is drawn as off: 0 and 2 both get switch_off_normal and the
            // close label.
            if (status == 1){
                holder.switchView.setBackgroundResource(R.drawable.switch_on_normal);
                holder.openText.setVisibility(View.VISIBLE);
                holder.closeText.setVisibility(View.GONE);
            }else{
                holder.switchView.setBackgroundResource(R.drawable.switch_off_normal);
                holder.closeText.setVisibility(View.VISIBLE);
                holder.openText.setVisibility(View.GONE);
            }
        }else{
            holder.switchView.setVisibility(View.GONE);
        }

        return view;
    }

    protected final class SettingViewHolder{
        TextView titleText;
        View switchView;
        TextView openText;
        TextView closeText;
    }

}

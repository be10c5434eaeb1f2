/*
 * Shows SkuDetail items in a RecyclerView, one inventory_item row each with the item's title and
 * price. setSkuDetailsList replaces the whole list and redraws every row. A subclass decides what
 * a tap does by implementing onSkuDetailsClicked, which each row's click listener calls with that
 * row's item.
 */
package com.dalberel.molin.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.trivialdrive.billingrepo.localdb.SkuDetail;
import com.nicesongs.learnenglishnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the store's inventory, each with the item's title and price. A tap on a row hands its
 * item to onSkuDetailsClicked.
 */
public abstract class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.SkuViewHolder> {
    private List<SkuDetail> skuDetailsList = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, and it must not be null because getItemCount reads
     * its size.
     */
    public void setSkuDetailsList(List<SkuDetail> list) {
        skuDetailsList = list;
        notifyDataSetChanged();
    }

    public abstract void onSkuDetailsClicked(SkuDetail item);

    @Override
    public SkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_item, parent, false);
        return new SkuViewHolder(row);
    }

    @Override
    public void onBindViewHolder(SkuViewHolder holder, int position) {
        final SkuDetail item = skuDetailsList.get(position);
        holder.title.setText(item.getTitle());
        holder.price.setText(item.getPrice());
        // The listener is set again on every bind, so a recycled row always reports the item it
        // shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkuDetailsClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return skuDetailsList.size();
    }

    /**
     * Holds the row's title and price views so binding does not look them up again.
     */
    static class SkuViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        SkuViewHolder(View row) {
            super(row);
            title = row.findViewById(R.id.sku_title);
            price = row.findViewById(R.id.sku_price);
        }
    }
}

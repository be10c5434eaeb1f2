/*
 * Activity that lists purchasable items and starts a purchase when one is tapped. onCreate
 * inflates the layout and builds an InventoryAdapter bound to this activity and the list. It then
 * gets the BillingViewModel and observes its SKU LiveData. Each inventory update passes through
 * InventoryObserver into the adapter. A tap calls back into launchPurchaseFlow, which hands the
 * item to the view model. billingViewModel is set only in onCreate, so purchases depend on
 * onCreate having run.
 */
package com.dalberel.molin.purchase;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.viewmodel.BillingViewModel;
import com.kotlin.trivialdrive.billingrepo.localdb.SkuDetail;
import com.nicesongs.learnenglishnews.R;

import java.util.List;

public final class MakePurchaseFragment extends FragmentActivity {
    private final String logTag = "MakePurchaseFragment";
    private BillingViewModel billingViewModel;

    /**
     * Feeds LiveData updates into the adapter. A null list is ignored, so the list on screen stays
     * as it was.
     */
    public static final class InventoryObserver implements Observer<List<? extends SkuDetail>> {
        final InventoryAdapter adapter;

        InventoryObserver(InventoryAdapter inventoryAdapter) {
            this.adapter = inventoryAdapter;
        }

        @Override
        public void onChanged(List<? extends SkuDetail> list) {
            // Casts the wildcard list to List<SkuDetail> so it matches onInventoryChanged and the
            // adapter's setter.
            onInventoryChanged((List<SkuDetail>) list);
        }

        public final void onInventoryChanged(List<SkuDetail> inventory) {
            if (inventory != null) {
                this.adapter.setSkuDetailsList(inventory);
            }
        }
    }

    /**
     * Keeps the activity and the RecyclerView so a tap on a row can route back into the activity's
     * private purchase method.
     */
    public static final class InventoryAdapter extends PurchaseAdapter {
        final MakePurchaseFragment fragment;
        final RecyclerView view;

        InventoryAdapter(MakePurchaseFragment makePurchaseFragment, RecyclerView recyclerView) {
            this.fragment = makePurchaseFragment;
            this.view = recyclerView;
        }

        @Override
        public void onSkuDetailsClicked(SkuDetail item) {
            this.fragment.launchPurchaseFlow(this.view, item);
        }
    }

    private final void launchPurchaseFlow(View view, SkuDetail skuDetail) {
        // Passes this activity to the view model as the host of the purchase flow.
        this.billingViewModel.makePurchase(this, skuDetail);
        Log.d(this.logTag, "starting purchase flow for SkuDetail:\n " + skuDetail);
    }

    private final void setupRecyclerView(RecyclerView recyclerView, PurchaseAdapter purchaseAdapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(purchaseAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(this.logTag, "onViewCreated");
        setContentView(R.layout.fragment_make_purchase);
        RecyclerView recyclerView = findViewById(R.id.inapp_inventory);
        final InventoryAdapter inventoryAdapter = new InventoryAdapter(this, recyclerView);
        setupRecyclerView(recyclerView, inventoryAdapter);
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // comes back when the activity is recreated after a configuration change.
        this.billingViewModel = ViewModelProviders.of(this).get(BillingViewModel.class);
        // With this activity as owner, updates arrive only while it is started, and the observer
        // is removed when it is destroyed.
        this.billingViewModel.getSkuDetailsLiveData().observe(this, new InventoryObserver(inventoryAdapter));
    }
}

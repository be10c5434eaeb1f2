/*
 * Opens the purchase screen and lets the main looper run so the inventory list is bound, then
 * checks for two rows and the second row's title and price. Tapping that row must reach
 * makePurchase on the screen's BillingViewModel, which records a request for all_lyrics and leaves
 * the item purchasable.
 */
package com.dalberel.molin.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.viewmodel.BillingViewModel;
import com.dalberel.molin.AppTestBase;
import com.kotlin.trivialdrive.billingrepo.localdb.SkuDetail;
import com.nicesongs.learnenglishnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PurchaseTest extends AppTestBase {

    /** The inventory is listed; a tap starts the purchase flow, which grants nothing. */
    @Test
    public void inventoryRowsStartThePurchaseFlowAndStayUnpaid() {
        MakePurchaseFragment screen = Robolectric.buildActivity(MakePurchaseFragment.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView inventory = screen.findViewById(R.id.inapp_inventory);
        assertEquals(2, inventory.getChildCount());
        assertEquals("All lyrics", ((TextView) inventory.getChildAt(1).findViewById(R.id.sku_title)).getText().toString());
        assertEquals("$2.99", ((TextView) inventory.getChildAt(1).findViewById(R.id.sku_price)).getText().toString());

        inventory.getChildAt(1).performClick();

        // ViewModelProviders keeps one instance per owner and class, so this is the view model the
        // tap went to.
        BillingViewModel billing = ViewModelProviders.of(screen).get(BillingViewModel.class);
        assertEquals(1, billing.purchaseRequests.size());
        SkuDetail requested = billing.purchaseRequests.get(0);
        assertEquals("all_lyrics", requested.getSku());
        // Nothing was granted, so the item can still be bought.
        assertTrue(billing.getSkuDetailsLiveData().getValue().get(1).getCanPurchase());
    }
}

/* Stand-in for the billing service (not rebuilt here): it lists a small inventory and never grants a purchase. */
package app.billing.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.kotlin.trivialdrive.billingrepo.localdb.SkuDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingViewModel extends ViewModel {
    private final MutableLiveData<List<SkuDetail>> skuDetails = new MutableLiveData<>(Arrays.asList(
            new SkuDetail("remove_ads", "Remove ads", "$1.99", true),
            new SkuDetail("all_lyrics", "All lyrics", "$2.99", true)));
    /** The items whose purchase flow was started; none of them is ever granted. */
    public final List<SkuDetail> purchaseRequests = new ArrayList<>();

    public LiveData<List<SkuDetail>> getSkuDetailsLiveData() {
        return skuDetails;
    }

    public void makePurchase(Activity activity, SkuDetail skuDetail) {
        purchaseRequests.add(skuDetail);
        Log.d("BillingViewModel", "purchase of " + skuDetail.getSku() + " not granted: billing is not reachable");
    }
}

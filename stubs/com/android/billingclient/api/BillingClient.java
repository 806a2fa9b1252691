// Stand-in for the Google Play Billing service, written for this project (cashflowassistant).
// It is not the real com.android.billingclient library: it only provides the members the app
// calls, and it answers as an unpaid user unless a test calls BillingClient.setPurchased.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates the Play billing client in memory: only products a test marks via setPurchased count as
 * bought, and callbacks are posted to the main looper with no service connection.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // Products marked as bought by a test, keyed by product id. Shared by every client.
    private static final Map<String, Purchase> PURCHASED = new HashMap<String, Purchase>();
    private static int tokenCounter = 0;

    /**
     * Test hook: marks the product as bought (true) or removes it again (false).
     * No app code calls this; without it every product stays unpaid.
     */
    public static void setPurchased(String sku, boolean purchased) {
        synchronized (PURCHASED) {
            if (purchased) {
                PURCHASED.put(sku, newPurchase(sku));
            } else {
                PURCHASED.remove(sku);
            }
        }
    }

    private static Purchase newPurchase(String sku) {
        tokenCounter++;
        return new Purchase(sku, "stand-in-token-" + sku + "-" + tokenCounter);
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /**
     * The type is ignored here, unlike the library, which returns only purchases of the given
     * type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<Purchase>();
        synchronized (PURCHASED) {
            list.addAll(PURCHASED.values());
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            // Every requested id gets details with an empty price, while the library returns only
            // the products it knows, with their prices.
            details.add(new SkuDetails(sku, ""));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * No purchase screen appears: a product already marked bought gets a fresh token and OK, and
     * anything else is reported as USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails() == null ? null : params.getSkuDetails().getSku();
        Purchase bought = null;
        synchronized (PURCHASED) {
            if (sku != null && PURCHASED.containsKey(sku)) {
                // A completed flow is a new purchase that still needs acknowledging.
                bought = newPurchase(sku);
                PURCHASED.put(sku, bought);
            }
        }
        final BillingResult result;
        final List<Purchase> purchases;
        if (bought != null) {
            result = new BillingResult(BillingResponseCode.OK);
            purchases = new ArrayList<Purchase>();
            purchases.add(bought);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED);
            purchases = null;
        }
        if (purchasesListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesListener.onPurchasesUpdated(result, purchases);
                }
            });
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        String token = params.getPurchaseToken();
        synchronized (PURCHASED) {
            for (Purchase p : PURCHASED.values()) {
                if (p.getPurchaseToken().equals(token)) {
                    p.setAcknowledged(true);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }
}

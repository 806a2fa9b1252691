// Stand-in for the Google Play Billing service, written for this project (cashflowassistant).
// It is not the real com.android.billingclient library: it only provides the members the app
// calls, and it answers as an unpaid user unless a test calls BillingClient.setPurchased.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

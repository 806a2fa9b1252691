/*
 * Offers two in-app products through the Google Play Billing Library and sets a full-version flag
 * once a purchase is acknowledged. onCreate wires the buttons and builds a BillingClient whose
 * purchase listener sends successful purchases to handlePurchase, then connects. After a
 * successful connection it queries details for the two product ids. For each product returned, it
 * stores the SkuDetails, labels that button with the price and shows it. A click launches the
 * purchase flow only if its product's SkuDetails has arrived. Acknowledging a purchase of either
 * product writes full_version = true to clientInfo and closes the screen.
 */
package com.simple.cashflowassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

public class Donate extends AppCompatActivity {
    SharedPreferences clientInfo;
    View btn_full,btn_support;
    BillingClient billingClient;
    /**
     * Filled only by the product-details callback and null until then, which each click handler
     * checks before starting a purchase.
     */
    SkuDetails fullSku,supportSku;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        btn_full = findViewById(R.id.btn_full_version);
        btn_support = findViewById(R.id.btn_support_dev);
        clientInfo = getSharedPreferences("clientInfo", Context.MODE_PRIVATE);

        //Обработчик нажатия на полную версию
        btn_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No product details yet, because the connection or query has not finished or did
                // not succeed, so the user gets an error toast instead of a purchase flow.
                if (fullSku == null){
                    Toast.makeText(view.getContext(),getString(R.string.Something_went_wrong),Toast.LENGTH_SHORT).show();
                }else {
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setSkuDetails(fullSku).build();
                    // The returned response code is not used; the purchase outcome arrives later
                    // through onPurchasesUpdated.
                    billingClient.launchBillingFlow(Donate.this, params).getResponseCode();
                }
            }
        });

        //Обработчик нажатия на поддержку
        btn_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (supportSku == null){
                    Toast.makeText(view.getContext(),getString(R.string.Something_went_wrong),Toast.LENGTH_SHORT).show();
                }else {
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setSkuDetails(supportSku).build();
                    billingClient.launchBillingFlow(Donate.this, params).getResponseCode();
                }
            }
        });

        //Обработчик нажатия на кнопку возврата
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Создаем клиент оплаты с обработчиком покупок
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Purchases are handled only for an OK result with a non-null list; cancellation
                // shows its own toast and every other code a generic one.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    Toast.makeText(Donate.this,getString(R.string.Operation_canceled_user),Toast.LENGTH_SHORT).show();
                } else {
                    // Handle any other error codes.
                    Toast.makeText(Donate.this,getString(R.string.Unknown_error),Toast.LENGTH_SHORT).show();
                }
            }

            void handlePurchase(Purchase purchase) {
                // A purchase of either product id leads to the same result, the full_version flag.
                if (fullSku.getSku().equals(purchase.getSku()) || supportSku.getSku().equals(purchase.getSku())) {
                    //обработка покупки
                    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                                // commit() writes synchronously, so the flag is on disk before
                                // finish() closes the screen.
                                clientInfo.edit().putBoolean("full_version",true).commit();
                                Toast.makeText(Donate.this,getString(R.string.Successfully_acquired),Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    };
                    // A purchase that is still pending, or one that is already acknowledged, is
                    // not acknowledged here and sets no flag.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                        }
                    }
                }
            }
        }).enablePendingPurchases().build();

        //Подключаемся для получения информации о продуктах
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product details are requested only after a successful connection; otherwise both
                // fields stay null and clicks show the error toast.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    //получим описания продуктов
                    SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
                    // Both ids are queried together as one-time INAPP products in a single
                    // request.
                    skuDetailsParams.setSkusList(Arrays.asList("full199","support599")).setType(BillingClient.SkuType.INAPP);

                    SkuDetailsResponseListener skuResponse = new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Each returned product fills its own field and button. An id absent
                            // from the response leaves its field null, and the switch ignores any
                            // other id.
                            for (int f1 = 0; f1 < skuDetailsList.size(); f1++){
                                switch (skuDetailsList.get(f1).getSku()) {
                                    case "full199":
                                        fullSku = skuDetailsList.get(f1);
                                        // The button is given a background colour, the title, the
                                        // store-formatted price and a text colour.
                                        CustomElements.btn_more(btn_full, getResources().getColor(R.color.colorIncome),
                                                getString(R.string.Full_version), fullSku.getPrice(), getResources().getColor(R.color.colorWhite));
                                        btn_full.setVisibility(View.VISIBLE);
                                        break;
                                    case "support599":
                                        supportSku = skuDetailsList.get(f1);
                                        CustomElements.btn_more(btn_support, getResources().getColor(R.color.colorWhite),
                                                getString(R.string.Support_developers), supportSku.getPrice(), getResources().getColor(R.color.colorBlack));
                                        btn_support.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                    };
                    // Asynchronous: the buttons are filled in when skuResponse runs, not when this
                    // call returns.
                    billingClient.querySkuDetailsAsync(skuDetailsParams.build(), skuResponse);

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only logged and no reconnect is attempted, so later clicks
                // rely on details already received.
                System.out.println("Google Play service disconnected");
            }
        });


    }
}

/*
 * Robolectric tests of the free version's ad flow and of the full-version purchase. Each test
 * starts from one sheet with "full_version" removed from clientInfo. They check clientInfo keys
 * and view visibility rather than ad content. The billing client's purchase flag decides whether
 * Donate's purchase succeeds.
 */
package com.simple.cashflowassistant;

import static com.simple.cashflowassistant.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The remove-ads offer, the banner, the interstitial and Donate's purchase. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndDonateTest {
    SharedPreferences clientInfo;

    @Before
    public void freeVersion() {
        sheet("A", 1000);
        clientInfo = app().getSharedPreferences("clientInfo", 0);
        // Removed rather than set, so the first assertion also checks that MainActivity stores
        // false by itself.
        clientInfo.edit().remove("full_version").commit();
    }

    @After
    public void unpaid() {
        // Reset after each test so that a purchase made paid in one test does not carry into the
        // next.
        BillingClient.setPurchased("full199", false);
    }

    @Test
    public void offerCountsDownThenTheBannerShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(clientInfo.getBoolean("full_version", true));
        assertTrue(clientInfo.contains("full_ad_date"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove_ads_place).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        // Sleeps past five seconds of real time before idling. After that the offer must be gone
        // and the banner shown.
        Thread.sleep(5500);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.remove_ads_place).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void interstitialWaitsFiveMinutesAndEveryFifteenthOperation() {
        // A last-shown date ten minutes back is past the five-minute wait, so only the operation
        // count decides.
        String tenMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000));
        for (int i = 0; i < 30; i++) transact(1, 50, 0, "x", 1);
        for (int count = 30; count <= 31; count++) {
            // At 30 operations, a multiple of fifteen, the date must be replaced. At 31 it must
            // stay unchanged.
            if (count == 31) transact(1, 50, 0, "x", 1);
            // The date is reset before each call, so the first call's update cannot block the
            // second.
            clientInfo.edit().putString("full_ad_date", tenMinutesAgo).commit();
            new CustomElements(app()).showAdFull(false);
            idle();
            assertEquals(count == 30, !clientInfo.getString("full_ad_date", "").equals(tenMinutesAgo));
        }
    }

    @Test
    public void purchaseIsCancelledUnlessATestMadeItPaid() {
        Donate donate = Robolectric.buildActivity(Donate.class).setup().get();
        idle();
        click(donate.findViewById(R.id.btn_full_version));
        // Without setPurchased, the purchase ends with the cancel toast and full_version stays
        // false.
        assertEquals("The operation was canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(clientInfo.getBoolean("full_version", false));

        BillingClient.setPurchased("full199", true);
        donate = Robolectric.buildActivity(Donate.class).setup().get();
        idle();
        click(donate.findViewById(R.id.btn_full_version));
        assertTrue(clientInfo.getBoolean("full_version", false));
        assertTrue(donate.isFinishing());
        // A fresh MainActivity then shows neither the banner nor the remove-ads offer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.remove_ads_place).getVisibility());
    }
}

/*
 * Walks the sheet and profession screens: Start_page, New_game, Profession_edit, Buy_asset started
 * from New_game, and the main screen's drawer. When a screen starts another for a result, the test
 * builds the next activity from the started intent and drives it. It then passes that activity's
 * result intent back with receiveResult. Checks go to the rows in professions, games and
 * transactions and to the intents each screen starts.
 */
package com.simple.cashflowassistant;

import static com.simple.cashflowassistant.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The game list, professions and sheets. */
@RunWith(RobolectricTestRunner.class)
public class SheetsTest {

    @Before
    public void noAds() {
        app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).edit().putBoolean("full_version", true).commit();
    }

    New_game newGameWith(String profession) {
        // Opens New_game and picks a profession in the choice dialog that its rounded text opens.
        New_game ng = Robolectric.buildActivity(New_game.class).setup().get();
        click(ng.findViewById(R.id.rounded_text));
        choose(profession);
        return ng;
    }

    @Test
    public void withNoSheetTheGameListOpensForResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no sheet stored, main starts Start_page for a result with request code 1.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Start_page.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
    }

    @Test
    public void createdProfessionIsStoredAndChosen() {
        New_game ng = Robolectric.buildActivity(New_game.class).setup().get();
        // The new-profession button starts Profession_edit with code 2; info_place holds three
        // sections: income, payments and debts.
        click(ng.findViewById(R.id.new_profi_btn));
        ShadowActivity.IntentForResult toEdit = shadowOf(ng).getNextStartedActivityForResult();
        assertEquals(2, toEdit.requestCode);
        Profession_edit edit = Robolectric.buildActivity(Profession_edit.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.profi_name)).setText("Doctor");
        ((EditText) edit.findViewById(R.id.pay_child)).setText("300");
        ViewGroup info = edit.findViewById(R.id.info_place);
        type((ViewGroup) info.getChildAt(0), "Salary", "5000");
        type((ViewGroup) info.getChildAt(1), "Taxes", "900");
        type((ViewGroup) info.getChildAt(1), "Mortgage payment", "1100");
        type((ViewGroup) info.getChildAt(2), "Home mortgage", "100000");
        click(edit.findViewById(R.id.create_profi_btn));
        accept();

        // Unfilled payments and debts are stored as 0.0 in their fixed eight and five slots, with
        // status 10.
        assertEquals("10,5000,300,900.0;1100.0;0.0;0.0;0.0;0.0;0.0;0.0,100000.0;0.0;0.0;0.0;0.0",
                query("Select status, earnings, child_expense, expense_params, liability_params From professions Where name='Doctor'"));
        // Passing back the editor's result makes New_game select Doctor and show its numbers.
        shadowOf(ng).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Doctor", ((TextView) ng.findViewById(R.id.rounded_text)).getText().toString());
        String shown = texts(ng.findViewById(R.id.profi_info_place));
        assertTrue(shown, shown.contains("Mortgage payment|1100|") && shown.contains("Home mortgage|100000|"));
    }

    @Test
    public void deletedProfessionIsNoLongerListed() {
        profession("Pilot");
        profession("Clerk");
        New_game ng = newGameWith("Pilot");
        // The rounded image deletes the chosen profession after accept: status becomes 20,
        // New_game restarts and its chooser lists only Clerk.
        click(ng.findViewById(R.id.rounded_img));
        accept();
        assertEquals("20", query("Select status From professions Where name='Pilot'"));
        assertEquals(New_game.class.getName(), shadowOf(ng).getNextStartedActivity().getComponent().getClassName());

        New_game again = Robolectric.buildActivity(New_game.class).setup().get();
        click(again.findViewById(R.id.rounded_text));
        assertEquals("Clerk|", texts(dialog().findViewById(R.id.radio_place)));
    }

    @Test
    public void newSheetIsCreatedAndShown() {
        profession("Pilot");
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        ShadowActivity.IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<Start_page> listCtl = Robolectric.buildActivity(Start_page.class, toList.intent);
        // Start_page gets main as its caller before setup, as when it is started for a result, so
        // its result can be read below.
        shadowOf(listCtl.get()).setCallingActivity(main.getComponentName());
        Start_page list = listCtl.setup().get();
        click(list.findViewById(R.id.list_btn));
        ShadowActivity.IntentForResult toNew = shadowOf(list).getNextStartedActivityForResult();

        New_game ng = Robolectric.buildActivity(New_game.class, toNew.intent).setup().get();
        click(ng.findViewById(R.id.rounded_text));
        choose("Pilot");
        ((EditText) ng.findViewById(R.id.game_name)).setText("Sheet A");
        ((EditText) ng.findViewById(R.id.cash_money)).setText("5000");
        click(ng.findViewById(R.id.create_game_btn));
        // Creating the sheet sets New_game's result, which the list passes on as RESULT_OK with
        // the new id in the game extra.
        shadowOf(list).receiveResult(toNew.intent, Activity.RESULT_OK, shadowOf(ng).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        int game = shadowOf(list).getResultIntent().getIntExtra("game", 0);
        assertEquals("Sheet A,5000,1,10", query("Select name, cash_value, current_move, status From games Where _id=?", game));
        shadowOf(main).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // After main gets the result and is paused and resumed, its toolbar shows the new sheet's
        // name and cash.
        mainCtl.pause().resume();
        assertEquals("Sheet A", ((TextView) main.findViewById(R.id.game_name)).getText().toString());
        assertEquals("5000", ((TextView) main.findViewById(R.id.cash_val_toolbar)).getText().toString());
    }

    @Test
    public void openingAssetIsBoughtWithoutCashAtMoveZero() {
        profession("Pilot");
        New_game ng = newGameWith("Pilot");
        ViewGroup place = ng.findViewById(R.id.profi_info_place);
        // The add button in the third section of the profession info starts Buy_asset with request
        // code 5.
        click(((ViewGroup) ((ViewGroup) place.getChildAt(2)).getChildAt(0)).getChildAt(1));
        ShadowActivity.IntentForResult toBuy = shadowOf(ng).getNextStartedActivityForResult();
        assertEquals(5, toBuy.requestCode);

        Buy_asset buy = Robolectric.buildActivity(Buy_asset.class, toBuy.intent).setup().get();
        idle();
        tap((ViewGroup) buy.findViewById(R.id.views_place), "Real estate");
        ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) buy.findViewById(R.id.list_place)).getChildAt(1)).getChildAt(0);
        type(form, "Name", "Duplex");
        type(form, "Quantity", "1");
        type(form, "Price", "50000");
        type(form, "Passive income", "300");
        click(buy.findViewById(R.id.list_btn));
        accept();
        // Buy_asset only returns the asset, with buy type 10 and asset type 2 for real estate, and
        // writes no transaction.
        Bundle assetData = shadowOf(buy).getResultIntent().getBundleExtra("assetData");
        assertEquals(10, assetData.getInt("buyType"));
        assertEquals(2, assetData.getInt("assetType"));
        assertEquals("", query("Select * From transactions"));

        shadowOf(ng).receiveResult(toBuy.intent, Activity.RESULT_OK, shadowOf(buy).getResultIntent());
        assertTrue(texts(place).contains("Duplex"));
        ((EditText) ng.findViewById(R.id.cash_money)).setText("1000");
        click(ng.findViewById(R.id.create_game_btn));
        // Creating the sheet stores the opening asset at move 0 with value 0, so it costs no cash.
        assertEquals("0,10,2,Duplex;1.0;50000.0;300.0,0", query("Select move_num, action_id, item_id, params, value From transactions"));
    }

    @Test
    public void anotherSheetIsChosenFromTheDrawer() {
        sheet("B", 700);
        sheet("A", 100);
        // cur_move 4 is in the preferences, yet sheet B opens at its stored move 1 with its own
        // 700 cash.
        app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).edit().putInt("cur_move", 4).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        // The drawer slides in over a second of frames, which Robolectric does not draw by itself.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Advancing the clock a second and computing the scroll settle the drawer's slide, so
        // isDrawerOpen holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The drawer's game button opens Start_page, and tapping the B row restarts main with
        // CLEAR_TOP.
        click(main.findViewById(R.id.game_oper_btn));
        Intent toList = shadowOf(main).getNextStartedActivity();
        Start_page list = Robolectric.buildActivity(Start_page.class, toList).setup().get();
        tap((ViewGroup) list.findViewById(R.id.list_place), "B|Teacher B");

        Intent restart = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("B", ((TextView) again.findViewById(R.id.game_name)).getText().toString());
        assertEquals("Teacher B", ((TextView) again.findViewById(R.id.profi_name)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.move_show)).getText().toString());
        assertEquals("700", ((TextView) again.findViewById(R.id.cash_val_toolbar)).getText().toString());
    }

    @Test
    public void deletedSheetIsClosedAndTheListOpens() {
        int game = sheet("A", 100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Deleting the open sheet after accept sets its status to 20, removes game_id and starts
        // Start_page in a new task.
        click(main.findViewById(R.id.del_game_btn));
        accept();
        assertEquals("20", query("Select status From games Where _id=?", game));
        assertFalse(app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).contains("game_id"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Start_page.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

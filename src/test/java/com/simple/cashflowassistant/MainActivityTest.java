/*
 * Drives the main screen under Robolectric against sheets that Fixtures writes straight into the
 * client database. Each sheet also becomes the current game in the clientInfo preferences. Each
 * test then builds MainActivity and drains the main looper, so work the activity posted has run
 * before anything is read. Taps are checked through the texts on screen, the rows left in
 * transactions, the stored preferences and the intent main starts next.
 */
package com.simple.cashflowassistant;

import static com.simple.cashflowassistant.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen, its actions dialog and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The asset type names as the buy and sell cards list them, joined with " | "; the cards must
     * show them in this order.
     */
    static final String TYPES = "Stocks | Real estate | Business | Network companies | Call option | Put option | Other";

    MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle, but work posted to the main looper only runs once the looper
        // is drained here.
        idle();
        return main;
    }

    String shown(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    AlertDialog actions(MainActivity main) {
        // Opens the actions dialog with the action button; dialog() fails the test when no alert
        // dialog is showing.
        click(main.findViewById(R.id.action_btn));
        return dialog();
    }

    @Test
    public void balanceSheetShowsTheTablesAndStoresThePaydayCashFlow() {
        sheet("A", 1000);
        transact(1, 10, 2, "Duplex;1.0;50000.0;300.0", 5000);
        String balance = texts(start().findViewById(R.id.contentPlace));
        assertTrue(balance, balance.contains("Salary|3000|") && balance.contains("Duplex|300|"));
        // Income is the fixture profession's 3000 salary plus the duplex's last parameter, 300, as
        // passive income: 3300.
        assertTrue(balance, balance.contains("Passive income 300|Total income 3300|"));
        // Expenses are the sum of Fixtures.EXPENSES, 500 + 400 + 100 + 150 + 50 + 200 = 1400,
        // leaving 3300 − 1400 = 1900 a month.
        assertTrue(balance, balance.contains("Total expenses   1400|") && balance.contains("Monthly income = 1900|"));
        assertTrue(balance, balance.contains("Assets|") && balance.contains("Duplex   |") && balance.contains("Home mortgage|40000|"));
        // The same 1900 must also be stored under month_income in the gameInfo preferences.
        assertEquals(1900f, app().getSharedPreferences("gameInfo", Context.MODE_PRIVATE).getFloat("month_income", 0), 0);
    }

    @Test
    public void actionsDialogCountsOperationsAndOpensTheCards() {
        sheet("A", 1000);
        // The move-0 row counts toward the total of 2 but not toward this move's count of 1,
        // because the current move is 1.
        transact(0, 10, 2, "Duplex;1.0;50000.0;300.0", 0);
        transact(1, 50, 0, "Bonus", 100);
        MainActivity main = start();
        AlertDialog dialog = actions(main);
        assertEquals("Move №1", ((TextView) dialog.findViewById(R.id.cur_move_name)).getText().toString());
        assertEquals("Total operations - 2", ((TextView) dialog.findViewById(R.id.all_operations)).getText().toString());
        assertEquals("Operations this move - 1", ((TextView) dialog.findViewById(R.id.move_operations)).getText().toString());
        String cards = texts(dialog.findViewById(R.id.base_actions));
        assertTrue(cards, cards.contains("Buy an asset|" + TYPES + "|"));
        assertTrue(cards, cards.contains("Liability operations|Decrease liability | Extra expense | Take bank loan | Child born | New liability | |"));
        assertTrue(cards, cards.contains("Cash operations|Income | Expense | Get paid | Pay expenses | Cash set by hand | |"));

        tap((ViewGroup) dialog.findViewById(R.id.base_actions), "Sell an asset|" + TYPES);
        assertEquals(Sell_asset.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishedMoveAdvancesTheCounter() {
        sheet("A", 1000);
        MainActivity main = start();
        // Ending the move asks for confirmation, and only accept moves cur_move from 1 to 2 and
        // shows 2 in the toolbar.
        click(actions(main).findViewById(R.id.move_end));
        accept();
        assertEquals(2, app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).getInt("cur_move", 0));
        assertEquals("2", shown(main, R.id.move_show));
    }

    @Test
    public void revertedOperationLeavesCashAndTables() {
        sheet("A", 1000);
        int income = transact(1, 50, 0, "Bonus", 300);
        MainActivity main = start();
        assertEquals("1300", shown(main, R.id.cash_val_toolbar));
        click(actions(main).findViewById(R.id.revert_action));
        accept();
        // Reverting keeps the row but sets its status from 10 to 100, and the cash falls back from
        // 1300 to 1000.
        assertEquals("100", query("Select status From transactions Where _id=?", income));
        assertEquals("1000", shown(main, R.id.cash_val_toolbar));
    }

    @Test
    public void negativeBalanceOffersARoundedBankLoan() {
        // A sheet starting at −1500 makes main offer a 2000$ bank loan at once, in a dialog.
        sheet("A", -1500);
        MainActivity main = start();
        assertTrue(texts(dialog().findViewById(R.id.info_place)).contains("2000$"));
        accept();
        // Accepting stores action 42 on liability 7, the bank loan, and cash becomes −1500 + 2000
        // = 500.
        assertEquals("42,7,2000", query("Select action_id, item_id, value From transactions"));
        assertEquals("500", shown(main, R.id.cash_val_toolbar));
    }

    @Test
    public void cashCountOffHidesCashAndTheCashCard() {
        sheet("A", 1000);
        MainActivity main = start();
        click(main.findViewById(R.id.is_cash_count));
        // Choosing No stores cashCount false and finishes main. The rebuilt main has no cash
        // place, reads No in the drawer and has no cash card.
        choose("No");
        assertFalse(app().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("cashCount", true));
        assertTrue(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.cash_val_place).getVisibility());
        assertEquals("No", ((TextView) again.findViewById(R.id.is_cash_count).findViewById(R.id.menu_val)).getText().toString());
        assertFalse(texts(actions(again).findViewById(R.id.base_actions)).contains("Cash operations"));
    }

    @Test
    public void russianShowsRussianStringsAndReferenceNames() {
        sheet("A", 1000);
        MainActivity main = start();
        click(main.findViewById(R.id.lang_choose));
        // Picking Russian stores lang ru and restarts main, which then takes drawer strings and
        // liability names in Russian.
        choose("Русский");
        assertEquals("ru", app().getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("lang", ""));

        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Учёт наличных", ((TextView) again.findViewById(R.id.is_cash_count).findViewById(R.id.menu_name)).getText().toString());
        String balance = texts(again.findViewById(R.id.contentPlace));
        assertTrue(balance, balance.contains("Активы|") && balance.contains("Ипотека|40000|"));
    }

    @Test
    public void rateOpensTheStoreFromTheDrawerAndAfterThreeSheets() {
        sheet("A", 1000);
        sheet("B", 1000);
        // Each call to sheet overwrites game_id, so the last of the three sheets is the current
        // one.
        int game = sheet("C", 1000);
        MainActivity main = start();
        click(main.findViewById(R.id.app_rate));
        assertEquals("market://details?id=com.simple.cashflowassistant", shadowOf(main).getNextStartedActivity().getData().toString());

        // Building main with the new_game extra, here with three sheets stored, must show the star
        // rating dialog.
        MainActivity chosen = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("new_game", game)).setup().get();
        ViewGroup stars = dialog().findViewById(R.id.star_place);
        // Child 3 of the star row is the fourth star, so the stored mark is 4; accepting opens the
        // store page with ACTION_VIEW.
        click(stars.getChildAt(3));
        accept();
        Intent market = shadowOf(chosen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.simple.cashflowassistant", market.getData().toString());
        assertEquals(4, app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).getInt("rate_game_mark", 0));
        assertEquals(3, app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).getInt("rate_game_pos", 0));
    }

    @Test
    public void emailOpensASendChooser() {
        sheet("A", 1000);
        MainActivity main = start();
        // The email entry wraps an ACTION_SEND intent of type message/rfc822 in a chooser.
        click(main.findViewById(R.id.send_email));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("message/rfc822", send.getType());
    }
}

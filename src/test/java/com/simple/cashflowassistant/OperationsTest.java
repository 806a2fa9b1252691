/*
 * Opens each operation screen on a sheet stored by Fixtures, fills its fields and confirms through
 * the dialog. Each operation takes two steps: the screen's button opens a dialog, and only
 * accept() writes. The test then checks the row written to transactions, along with the cash and
 * held assets that CustomElements replays from those rows.
 */
package com.simple.cashflowassistant;

import static com.simple.cashflowassistant.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The operation screens. */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    /**
     * Cash at move 1, replayed by CustomElements from the sheet's starting cash and its
     * operations.
     */
    float cash() {
        return new CustomElements(app()).getCashValue(1);
    }

    /**
     * The params of the first asset held at move 1; throws when none is held.
     */
    String heldParams() {
        return new CustomElements(app()).myAssets(1).get(0).getString("params");
    }

    @Test
    public void boughtAssetIsPaidFromCash() {
        sheet("A", 2000);
        Buy_asset buy = Robolectric.buildActivity(Buy_asset.class).setup().get();
        idle();
        // The buy form is the first child of list_place's second entry, and type() finds its rows
        // by label.
        ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) buy.findViewById(R.id.list_place)).getChildAt(1)).getChildAt(0);
        type(form, "Quantity", "100");
        type(form, "Price", "5");
        assertTrue(texts(buy.findViewById(R.id.list_place)).contains("Payment = 500$"));
        click(buy.findViewById(R.id.list_btn));
        accept();
        // Payment 100 × 5 = 500 is stored as move 1, action 10, item 1, with params
        // quantity;price, leaving 2000 − 500 = 1500.
        assertEquals("1,10,1,1;100.0;5.0,500", query("Select move_num, action_id, item_id, params, value From transactions"));
        assertEquals(1500f, cash(), 0);
    }

    @Test
    public void soldPartLowersQuantityAndRaisesCash() {
        sheet("A", 1000);
        int bought = transact(1, 10, 1, "1;100.0;5.0", 500);
        Sell_asset sell = Robolectric.buildActivity(Sell_asset.class).setup().get();
        click(((ViewGroup) sell.findViewById(R.id.list_place)).getChildAt(0));
        ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog().findViewById(R.id.info_place)).getChildAt(0)).getChildAt(1);
        assertTrue(texts(form).contains("Quantity|100|"));
        type(form, "Quantity", "40");
        type(form, "Price today", "8");
        accept();
        // The sale's item_id is the purchase's row id and its value is 40 × 8 = 320. The quantity
        // left is 100 − 40 = 60, and cash is 1000 − 500 + 320 = 820.
        assertEquals("21," + bought + ",40.0;8.0,320", query("Select action_id, item_id, params, value From transactions Where action_id<>10"));
        assertEquals("1;60.0;5.0", heldParams());
        assertEquals(820f, cash(), 0);
    }

    Change_asset openHeldAsset() {
        sheet("A", 1000);
        transact(1, 10, 1, "1;100.0;5.0", 500);
        Change_asset change = Robolectric.buildActivity(Change_asset.class).setup().get();
        click(((ViewGroup) change.findViewById(R.id.assets_list)).getChildAt(0));
        return change;
    }

    @Test
    public void modifiedAssetKeepsTheEditedParams() {
        Change_asset change = openHeldAsset();
        type((ViewGroup) ((ViewGroup) change.findViewById(R.id.asset_data)).getChildAt(0), "Quantity", "120");
        click(change.findViewById(R.id.mod_asset_btn));
        // Cancel writes no action 30 row and leaves the screen open; accept then stores the edited
        // params on the held asset.
        click(dialog().findViewById(R.id.cancel_btn));
        assertEquals("", query("Select * From transactions Where action_id=30"));
        assertFalse(change.isFinishing());
        click(change.findViewById(R.id.mod_asset_btn));
        accept();
        assertEquals("30,1;120.0;5.0", query("Select action_id, params From transactions Where action_id=30"));
        assertEquals("1;120.0;5.0", heldParams());
    }

    @Test
    public void deletedAssetIsGoneAndCancelKeepsIt() {
        Change_asset change = openHeldAsset();
        click(change.findViewById(R.id.del_asset_btn));
        // As with modify, cancel writes nothing; accept writes action 90 and removes the asset
        // from the held list.
        click(dialog().findViewById(R.id.cancel_btn));
        assertEquals("", query("Select * From transactions Where action_id=90"));
        click(change.findViewById(R.id.del_asset_btn));
        accept();
        assertEquals("90,1", query("Select action_id, item_id From transactions Where action_id=90"));
        assertTrue(new CustomElements(app()).myAssets(1).isEmpty());
    }

    @Test
    public void liabilityIsDecreasedWithinItsValueAndABankLoanTaken() {
        sheet("A", 50000);
        Liability_operations lia = Robolectric.buildActivity(Liability_operations.class).setup().get();
        idle();
        EditText decrease = lia.findViewById(R.id.decrease_val);
        // 50000 is more than the fixture's 40000 mortgage and the field keeps nothing; 10000 is
        // recorded as action 40 on liability 2.
        decrease.setText("50000");
        assertEquals("", decrease.getText().toString());
        decrease.setText("10000");
        click(lia.findViewById(R.id.decrease_btn));
        accept();
        assertEquals("40,2,10000", query("Select action_id, item_id, value From transactions"));

        lia = Robolectric.buildActivity(Liability_operations.class).setup().get();
        // Reopened, the mortgage reads 40000 − 10000 = 30000, with its payment down from 400 to
        // 300.
        assertTrue(texts(lia.findViewById(R.id.decrease_lia_info)).contains("30000 / 300"));
        ((EditText) lia.findViewById(R.id.add_credit_val)).setText("5000");
        click(lia.findViewById(R.id.add_credit_btn));
        accept();
        // The loan needs accept and then the got-it notice before the screen finishes; cash
        // becomes 50000 − 10000 + 5000 = 45000.
        click(dialog().findViewById(R.id.gotit_btn));
        assertTrue(lia.isFinishing());
        assertEquals("42,7,5000", query("Select action_id, item_id, value From transactions Where action_id=42"));
        assertEquals(50000f - 10000f + 5000f, cash(), 0);
    }

    @Test
    public void newLiabilityNeedsADescriptionAndValues() {
        sheet("A", 1000);
        Liability_operations lia = Robolectric.buildActivity(Liability_operations.class).setup().get();
        // A two-character name and then a zero value each raise the toast, and only the third try
        // reaches the dialog.
        String[][] tries = {{"ab", "100", "2000"}, {"Boat", "100", "0"}, {"Boat", "100", "2000"}};
        for (String[] t : tries) {
            ((EditText) lia.findViewById(R.id.new_lia_name).findViewById(R.id.string_value)).setText(t[0]);
            ((EditText) lia.findViewById(R.id.expense_val).findViewById(R.id.value)).setText(t[1]);
            ((EditText) lia.findViewById(R.id.lia_val).findViewById(R.id.value)).setText(t[2]);
            click(lia.findViewById(R.id.add_liability_btn));
        }
        assertEquals("Enter a description of at least 3 characters and non-zero amounts", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        accept();
        assertEquals("44,0,Boat;100;2000", query("Select action_id, item_id, params From transactions"));
    }

    @Test
    public void cashOperationsMoveCashWithTheirSigns() {
        sheet("A", 1000);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each row holds an input field (0 for none), a button and the cash expected afterwards.
        // The steps are 1000 + 300, − 100, the 1600 payday (3000 salary less 1400 expenses), −
        // 1400 expenses, and finally cash set by hand to 2500.
        int[][] steps = {{R.id.pay_income_val, R.id.pay_income_btn, 1300}, {R.id.pay_expense_val, R.id.pay_expense_btn, 1200},
                {0, R.id.month_income_btn, 2800}, {0, R.id.month_expense_btn, 1400}, {R.id.current_cash_value, R.id.cur_cash_btn, 2500}};
        String[] typed = {"300", "100", "", "", "2500"};
        for (int i = 0; i < steps.length; i++) {
            Cash_operations ops = Robolectric.buildActivity(Cash_operations.class).setup().get();
            if (steps[i][0] != 0) ((EditText) ops.findViewById(steps[i][0])).setText(typed[i]);
            click(ops.findViewById(steps[i][1]));
            accept();
            assertTrue(ops.isFinishing());
            assertEquals(steps[i][2], cash(), 0);
        }
        assertEquals("50,300|51,100|52,1600|53,1400|55,2500", query("Select action_id, value From transactions"));
    }

    @Test
    public void operationListShowsActiveOperationsNewestFirst() {
        sheet("A", 1000);
        transact(1, 10, 2, "Duplex;1.0;50000.0;300.0", 5000);
        int reverted = transact(1, 51, 0, "Repair", 70);
        // Status 100 marks the repair as reverted, so it is not listed.
        db().execSQL("Update transactions Set status=100 Where _id=?", new Object[]{reverted});
        transact(2, 50, 0, "Bonus", 300);
        transact(0, 10, 7, "1;10.0;4.0", 0);
        // Three rows remain: the move-2 bonus first, then the duplex, then the move-0 entry on
        // item 7, shown as a debt.
        ViewGroup list = Robolectric.buildActivity(Show_assets.class).setup().get().findViewById(R.id.list_place);
        assertEquals(3, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains("Income|") && texts(list.getChildAt(0)).contains("Bonus"));
        assertTrue(texts(list.getChildAt(1)).contains("Real estate Duplex|"));
        assertTrue(texts(list.getChildAt(2)), texts(list.getChildAt(2)).contains("Debt 10 shares|"));
    }
}

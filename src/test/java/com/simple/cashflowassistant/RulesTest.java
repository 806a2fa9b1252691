/*
 * Writes operation rows straight into transactions and asks CustomElements for the liabilities,
 * cash and held assets at a given move, with no screen involved. held() stores the move as
 * cur_move and lists the params of each asset held at that move, separated by spaces.
 */
package com.simple.cashflowassistant;

import static com.simple.cashflowassistant.Fixtures.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The replay rules the balance sheet and cash rest on (CustomElements). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    void move(int move) {
        app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).edit().putInt("cur_move", move).commit();
    }

    String held(int move) {
        move(move);
        StringBuilder sb = new StringBuilder();
        for (Bundle asset : new CustomElements(app()).myAssets(move)) sb.append(asset.getString("params")).append(" ");
        return sb.toString().trim();
    }

    @Test
    public void liabilityActionsAreReplayed() {
        sheet("A", 1000);
        int profession = Integer.parseInt(query("Select profession_id From games"));
        // Mortgage down 10000, a 100 extra expense on other, a 5000 bank loan, a child at move 1
        // and another at move 2, and a boat at move 2.
        transact(1, 40, 2, null, 10000);
        transact(1, 41, 6, "Gift", 100);
        transact(1, 42, 7, null, 5000);
        transact(1, 43, 8, null, 0);
        transact(2, 43, 8, null, 0);
        transact(2, 44, 0, "Boat;100;2000", 0);
        transact(3, 44, 0, "Yacht;900;9000", 0); // a later move is not yet owed at move 2
        ArrayList<Bundle> lia = new CustomElements(app()).myLiabilities(2, profession);
        // 400/40000 become 300/30000, other is 200 + 100, the loan pays 500 on 5000, and two
        // children at 200 make 400. Rows without debt have no lia_value.
        String[] expected = {"Taxes 500.0 null", "Mortgage payment 300.0 30000.0", "School loan payment 100.0 10000.0",
                "Car loan payment 150.0 5000.0", "Credit card payment 50.0 2000.0", "Other expenses 300.0 null",
                "Bank loan payment 500.0 5000.0", "Child expenses 400.0 null", "Boat 100.0 2000.0"};
        assertEquals(expected.length, lia.size());
        for (int i = 0; i < expected.length; i++) {
            Bundle b = lia.get(i);
            assertEquals(expected[i], b.getString("expense_name") + " " + b.getFloat("expense_value") + " " + (b.containsKey("lia_value") ? b.getFloat("lia_value") : null));
        }
        assertEquals(2, lia.get(7).getInt("child_count"));
    }

    @Test
    public void manualCashReplacesEverythingBeforeIt() {
        sheet("A", 1000);
        // Move 1: 1000 − 300 + 200 = 900, then cash set by hand to 800, which discards everything
        // earlier, then − 100 = 700. Move 2 adds the 1000 payday: 1700.
        transact(1, 10, 1, "1;60.0;5.0", 300);
        transact(1, 50, 0, "Bonus", 200);
        transact(1, 55, 0, null, 800);
        transact(1, 51, 0, "Repair", 100);
        transact(2, 52, 0, null, 1000);
        CustomElements ce = new CustomElements(app());
        assertEquals(700f, ce.getCashValue(1), 0);
        assertEquals(1700f, ce.getCashValue(2), 0);
    }

    @Test
    public void partialSalesLowerTheQuantityUntilTheAssetIsGone() {
        sheet("A", 1000);
        int bought = transact(1, 10, 1, "1;100.0;5.0", 500);
        // 100 − 40 leaves 60, and selling those 60 at move 2 removes the asset.
        transact(1, 21, bought, "40.0;8.0", 320);
        assertEquals("1;60.0;5.0", held(1));
        transact(2, 21, bought, "60.0;9.0", 540);
        assertEquals("", held(2));
    }

    @Test
    public void optionsAndTermedAssetsExpire() {
        sheet("A", 1000);
        // Bought at move 1, the option is held at move 4 but not at 5, and the bond at move 3 but
        // not at 4.
        transact(1, 10, 5, "2;10.0;1.0", 10);
        transact(1, 10, 8, "Bond;1.0;100.0;10.0;2.0", 100);
        assertEquals("2;10.0;1.0 Bond;1.0;100.0;10.0;2.0", held(3));
        assertEquals("2;10.0;1.0", held(4));
        assertEquals("", held(5));
    }

    @Test
    public void networkCompaniesEarnOnlyUpToTheLevelReached() {
        sheet("A", 1000);
        // The level-3 company shows income 0 while only level 1 is held, and 30 once level 2 is
        // bought at move 2.
        transact(1, 10, 4, "NetA;1;1.0;100.0;10.0", 100);
        transact(1, 10, 4, "NetC;3;1.0;100.0;30.0", 100);
        assertEquals("NetA;1;1.0;100.0;10.0 NetC;3;1.0;100.0;0", held(1));
        transact(2, 10, 4, "NetB;2;1.0;100.0;20.0", 100);
        assertEquals("NetA;1;1.0;100.0;10.0 NetC;3;1.0;100.0;30.0 NetB;2;1.0;100.0;20.0", held(2));
    }
}

/*
 * Checks InfoDBHelper's look-ups between English names, Russian names and ids, the parameter order
 * of asset types and actions, and the range filters on number fields.
 */
package com.simple.cashflowassistant;

import static com.simple.cashflowassistant.Fixtures.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The reference database's look-ups and the number filters of the forms. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceDataTest {

    @Test
    public void namesFollowTheLanguage() {
        InfoDBHelper info = new InfoDBHelper(app());
        assertEquals("Bank loan", info.getNameFromRus("Кредит банка"));
        assertEquals("Кредит банка", info.getRusFromName("Bank loan"));
        assertEquals(7, info.getLiaByName("Bank loan"));
        assertEquals("Bank loan payment", info.getExpenseNameByID(7));
        app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("lang", "ru").commit();
        // With lang ru stored, a Russian name taken through its English name and id comes back as
        // the Russian name.
        assertEquals("Кредит банка", info.getLiaNameByID(info.getLiaByName(info.getNameFromRus("Кредит банка"))));
        assertEquals(40, info.getActionID(info.getNameFromRus("Уменьшить пассив")));
    }

    @Test
    public void assetTypesAndActionsKeepTheirParameterOrder() {
        InfoDBHelper info = new InfoDBHelper(app());
        int network = info.getAssetTypeID("Network companies");
        assertEquals(Arrays.asList("Name", "Type", "Quantity", "Price", "Passive income"), info.getAssetTypeParams(network));
        assertEquals(1, info.getAssetTypeParamPos(network, "Type"));
        assertEquals(-1, info.getAssetTypeParamPos(network, "Moves"));
        // Action 21 takes quantity and then price today, the order of a sale's params.
        assertEquals("Quantity", info.getParamName(info.getActionParams(21).get(0)));
        assertEquals("Price today", info.getParamName(info.getActionParams(21).get(1)));
        // Short sales list the same named assets as type 1, and network companies list none.
        assertEquals(info.getAssetsByType(1), info.getAssetsByType(info.getAssetTypeID("Short sales")));
        assertEquals(0, info.getAssetsByType(network).size());
        String ticker = info.getAssetsByType(1).get(2);
        assertEquals(ticker, info.getAssetName(info.getAssetID(ticker)));
    }

    CharSequence edit(InputFilter filter, String before, String typed) {
        // Filters typed as if appended to before; a null result keeps the input and an empty
        // result drops it.
        return filter.filter(typed, 0, typed.length(), new SpannableString(before), before.length(), before.length());
    }

    @Test
    public void filtersKeepTypedNumbersInRange() {
        InputFilter whole = new InputFilterMinMax(0, 100);
        // 10 then 0 is 100, the bound, and is kept; 101 is dropped. 50.0 passes, 5.5 does not, and
        // a lone minus passes only when the minimum is negative.
        assertNull(edit(whole, "10", "0"));
        assertEquals("", edit(whole, "10", "1").toString());
        assertNull(edit(whole, "", "50.0"));
        assertEquals("", edit(whole, "5", ".5").toString());
        assertEquals("", edit(whole, "", "-").toString());
        assertNull(edit(new InputFilterMinMax(-10, 10), "", "-"));
        InputFilter decimal = new InputFilterMinMaxFloat(0, 100);
        // 99.5 is kept, while 100.5 exceeds 100 and a letter is no number.
        assertNull(edit(decimal, "99", ".5"));
        assertEquals("", edit(decimal, "100", ".5").toString());
        assertEquals("", edit(decimal, "1", "x").toString());
    }
}

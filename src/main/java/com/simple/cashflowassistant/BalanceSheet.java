package com.simple.cashflowassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * The current sheet's income, expense, asset and liability tables, as MainActivity shows them in
 * contentPlace. It also stores the payday cash flow (total revenue less total expense) as
 * "month_income" in gameInfo, where Cash_operations reads it.
 */
public class BalanceSheet extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        CustomElements customElements = new CustomElements(context);
        int game_id = context.getSharedPreferences("clientInfo", Context.MODE_PRIVATE).getInt("game_id", 0);

        LinearLayout basic = new LinearLayout(context);
        basic.setOrientation(LinearLayout.VERTICAL);
        basic.setPadding(8, 8, 8, 8);
        // incomeTableShow and expenseTableShow write "sum_income" and "sum_expense" to gameInfo.
        basic.addView(customElements.incomeTableShow(game_id));
        basic.addView(customElements.expenseTableShow(game_id));
        SharedPreferences gameInfo = context.getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
        float month_income = gameInfo.getFloat("sum_income", 0) - gameInfo.getFloat("sum_expense", 0);
        gameInfo.edit().putFloat("month_income", month_income).apply();
        basic.addView(CustomElements.nameText(context, getString(R.string.monthly_income) + " = " + CustomElements.normalFloatStringShow(month_income),
                getResources().getColor(month_income >= 0 ? R.color.colorIncome : R.color.colorExpense)));
        basic.addView(customElements.assetsTableShow());
        basic.addView(customElements.liabilityTableShow(game_id));

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(basic);
        return scrollView;
    }
}

/*
 * Builds the views and dialogs of a cash-flow board game, and works out the game's assets,
 * liabilities and cash by replaying stored transactions. myAssets, myLiabilities and getCashValue
 * read the status-10 transactions of the game stored under "game_id", up to a given move, in
 * move_num then _id order. Each applies the action codes it handles to the starting values taken
 * from the profession and game rows. The table builders call these replays, lay the results out in
 * TableLayouts, and write totals ("passive_income", "sum_income", "sum_expense") into the
 * "gameInfo" preferences. Editors are put together from the static editElem, listElem and
 * stringEditElem factories and read back into ";"-joined param strings by getStringFromTable,
 * while the static dialog and widget helpers report user choices through Handler messages carrying
 * Bundle data.
 */
package com.simple.cashflowassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CustomElements {
    /**
     * Context used by the instance methods for inflation, resources, preferences and starting
     * activities.
     */
    Context myContext;
    FrameLayout.LayoutParams baseParams;
    /**
     * Helper over the catalogue data (names, asset types, liabilities, actions); expenseTableEdit,
     * liabilityTableEdit and myLiabilities query its myDataBase directly and do not close it.
     */
    InfoDBHelper ObjectHelperDB;
    /**
     * Helper over the per-user tables (professions, games, transactions); the instance methods
     * open a readable handle from it for each query batch.
     */
    ClientDBHelper clientHelperDB;
    /**
     * Preferences holding the current game ("game_id"), the current move ("cur_move"), the
     * rating-prompt state and the ad timing; the transaction replays filter by the game_id read
     * from here.
     */
    SharedPreferences clientInfo;

    /**
     * All helpers are created once here, so every instance method depends on the context passed in
     * staying usable for resources and database access.
     */
    public CustomElements(Context context){
        myContext = context;
        baseParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ObjectHelperDB = new InfoDBHelper(myContext);
        clientHelperDB = new ClientDBHelper(myContext);
        clientInfo = myContext.getSharedPreferences("clientInfo", Context.MODE_PRIVATE);
    }

    /**
     * Builds the income editor: a coloured header, then at most one "earnings" edit field. propID
     * 0 (a new profession) always gets the field, a positive id gets it only when that profession
     * row exists, and a negative id gets the header alone.
     */
    LinearLayout incomeTableEdit(int propID){
        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(myContext);
        tv.setText(myContext.getString(R.string.incomes));
        tv.setBackgroundColor(myContext.getResources().getColor(R.color.colorIncome));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);
        tv.setPadding(8,0,0,0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        basic.addView(tv);

        if (propID==0){
            basic.addView(editElem(myContext, myContext.getString(R.string.earnings), "", myContext.getResources().getColor(R.color.colorIncome)));
        }
        else {
            if (propID>0) {
                SQLiteDatabase db = clientHelperDB.getReadableDatabase();
                Cursor cursor = db.rawQuery("Select earnings From professions Where _id=?", new String[]{String.valueOf(Math.abs(propID))});
                // Only the existence of the profession row is checked; the stored earnings value
                // is not copied, so the field starts empty in this case as well.
                if (cursor.moveToFirst()) {
                    basic.addView(editElem(myContext, myContext.getString(R.string.earnings), "", myContext.getResources().getColor(R.color.colorIncome)));
                }
                cursor.close();
                db.close();
            }
        }
        return basic;
    }

    /**
     * A positive playID is a game id: the game's profession is looked up, and the assets held at
     * the stored "cur_move" are passed on, so passive income and the totals are shown. Zero or a
     * negative value is taken as a profession id with its sign dropped and no assets, which yields
     * the earnings row only and an empty summary bar.
     */
    LinearLayout incomeTableShow(int playID){
        if (playID>0){
            SQLiteDatabase db = clientHelperDB.getReadableDatabase();
            Cursor cursor = db.rawQuery("Select profession_id From games Where _id=?", new String[]{String.valueOf(Math.abs(playID))});
            // profID stays 0 when the game row is missing, and the earnings lookup below then runs
            // against profession id 0.
            int profID=0;
            if (cursor.moveToFirst()){
                profID = cursor.getInt(0);
            }
            cursor.close();
            db.close();
            return incomeTableShow(profID, myAssets(clientInfo.getInt("cur_move", 0)));
        }
        else return incomeTableShow(Math.abs(playID), null);
    }

    //выведем таблицу доходов
    LinearLayout incomeTableShow(int propID, ArrayList<Bundle> assets){
        // The layout order is header, black summary bar, then table. The summary bar is added
        // before its contents are known and is filled only after the asset loop has summed the
        // passive income.
        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(myContext);
        tv.setText(myContext.getString(R.string.incomes));
        tv.setBackgroundColor(myContext.getResources().getColor(R.color.colorIncome));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);
        tv.setPadding(8,0,0,0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        basic.addView(tv);
        LinearLayout summary = new LinearLayout(myContext);
        summary.setOrientation(LinearLayout.HORIZONTAL);
        summary.setBackgroundColor(myContext.getResources().getColor(R.color.colorBlack));
        basic.addView(summary);
        TableLayout table = new TableLayout(myContext);
        basic.addView(table);

        float earningsSum=0f;
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        // The earnings row appears only when the profession exists, and its value is the only part
        // of earningsSum.
        Cursor cursor = db.rawQuery("Select earnings From professions Where _id=?", new String[]{String.valueOf(Math.abs(propID))});
        if (cursor.moveToFirst()) {
            TableRow tr = new TableRow(myContext);
            tr.setPadding(8,8,8,8);
            tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tr.setBackground(myRectangle(myContext.getResources().getColor(R.color.colorIncome)));
            tr.addView(nameText(myContext, myContext.getString(R.string.earnings)));
            tr.addView(simpleText(myContext, String.valueOf(cursor.getInt(0))));
            table.addView(tr);
            earningsSum += cursor.getInt(0);
        }
        cursor.close();
        db.close();

        // The summary texts and the stored totals exist only when an asset list is supplied; with
        // null, the summary bar stays empty and the preferences are left untouched.
        if (assets!=null){
            float passiveIncSum=0f;
            for (int ii=0; ii<assets.size(); ii++) {
                // params holds the field values joined by ";", in the same order as the parameter
                // names of the asset type.
                String[] mParams =  assets.get(ii).getString("params").split(";");
                // Finds where the localized passive-income parameter sits within this asset type;
                // types without it return -1 and get no row, so only income-producing assets are
                // listed.
                int passiveIncPos = ObjectHelperDB.getAssetTypeParams(assets.get(ii).getInt("assetType")).indexOf(ObjectHelperDB.getNameFromRus("Пассивный доход"));
                if (passiveIncPos>=0){
                    TableRow tr = new TableRow(myContext);
                    tr.setPadding(8,8,8,8);
                    tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tr.setBackground(myRectangle(myContext.getResources().getColor(R.color.colorIncome)));
                    tr.addView(nameText(myContext, ObjectHelperDB.getAssetTypeName(assets.get(ii).getInt("assetType")) + " " + getAssetNameByParams(assets.get(ii).getInt("assetType"), mParams[0])));
                    // Network-company assets above the level reached have this field set to "0" by
                    // myAssets, so they show a row that adds nothing. Example: fields "200" and
                    // "150.5" give passiveIncSum 350.5.
                    passiveIncSum += stringToFloat(mParams[passiveIncPos]);
                    tr.addView(simpleText(myContext, normalFloatStringShow(mParams[passiveIncPos])));
                    table.addView(tr);
                }
            }
            summary.addView(nameText(myContext, myContext.getString(R.string.passive_income) + " " + normalFloatStringShow(passiveIncSum), Color.parseColor("#ffffff")));
            // apply() writes the preference asynchronously. Example: earnings 3000 plus passive
            // income 350.5 stores sum_income 3350.5.
            myContext.getSharedPreferences("gameInfo", Context.MODE_PRIVATE).edit().putFloat("passive_income", passiveIncSum).apply();
            summary.addView(nameText(myContext, myContext.getString(R.string.total_revenue) + " " + normalFloatStringShow(earningsSum+passiveIncSum), Color.parseColor("#ffffff")));
            myContext.getSharedPreferences("gameInfo", Context.MODE_PRIVATE).edit().putFloat("sum_income", earningsSum+passiveIncSum).apply();
        }
        return basic;
    }

    /**
     * Turns an editor container back into a ";"-joined params string by walking its children in
     * order. Each child is recognized by the marker id it contains (name_val_elem, name_list_elem
     * or name_string_elem), and children with none of these, such as a header TextView, add
     * nothing.
     */
    static String getStringFromTable(LinearLayout tab){
        InfoDBHelper ObjectHelperDB = new InfoDBHelper(tab.getContext());
        int totalElement = tab.getChildCount();
        View element;
        String resVal="";
        for (int ii=0; ii<totalElement;ii++){
            element = tab.getChildAt(ii);
            // Numeric fields go through stringToFloat before concatenation, so a typed "12 500"
            // becomes "12500.0" and an empty field becomes "0.0".
            if (element.findViewById(R.id.name_val_elem)!=null){
                resVal += stringToFloat(((EditText)((LinearLayout)tab.getChildAt(ii)).findViewById(R.id.value)).getText().toString());
                // The separator is added unless this child is the container's last child.
                if (ii<totalElement-1) resVal +=";";
            }
            if (tab.getChildAt(ii).findViewById(R.id.name_list_elem)!=null){
                Spinner listelem = (Spinner)tab.getChildAt(ii).findViewById(R.id.spinner_elem);
                // For the spinner labelled with the localized "Актив" name, the asset's catalogue
                // id is stored instead of its display name; getAssetNameByParams maps that id back
                // when the string is shown.
                if (((TextView)tab.getChildAt(ii).findViewById(R.id.name_elem)).getText().toString().equals(ObjectHelperDB.getNameFromRus("Актив"))){
                    resVal += String.valueOf(ObjectHelperDB.getAssetID(listelem.getSelectedItem().toString()));
                }
                else resVal += listelem.getSelectedItem().toString();
                if (ii<totalElement-1) resVal +=";";
            }
            if (tab.getChildAt(ii).findViewById(R.id.name_string_elem)!=null){
                // normalString strips "?" and ";", so typed text cannot split into extra fields of
                // the params string.
                resVal += normalString(((EditText)((LinearLayout)tab.getChildAt(ii)).findViewById(R.id.string_value)).getText().toString());
                if (ii<totalElement-1) resVal +=";";
            }
        }
        return resVal;
    }

    /**
     * Walks the container the same way as getStringFromTable but returns the values in a raw list:
     * a Float for each numeric field, whatever getAssetID returns for the asset spinner, and the
     * String for other spinners and text fields. Free text is not passed through normalString
     * here.
     */
    static ArrayList getArrFromTable(LinearLayout tab){
        ArrayList resVal = new ArrayList();
        InfoDBHelper ObjectHelperDB = new InfoDBHelper(tab.getContext());
        int totalElement = tab.getChildCount();
        View element;
        for (int ii=0; ii<totalElement;ii++){
            element = tab.getChildAt(ii);
            if (element.findViewById(R.id.name_val_elem)!=null){
                resVal.add(stringToFloat(((EditText)((LinearLayout)tab.getChildAt(ii)).findViewById(R.id.value)).getText().toString()));
            }
            if (tab.getChildAt(ii).findViewById(R.id.name_list_elem)!=null){
                Spinner listelem = (Spinner)tab.getChildAt(ii).findViewById(R.id.spinner_elem);
                if (((TextView)tab.getChildAt(ii).findViewById(R.id.name_elem)).getText().toString().equals(ObjectHelperDB.getNameFromRus("Актив"))){
                    resVal.add(ObjectHelperDB.getAssetID(listelem.getSelectedItem().toString()));
                }
                else resVal.add(listelem.getSelectedItem().toString());
            }
            if (tab.getChildAt(ii).findViewById(R.id.name_string_elem)!=null){
                resVal.add(((EditText)((LinearLayout)tab.getChildAt(ii)).findViewById(R.id.string_value)).getText().toString());
            }
        }
        return resVal;
    }

    /**
     * Returns the raw text of the first numeric field whose label equals valName, or "" when there
     * is none; spinner and text fields are not searched.
     */
    static String getValueFromTable(LinearLayout tab, String valName){
        int totalElement = tab.getChildCount();
        View element;
        for (int ii=0; ii<totalElement;ii++){
            element = tab.getChildAt(ii);
            if (element.findViewById(R.id.name_val_elem)!=null){
                if (((TextView)tab.getChildAt(ii).findViewById(R.id.name_elem)).getText().toString().equals(valName)){
                    return ((EditText)((LinearLayout)tab.getChildAt(ii)).findViewById(R.id.value)).getText().toString();
                }
            }
        }
        return "";
    }

    /**
     * Looks up a named field in an asset params string by the position of valName among the asset
     * type's parameter names. Example: names [A, B, C] and sstring "7;100;25" with valName B give
     * index 1 and return "100". "0" is returned when the name is absent or the string has fewer
     * fields.
     */
    static String getValueOfString(Context context, String sstring, int assetID, String valName){
        ArrayList<String> asType = new InfoDBHelper(context).getAssetTypeParams(assetID);
        String[] mParams = sstring.split(";");
        int ind = asType.indexOf(valName);
        if (ind>=0 && ind<mParams.length) return mParams[ind];
        else return "0";
    }

    /**
     * The action's parameter ids are turned into names one by one, and the first whose name equals
     * valName gives the field at the same position of mParams. "0" is returned when no name
     * matches or the string is too short.
     */
    static String getValueFromAction(Context context, String mParams, int actionID, String valName){
        InfoDBHelper ObjectHelperDB = new InfoDBHelper(context);
        ArrayList<Integer> actParams = ObjectHelperDB.getActionParams(actionID);
        String[] finParams = mParams.split(";");
        for (int ii=0; ii<actParams.size(); ii++){
            if (ObjectHelperDB.getParamName(actParams.get(ii)).equals(valName) && ii<finParams.length){
                return finParams[ii];
            }
        }
        return "0";
    }

    /**
     * Builds the expense editor: one edit field for each catalogue liability row that has a
     * payment name, prefilled from the profession's expense_params when propID is positive.
     */
    LinearLayout expenseTableEdit(int propID){
        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(myContext);
        tv.setText(myContext.getString(R.string.expenses));
        tv.setBackgroundColor(myContext.getResources().getColor(R.color.colorExpense));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);
        tv.setPadding(8,0,0,0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        basic.addView(tv);
        //разберемся со значениями введенных велечин
        String[] propExEx;
        ArrayList<Float> expParams = new ArrayList<>();

        if (propID>0){
            SQLiteDatabase db = clientHelperDB.getReadableDatabase();
            Cursor cursor = db.rawQuery("Select expense_params From professions Where _id=?", new String[]{String.valueOf(propID)});
            if (cursor.moveToFirst()) {
                // expense_params is stored as ";"-separated numbers; each one is parsed with
                // stringToFloat, so a stored "1200" is shown as "1200.0".
                propExEx = cursor.getString(0).split(";");
                for (int ii=0; ii<propExEx.length; ii++) {
                    expParams.add(stringToFloat(propExEx[ii]));
                }
            }
            cursor.close();
            db.close();
        }

        // Payment rows with these localized names are shown read-only.
        String[] exNames = { ObjectHelperDB.getNameFromRus("Расходы на детей"), ObjectHelperDB.getNameFromRus("Оплата кредита банка") };
        // getLang returns only "ru" or "en", so the column spliced into this query is one of those
        // two language columns.
        Cursor cursor2 = ObjectHelperDB.myDataBase.rawQuery("Select n."+ getLang(myContext) +" From names n, liabilities l Where l.payment_names_id>=0 and l.payment_names_id=n._id", new String[]{});
        int valCount = 0;
        if (cursor2.moveToFirst()){
            do {
                // valCount advances only for editable rows, so the stored values are matched by
                // position to the editable rows in catalogue order, and the read-only rows do not
                // use up a slot.
                if (findElemArr(exNames, cursor2.getString(0))>=0){
                    // Read-only rows fall back to "0" and editable rows fall back to "" when the
                    // stored list is shorter than valCount.
                    basic.addView(editElem(myContext, cursor2.getString(0), expParams.size()>valCount ? String.valueOf(expParams.get(valCount)) : "0", myContext.getResources().getColor(R.color.colorExpense), true));
                }
                else {
                    basic.addView(editElem(myContext, cursor2.getString(0), expParams.size()>valCount ? String.valueOf(expParams.get(valCount)) : "", myContext.getResources().getColor(R.color.colorExpense)));
                    valCount++;
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        return basic;
    }

    /**
     * Builds the expense table with its total. A negative playID is a profession id shown at its
     * starting state (move 0, no transactions replayed). A positive value is a game id, whose
     * profession is looked up and whose liabilities are replayed up to "cur_move". Zero gives an
     * empty table with total 0.
     */
    LinearLayout expenseTableShow(int playID){
        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(myContext);
        tv.setText(myContext.getString(R.string.expenses));
        tv.setBackgroundColor(myContext.getResources().getColor(R.color.colorExpense));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);
        tv.setPadding(8,0,0,0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(params);
        basic.addView(tv);
        LinearLayout summary = new LinearLayout(myContext);
        summary.setOrientation(LinearLayout.HORIZONTAL);
        summary.setBackgroundColor(myContext.getResources().getColor(R.color.colorBlack));
        basic.addView(summary);
        TableLayout table = new TableLayout(myContext);
        basic.addView(table);

        ArrayList<Bundle> liabilities = new ArrayList<>();
        if (playID<0) liabilities = myLiabilities(0, Math.abs(playID));
        else if (playID>0){
            SQLiteDatabase db = clientHelperDB.getReadableDatabase();
            Cursor cursor = db.rawQuery("Select profession_id from games Where _id=?", new String[]{ String.valueOf(playID)});
            if (cursor.moveToFirst()){
                liabilities = myLiabilities(clientInfo.getInt("cur_move", 0), cursor.getInt(0));
            }
            cursor.close();
            db.close();
        }
        float expenseSum=0f;
        for (int ii=0; ii<liabilities.size(); ii++) {
            // Only rows with a payment name carry expense_name; catalogue rows that have just a
            // liability name are skipped here.
            if (liabilities.get(ii).containsKey("expense_name")){
                TableRow tr = new TableRow(myContext);
                tr.setPadding(8,8,8,8);
                tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tr.setBackground(myRectangle(myContext.getResources().getColor(R.color.colorExpense)));
                tr.addView(nameText(myContext, liabilities.get(ii).getString("expense_name")));
                tr.addView(simpleText(myContext, normalFloatStringShow(liabilities.get(ii).getFloat("expense_value"))));
                table.addView(tr);
                // A row whose expense_value was never set reads as 0 through Bundle.getFloat, so
                // it shows "0" and adds nothing.
                expenseSum+=liabilities.get(ii).getFloat("expense_value");
            }
        }
        //данные по обязательным расходам передаем в шар преференсы
        summary.addView(nameText(myContext, myContext.getString(R.string.total_expense) + "   " + normalFloatStringShow(expenseSum), Color.parseColor("#ffffff")));
        // "sum_expense" is overwritten every time this table is built, even when the total is 0.
        myContext.getSharedPreferences("gameInfo",Context.MODE_PRIVATE).edit().putFloat("sum_expense", expenseSum).apply();
        return basic;
    }

    /**
     * Builds the liability editor: one edit field for each catalogue row that has a liability
     * name, prefilled from the profession's liability_params when propID is positive.
     */
    LinearLayout liabilityTableEdit(int propID){
        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(myContext);
        tv.setText(myContext.getString(R.string.liabilities));
        tv.setBackgroundColor(myContext.getResources().getColor(R.color.colorExpense));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);
        tv.setPadding(8,0,0,0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);
        basic.addView(tv);
        //разберемся со значениями введенных велечин
        String[] propExEx;
        ArrayList<Float> liaParams = new ArrayList<>();

        if (propID>0){
            SQLiteDatabase db = clientHelperDB.getReadableDatabase();
            Cursor cursor = db.rawQuery("Select liability_params From professions Where _id=?", new String[]{String.valueOf(propID)});
            if (cursor.moveToFirst()) {
                propExEx = cursor.getString(0).split(";");
                for (int ii=0; ii<propExEx.length; ii++) liaParams.add(stringToFloat(propExEx[ii]));
            }
            cursor.close();
            db.close();
        }

        Cursor cursor2 = ObjectHelperDB.myDataBase.rawQuery("Select n."+ getLang(myContext) +" From names n, liabilities l Where l.names_id>=0 and l.names_id=n._id", new String[]{});
        int valCount = 0;
        if (cursor2.moveToFirst()){
            do {
                // The bank-credit row is read-only with "0" and does not use a stored slot; the
                // other rows take liability_params values in order.
                if (cursor2.getString(0).equals(ObjectHelperDB.getNameFromRus("Кредит банка"))){
                    basic.addView(editElem(myContext, cursor2.getString(0), "0", myContext.getResources().getColor(R.color.colorExpense), true));
                }
                else {
                    basic.addView(editElem(myContext, cursor2.getString(0), liaParams.size()>valCount ? String.valueOf(liaParams.get(valCount)) : "", myContext.getResources().getColor(R.color.colorExpense)));
                    valCount++;
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        return basic;
    }

    /**
     * Same playID rule as expenseTableShow, but lists each liability that has a name with its
     * current value, and computes or stores no total.
     */
    LinearLayout liabilityTableShow(int playID){
        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);
        basic.setBackgroundColor(Color.WHITE);
        basic.setPadding(8,8,8,8);
        TextView tv = new TextView(myContext);
        tv.setText(ObjectHelperDB.getNameFromRus("Пассивы"));
        tv.setBackgroundColor(myContext.getResources().getColor(R.color.colorLiability));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);
        tv.setPadding(8,0,0,0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(params);
        basic.addView(tv);

        TableLayout table = new TableLayout(myContext);
        basic.addView(table);

        ArrayList<Bundle> liabilities = new ArrayList<>();
        if (playID<0) liabilities = myLiabilities(0, Math.abs(playID));
        else if (playID>0){
            SQLiteDatabase db = clientHelperDB.getReadableDatabase();
            Cursor cursor = db.rawQuery("Select profession_id from games Where _id=?", new String[]{ String.valueOf(playID)});
            if (cursor.moveToFirst()){
                liabilities = myLiabilities(clientInfo.getInt("cur_move", 0), cursor.getInt(0));
            }
            cursor.close();
            db.close();
        }
        //выведем переданные по массиву данные пассивов
        for (int ii=0; ii<liabilities.size(); ii++) {
            // Catalogue rows that have only a payment name carry no lia_name and are skipped; rows
            // added by action 44 carry both names, so they show here and in the expense table.
            if (liabilities.get(ii).containsKey("lia_name")){
                TableRow tr = new TableRow(myContext);
                tr.setPadding(8,8,8,8);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.setMargins(48, 0, 48, 0);
                tr.setLayoutParams(params2);
                tr.setBackground(myRectangle(myContext.getResources().getColor(R.color.colorExpense)));
                tr.addView(nameText(myContext, liabilities.get(ii).getString("lia_name")));
                tr.addView(simpleText(myContext, normalFloatStringShow(liabilities.get(ii).getFloat("lia_value"))));
                table.addView(tr);
            }
        }
        return basic;
    }

    //вывод списка всех активов
    LinearLayout assetsTableShow(){
        // Uses the assets at the stored "cur_move" and passes no handler, so the add button stays
        // hidden.
        return assetsTableShow(myAssets(clientInfo.getInt("cur_move", 0)), null);
    }

    /**
     * Renders assets grouped by type: whenever assetType differs from the previous entry, a new
     * TableLayout with its own header row is started. The input therefore needs to be sorted by
     * type, as myAssets returns it, or a type will repeat as separate tables. A non-null handler
     * makes the plus button visible; tapping it sends an empty message.
     */
    LinearLayout assetsTableShow(final ArrayList<Bundle> assets, final Handler setAssetHandler){
        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);
        basic.setBackgroundColor(Color.WHITE);
        basic.setPadding(8,8,8,8);

        LinearLayout frLay = new LinearLayout(myContext);
        frLay.setOrientation(LinearLayout.HORIZONTAL);
        frLay.setGravity(Gravity.CENTER_VERTICAL);
        frLay.setBackgroundColor(myContext.getResources().getColor(R.color.colorAsset));

        TextView tv = new TextView(myContext);
        tv.setText(ObjectHelperDB.getNameFromRus("Активы"));
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20);
        tv.setPadding(8,0,0,0);
        tv.setTextColor(Color.parseColor("#ffffff"));

        ImageView addActivBtn = new ImageView(myContext);
        addActivBtn.setImageDrawable(myContext.getResources().getDrawable(R.drawable.plus));
        LinearLayout.LayoutParams elParams = new LinearLayout.LayoutParams(40,40);
        elParams.rightMargin=8;
        addActivBtn.setLayoutParams(elParams);
        addActivBtn.setVisibility(View.GONE);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.weight = 1;
        tv.setLayoutParams(params2);

        frLay.addView(tv);
        frLay.addView(addActivBtn);
        if (setAssetHandler!=null){
            addActivBtn.setVisibility(View.VISIBLE);
            addActivBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg_new = setAssetHandler.obtainMessage();
                    setAssetHandler.sendMessage(msg_new);
                }
            });
        }
        basic.addView(frLay);

        TableLayout table = null;

        // Starting at -1 makes the first asset open a table with a header row.
        int prevAssetTypeID=-1;
        // The passive-income column is left out of both the header and the data rows.
        String[] exAssetTypeParams = {ObjectHelperDB.getNameFromRus("Пассивный доход")};
        ArrayList<String> assetTypeParams=null;
        for (int ii=0; ii<assets.size(); ii++) {
            if (assets.get(ii).getInt("assetType")!=prevAssetTypeID){
                // The list returned here is changed below (the name header is replaced and "Сумма"
                // is appended), and the changed list drives the data rows of every asset of this
                // type.
                assetTypeParams=ObjectHelperDB.getAssetTypeParams(assets.get(ii).getInt("assetType"));
                table = new TableLayout(myContext);
                TableRow tr = new TableRow(myContext);
                for (int jj=0; jj<assetTypeParams.size(); jj++){
                    if(Arrays.asList(exAssetTypeParams).indexOf(assetTypeParams.get(jj))<0){
                        boolean isName=false;
                        if (ObjectHelperDB.getRusFromName(assetTypeParams.get(jj)).equals("Актив")
                                ||ObjectHelperDB.getRusFromName(assetTypeParams.get(jj)).equals("Наименование")){
                            // The name column's header shows the asset type name instead of the
                            // parameter name, and gets weight 1 so it takes the spare row width.
                            assetTypeParams.set(jj, ObjectHelperDB.getAssetTypeName(assets.get(ii).getInt("assetType")));
                            isName=true;
                        }
                        tr.setPadding(8,8,8,8);
                        tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        TextView ntv = nameText(myContext, assetTypeParams.get(jj)+"  ", myContext.getResources().getColor(R.color.colorBlack), 14);
                        ((TableRow.LayoutParams)ntv.getLayoutParams()).weight=0;
                        if (isName) ((TableRow.LayoutParams)ntv.getLayoutParams()).weight=1;
                        tr.addView(ntv);
                        // A price column, except for the short-sales type, gets a computed "Сумма"
                        // column appended at the end of the list. The loop re-reads size(), so it
                        // reaches the appended entry in this same pass and adds its header.
                        if (ObjectHelperDB.getRusFromName(assetTypeParams.get(jj)).equals("Цена")
                                && assets.get(ii).getInt("assetType")!=ObjectHelperDB.getAssetTypeID(ObjectHelperDB.getNameFromRus("Короткие продажи"))){
                            assetTypeParams.add(ObjectHelperDB.getNameFromRus("Сумма"));
                        }
                    }
                }
                table.addView(tr);
                basic.addView(table);
                prevAssetTypeID = assets.get(ii).getInt("assetType");
            }
            // Each data row reads its fields by the index of the matching parameter name, so
            // params must follow the asset type's parameter order.
            String[] mParams =  assets.get(ii).getString("params").split(";");
            TableRow tr = new TableRow(myContext);
            for (int jj=0; jj<assetTypeParams.size(); jj++){
                if(Arrays.asList(exAssetTypeParams).indexOf(assetTypeParams.get(jj))<0){
                    String tstring = "";
                    // The first column shows the asset name resolved by getAssetNameByParams. A
                    // "Сумма" column is quantity times price, for example 10 and 25 give "250.0",
                    // shown as "250".
                    if (jj==0) tstring = getAssetNameByParams(assets.get(ii).getInt("assetType"), mParams[0]);
                    else if (assetTypeParams.get(jj).equals(ObjectHelperDB.getNameFromRus("Сумма")))
                        tstring = String.valueOf(Float.valueOf(mParams[assetTypeParams.indexOf(ObjectHelperDB.getNameFromRus("Количество"))])
                                *Float.valueOf(mParams[assetTypeParams.indexOf(ObjectHelperDB.getNameFromRus("Цена"))]));
                    // Any other column shows the raw field at the same index.
                    if (tstring.equals("")) tstring = mParams[jj];
                    tr.setPadding(8,8,8,8);
                    tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Faded rows show less remaining life: alpha is 55 plus life×200 clamped to
                    // 0..200, so life 1 gives 255, life 0.5 gives 155, and life 0 gives 55, with
                    // the colour channels fixed at 47.
                    int curColor = Color.argb(Math.round(Math.min(200f, Math.max(0f,getAssetLife(assets.get(ii))*200f))+55f),47,47,47);
                    if (jj==0) tr.addView(simpleText(myContext, tstring + "   ", true, 14, curColor));
                    else {
                        // A "Ходы" value of 0 means the asset does not expire (getAssetLife
                        // returns 1 for it) and shows the "indefinitely" label instead of a
                        // number.
                        if (stringToFloat(tstring)==0f && assetTypeParams.get(jj).equals(ObjectHelperDB.getNameFromRus("Ходы"))) {
                            tr.addView(simpleText(myContext, myContext.getString(R.string.indefinitely) + "   ", false, 14, curColor));
                        } else tr.addView(simpleText(myContext, String.format("%.0f", stringToFloat(tstring)) + "   ", false, 14, curColor));
                    }
                }
            }
            table.addView(tr);
        }

        return basic;
    }

    /**
     * Replays the current game's status-10 transactions up to curMove into a list of asset Bundles
     * (transact_id, move_num, assetType, params). The columns used are 0 = _id, 2 = move_num, 3 =
     * action_id, 4 = item_id, 5 = params, the same layout transactCursorToBundle reads. Expired
     * assets are then dropped, network-company income is capped by level, and the list is sorted
     * by type.
     */
    ArrayList<Bundle> myAssets(int curMove){
        ArrayList<Bundle> assets = new ArrayList<Bundle>();
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        Cursor mTransCur = db.rawQuery("Select * From transactions " +
                "Where status=10 " +
                "and move_num<=? " +
                "and game_id=? " +
                "Order by move_num, _id",
                new String[]{String.valueOf(curMove), String.valueOf(clientInfo.getInt("game_id", 0))});
        if (mTransCur.moveToFirst()) {
            do {
                // Actions 10–19 are purchases: item_id is the asset type, and the transaction's
                // own _id becomes the handle that later actions point to.
                if (mTransCur.getInt(3)>=10 && mTransCur.getInt(3)<20) {
                    Bundle newBundle = new Bundle();
                    newBundle.putInt("transact_id",  mTransCur.getInt(0));
                    newBundle.putInt("move_num",  mTransCur.getInt(2));
                    newBundle.putInt("assetType",  mTransCur.getInt(4));
                    newBundle.putString("params",  mTransCur.getString(5));
                    assets.add(newBundle);
                }
                if (mTransCur.getInt(3)>=20 && mTransCur.getInt(3)<30){
                    // For actions 20–29, item_id holds the transact_id of the purchase being sold.
                    switch (mTransCur.getInt(3)) {
                        // A full sale removes the first asset with that purchase id.
                        case 20:
                            for (int ii=0; ii<assets.size(); ii++){
                                if (assets.get(ii).getInt("transact_id")==mTransCur.getInt(4)){
                                    assets.remove(ii);
                                    break;
                                }
                            }
                            break;
                        // A partial sale: the sold quantity is read from the action's own params
                        // (looked up by action id) and subtracted from the asset's quantity. A
                        // result of 0 or less removes the asset; otherwise the quantity field is
                        // rewritten, for example 100 minus 30 stores "70.0".
                        case 21:
                            for (int ii=0; ii<assets.size(); ii++){
                                if (assets.get(ii).getInt("transact_id")==mTransCur.getInt(4)){
                                    float curKolvo = stringToFloat(getValueOfString(myContext,
                                            assets.get(ii).getString("params"),
                                            assets.get(ii).getInt("assetType"), ObjectHelperDB.getNameFromRus("Количество")));
                                    float sellVal = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(3), ObjectHelperDB.getNameFromRus("Количество")));
                                    float curPrice = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(4), ObjectHelperDB.getNameFromRus("Цена сегодня")));
                                    curKolvo -= sellVal;
                                    if (curKolvo<=0) assets.remove(ii);
                                    else assets.get(ii).putString("params",
                                            modStringParams(assets.get(ii).getString("params"),
                                                    ObjectHelperDB.getAssetTypeParamPos(assets.get(ii).getInt("assetType"),
                                                            ObjectHelperDB.getNameFromRus("Количество")), String.valueOf(curKolvo)));
                                    break;
                                }
                            }
                            break;
                        // Cases 22 to 24 repeat the case-21 steps exactly.
                        case 22:
                            for (int ii=0; ii<assets.size(); ii++){
                                if (assets.get(ii).getInt("transact_id")==mTransCur.getInt(4)){
                                    float curKolvo = stringToFloat(getValueOfString(myContext,
                                            assets.get(ii).getString("params"),
                                            assets.get(ii).getInt("assetType"), ObjectHelperDB.getNameFromRus("Количество")));
                                    float sellVal = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(3), ObjectHelperDB.getNameFromRus("Количество")));
                                    float curPrice = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(4), ObjectHelperDB.getNameFromRus("Цена сегодня")));
                                    curKolvo -= sellVal;
                                    if (curKolvo<=0) assets.remove(ii);
                                    else assets.get(ii).putString("params",
                                            modStringParams(assets.get(ii).getString("params"),
                                                    ObjectHelperDB.getAssetTypeParamPos(assets.get(ii).getInt("assetType"),
                                                            ObjectHelperDB.getNameFromRus("Количество")), String.valueOf(curKolvo)));
                                    break;
                                }
                            }
                            break;
                        case 23:
                            for (int ii=0; ii<assets.size(); ii++){
                                if (assets.get(ii).getInt("transact_id")==mTransCur.getInt(4)){
                                    float curKolvo = stringToFloat(getValueOfString(myContext,
                                            assets.get(ii).getString("params"),
                                            assets.get(ii).getInt("assetType"), ObjectHelperDB.getNameFromRus("Количество")));
                                    float sellVal = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(3), ObjectHelperDB.getNameFromRus("Количество")));
                                    float curPrice = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(4), ObjectHelperDB.getNameFromRus("Цена сегодня")));
                                    curKolvo -= sellVal;
                                    if (curKolvo<=0) assets.remove(ii);
                                    else assets.get(ii).putString("params",
                                            modStringParams(assets.get(ii).getString("params"),
                                                    ObjectHelperDB.getAssetTypeParamPos(assets.get(ii).getInt("assetType"),
                                                            ObjectHelperDB.getNameFromRus("Количество")), String.valueOf(curKolvo)));
                                    break;
                                }
                            }
                            break;
                        case 24:
                            for (int ii=0; ii<assets.size(); ii++){
                                if (assets.get(ii).getInt("transact_id")==mTransCur.getInt(4)){
                                    float curKolvo = stringToFloat(getValueOfString(myContext,
                                            assets.get(ii).getString("params"),
                                            assets.get(ii).getInt("assetType"), ObjectHelperDB.getNameFromRus("Количество")));
                                    float sellVal = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(3), ObjectHelperDB.getNameFromRus("Количество")));
                                    float curPrice = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(4), ObjectHelperDB.getNameFromRus("Цена сегодня")));
                                    curKolvo -= sellVal;
                                    if (curKolvo<=0) assets.remove(ii);
                                    else assets.get(ii).putString("params",
                                            modStringParams(assets.get(ii).getString("params"),
                                                    ObjectHelperDB.getAssetTypeParamPos(assets.get(ii).getInt("assetType"),
                                                            ObjectHelperDB.getNameFromRus("Количество")), String.valueOf(curKolvo)));
                                    break;
                                }
                            }
                            break;
                        // Same quantity reduction as case 21, without the price lookup.
                        case 25:
                            for (int ii=0; ii<assets.size(); ii++){
                                if (assets.get(ii).getInt("transact_id")==mTransCur.getInt(4)){
                                    float curKolvo = stringToFloat(getValueOfString(myContext,
                                            assets.get(ii).getString("params"),
                                            assets.get(ii).getInt("assetType"), ObjectHelperDB.getNameFromRus("Количество")));
                                    float sellVal = stringToFloat(getValueFromAction(myContext,
                                            mTransCur.getString(5),
                                            mTransCur.getInt(3), ObjectHelperDB.getNameFromRus("Количество")));
                                    curKolvo -= sellVal;
                                    if (curKolvo<=0) assets.remove(ii);
                                    else assets.get(ii).putString("params",
                                            modStringParams(assets.get(ii).getString("params"),
                                                    ObjectHelperDB.getAssetTypeParamPos(assets.get(ii).getInt("assetType"),
                                                            ObjectHelperDB.getNameFromRus("Количество")), String.valueOf(curKolvo)));
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (mTransCur.getInt(3)>=30 && mTransCur.getInt(3)<40){
                    // Action 30 replaces the referenced asset's whole params string with the
                    // edited one.
                    if (mTransCur.getInt(3)==30) {
                        for (int ii = 0; ii < assets.size(); ii++) {
                            if (assets.get(ii).getInt("transact_id") == mTransCur.getInt(4)) {
                                assets.get(ii).putString("params", mTransCur.getString(5));
                                break;
                            }
                        }
                    }
                }
                if (mTransCur.getInt(3)>=90 && mTransCur.getInt(3)<100){
                    // Action 90 drops the referenced asset.
                    if (mTransCur.getInt(3)==90) {
                        for (int ii = 0; ii < assets.size(); ii++) {
                            if (assets.get(ii).getInt("transact_id") == mTransCur.getInt(4)) {
                                assets.remove(ii);
                                break;
                            }
                        }
                    }
                }
            } while (mTransCur.moveToNext());
        }
        mTransCur.close();
        db.close();

        //ищем сетевые компании и обнуляем доход тем, чей тип выше достигнутого уровня
        int venchur_id = ObjectHelperDB.getAssetTypeID(ObjectHelperDB.getNameFromRus("Сетевые компании"));
        ArrayList<Bundle> venchur_assets = new ArrayList<>();
        int max_ipos = 0;
        //уберем активы с истекшим сроком и соберем сетевые компании
        for (int ii=0; ii<assets.size(); ii++){
            // Assets with negative remaining life are removed; the ii-- that follows revisits the
            // same index, so the element that slid into it is not skipped.
            if (getAssetLife(assets.get(ii)) <0){
                assets.remove(ii);
                ii--;
            }
            else {
                if (assets.get(ii).getInt("assetType")==venchur_id) {
                    venchur_assets.add(assets.get(ii));
                }
            }
        }
        // Finds the highest network-company level reached without gaps, starting from 1. Examples:
        // levels {1,3} give max_ipos 1, {1,2,3} give 3, and {2} alone gives 0 because level 1 is
        // missing and the loop stops at 2.
        for (int ii=1; ii<4; ii++){
            if (ii>max_ipos+1) break;
            for (int jj=0; jj<venchur_assets.size(); jj++){
                if (Integer.valueOf(venchur_assets.get(jj).getString("params").split(";")
                        [ObjectHelperDB.getAssetTypeParamPos(venchur_assets.get(jj).getInt("assetType"),
                                ObjectHelperDB.getNameFromRus("Тип"))])==ii){
                    max_ipos = ii;
                    break;
                }
            }
        }
        // Companies above the reached level keep their row but get passive income "0".
        // venchur_assets holds the same Bundle objects as assets, so the change shows up in the
        // returned list.
        for (int jj=0; jj<venchur_assets.size(); jj++){
            if (Integer.valueOf(venchur_assets.get(jj).getString("params").split(";")
                    [ObjectHelperDB.getAssetTypeParamPos(venchur_assets.get(jj).getInt("assetType"),
                            ObjectHelperDB.getNameFromRus("Тип"))])>max_ipos){
                venchur_assets.get(jj).putString("params",
                        modStringParams(venchur_assets.get(jj).getString("params"),
                                ObjectHelperDB.getAssetTypeParamPos(venchur_assets.get(jj).getInt("assetType"),
                                        ObjectHelperDB.getNameFromRus("Пассивный доход")), "0"));
            }
        }

        //выстраиваем активы по типу активов для вывода
        Collections.sort(assets, new Comparator<Bundle>(){
            @Override
            public int compare (Bundle obj1, Bundle obj2){
                // Orders by assetType only, using comparisons instead of subtraction.
                if(obj1.getInt("assetType")>obj2.getInt("assetType")) {
                    return 1;
                } else if(obj1.getInt("assetType")<obj2.getInt("assetType")) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // Collections.sort is stable, so assets of one type keep their replay order (move_num,
        // then _id).
        return assets;
    }

    /**
     * Returns the share of useful life left at the stored "cur_move": 1 is full, 0 is the last
     * usable move, and a negative value means expired, which myAssets removes. Call and Put
     * options last 3 moves; types with a "Ходы" parameter last that many moves; all other types
     * return 1.
     */
    float getAssetLife (Bundle asset) {
        //некоторым инвестициям установлено время полезного использования, мы просто обесценим их относиттельно хода покупки

        if (asset.getInt("assetType")==ObjectHelperDB.getAssetTypeID(ObjectHelperDB.getNameFromRus("Опцион Call"))
                || asset.getInt("assetType")==ObjectHelperDB.getAssetTypeID(ObjectHelperDB.getNameFromRus("Опцион Put"))){
            // Example: an option bought at move 5 gives 2/3 at move 6, 0 at move 8 and -1/3 at
            // move 9.
            return (3-(clientInfo.getInt("cur_move",0)-asset.getInt("move_num")))*(1f/3f);
        }
        // Needs the "Ходы" field to be present in params at the position the type declares.
        if (ObjectHelperDB.getAssetTypeParamPos(asset.getInt("assetType"), ObjectHelperDB.getNameFromRus("Ходы"))>=0){
            float betweenMoves = stringToFloat(asset.getString("params").split(";")
                    [ObjectHelperDB.getAssetTypeParamPos(asset.getInt("assetType"), ObjectHelperDB.getNameFromRus("Ходы"))]);
            // Example: Ходы 4, bought at move 3, at move 5 gives (4-2)/4 = 0.5. Ходы 0 or less
            // gives 1, meaning the asset does not expire.
            return betweenMoves > 0 ? (1f/betweenMoves)*(betweenMoves-(clientInfo.getInt("cur_move", 0)-asset.getInt("move_num"))) : 1;
        }
        return 1;
    }

    //соберем все текущее обязательства
    ArrayList<Bundle> myLiabilities(int curMove, int proffID){
        // Builds one Bundle per catalogue liability row, with keys id, lia_name/lia_value,
        // expense_name/expense_value, and child_count/child_expense for the child row. Starting
        // values come from the profession proffID. When curMove is above 0, liability actions
        // 40–49 of the current game up to that move are then replayed on top.
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();

        ArrayList<Bundle> liabilities = new ArrayList<>();
        // Two subqueries give the localized liability name and payment name of each row; either
        // one is null when its id matches no name.
        Cursor liab_names = ObjectHelperDB.myDataBase.rawQuery("Select l._id, " +
                "(Select "+ getLang(myContext) +" From names Where _id=l.names_id) as lia_name, " +
                "(Select "+ getLang(myContext) +" From names Where _id=l.payment_names_id) as pay_name " +
                "From liabilities l", new String[]{});
        String[] myLiaParams, myExParams;
        float child_expense=0;
        Cursor profVal = db.rawQuery("Select expense_params, liability_params, child_expense From professions Where _id=?", new String[]{String.valueOf(proffID)});
        // Empty arrays are used when the profession is missing, so rows still get their names but
        // no value keys.
        myLiaParams = new String[]{};
        myExParams = new String[]{};
        if (profVal.moveToFirst()){
            myExParams = profVal.getString(0).split(";");
            myLiaParams = profVal.getString(1).split(";");
            child_expense = profVal.getFloat(2);
        }
        profVal.close();

        int myExI=0;
        int myLiaI=0;
        if (liab_names.moveToFirst()){
            do {
                Bundle newLia = new Bundle();
                newLia.putInt("id", liab_names.getInt(0));
                if (liab_names.getString(1)!=null) {
                    newLia.putString("lia_name", liab_names.getString(1));
                    // Liability values are handed out in order to rows that have a liability name;
                    // once the list runs out, later rows get no lia_value key.
                    if (myLiaI<myLiaParams.length) {
                        newLia.putFloat("lia_value", stringToFloat(myLiaParams[myLiaI]));
                        myLiaI++;
                    }
                }
                if (liab_names.getString(2)!=null) {
                    // The child-expense row starts with child_count 0 and keeps the per-child
                    // cost, and action 43 later replaces its expense_value with count × cost.
                    if (liab_names.getString(2).equals(ObjectHelperDB.getNameFromRus("Расходы на детей"))){
                        newLia.putInt("child_count", 0);
                        newLia.putFloat("child_expense",  child_expense);
                    }
                    newLia.putString("expense_name", liab_names.getString(2));
                    // Expense values are handed out in order to every row that has a payment name,
                    // the child row included.
                    if (myExI<myExParams.length) {
                        newLia.putFloat("expense_value", stringToFloat(myExParams[myExI]));
                        myExI++;
                    }
                }
                liabilities.add(newLia);
            } while (liab_names.moveToNext());
        }
        liab_names.close();

        // Move 0 returns the profession's starting values with nothing replayed.
        if (curMove>0) {
            //внесем все изменения изначальных пасивов с учетом прошедших ходов
            //40 Погашение кредита значение у col 4 переменной, стоимость уплаты в col 6
            //41 Выполнение платежа значение у col 4 переменной, стоимость уплаты в col 6
            //42 Увеличение кредита
            //43 Добавим ребенка
            //44 Добавим счет вручную

            Cursor moveTransac = db.rawQuery("Select * From transactions Where action_id>=40 and action_id<50 and status=10 and move_num<=? and game_id=? Order by move_num, _id", new String[]{String.valueOf(curMove), String.valueOf(clientInfo.getInt("game_id", 0))});
            // Actions 40–43 find their row by item_id through getBundleByID, which matches the
            // "id" key.
            if (moveTransac.moveToFirst()){
                do {
                    Bundle aBundle, newExp;
                    switch (moveTransac.getInt(3)){
                        case 40:
                            aBundle = getBundleByID(liabilities, moveTransac.getInt(4));
                            // Repayment scales the payment by the share of debt left. Example:
                            // debt 100000, payment 1000, repaid 25000 gives debt 75000 and payment
                            // 1000×75000/100000 = 750.
                            float expenseVal = aBundle.getFloat("expense_value")*(aBundle.getFloat("lia_value")-moveTransac.getFloat(6))/aBundle.getFloat("lia_value");
                            aBundle.putFloat("lia_value", aBundle.getFloat("lia_value")-moveTransac.getFloat(6));
                            aBundle.putFloat("expense_value", expenseVal);
                            break;
                        case 41:
                            aBundle = getBundleByID(liabilities, moveTransac.getInt(4));
                            //задолженность пока не трогаем
                            aBundle.putFloat("expense_value", aBundle.getFloat("expense_value")+moveTransac.getFloat(6));
                            break;
                        case 42:
                            aBundle = getBundleByID(liabilities, moveTransac.getInt(4));
                            // Example: increasing the credit by 5000 adds 5000 to the debt and 500
                            // (a tenth) to the payment.
                            aBundle.putFloat("lia_value", aBundle.getFloat("lia_value")+moveTransac.getFloat(6));
                            aBundle.putFloat("expense_value", aBundle.getFloat("expense_value")+moveTransac.getFloat(6)/10f);
                            break;
                        case 43:
                            aBundle = getBundleByID(liabilities, moveTransac.getInt(4));
                            aBundle.putInt("child_count", aBundle.getInt("child_count")+1);
                            // Example: a per-child cost of 200 gives 200 after the first child and
                            // 400 after the second; the base value from the profession is
                            // replaced, not added to.
                            aBundle.putFloat("expense_value", aBundle.getInt("child_count")*aBundle.getFloat("child_expense"));
                            break;
                        case 44:
                            // A manually added liability reads its params as "name;payment;debt".
                            // The new Bundle has no "id" key, so later actions 40–43 cannot reach
                            // it through getBundleByID.
                            newExp = new Bundle();
                            String[] newLia = moveTransac.getString(5).split(";");
                            newExp.putString("expense_name", newLia[0]);
                            newExp.putFloat("expense_value", stringToFloat(newLia[1]));
                            newExp.putString("lia_name", newLia[0]);
                            newExp.putFloat("lia_value", stringToFloat(newLia[2]));
                            liabilities.add(newExp);
                            break;
                    }
                } while(moveTransac.moveToNext());
            }
            moveTransac.close();
        }
        db.close();
        return liabilities;
    }

    //вывод денег
    float getCashValue(int curMove){
        // Starts from the game's cash_value and applies each status-10 transaction up to curMove
        // in order. Example: start 5000, purchase value 2000, sale value 2500 and action 51 value
        // 300 give 5000 - 2000 + 2500 - 300 = 5200. Codes not handled below (such as 41, 43, 44,
        // 54 and the 30s and 90s) leave the balance as it is.
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        float balance=0;
        //начальный баланс игры
        Cursor lastFlow = db.rawQuery("Select cash_value From games Where _id=?", new String[]{String.valueOf(clientInfo.getInt("game_id", 0))});
        // The balance stays 0 when the game row is missing.
        if (lastFlow.moveToFirst()){
            balance=lastFlow.getFloat(0);
        }
        lastFlow.close();

        Cursor transactions = db.rawQuery("Select * From transactions Where status=10 and move_num<=? and game_id=? Order by move_num, _id",
                new String[]{String.valueOf(curMove), String.valueOf(clientInfo.getInt("game_id", 0))});
        if (transactions.moveToFirst()){
            do {
                //движения активов
                if (transactions.getInt(3) >= 10 && transactions.getInt(3)<20){
                    // A purchase (10–19) spends its value.
                    balance+=-transactions.getFloat(6);
                }
                // A sale (20–29) adds its value.
                if (transactions.getInt(3) >= 20 && transactions.getInt(3)<30){
                    balance+=transactions.getFloat(6);
                }
                //расходы и их погашения
                if (transactions.getInt(3)==40){
                    // Action 40 spends the repaid amount, and action 42 below adds the borrowed
                    // amount.
                    balance-=transactions.getFloat(6);
                }
                //расходы и их погашения
                if (transactions.getInt(3)==42){
                    balance+=transactions.getFloat(6);
                }
                //все транзахи со счетами
                if (transactions.getInt(3)==50){
                    // Actions 50 and 52 add to cash; 51 and 53 subtract from it.
                    balance+=transactions.getFloat(6);
                }
                if (transactions.getInt(3)==51){
                    balance-=transactions.getFloat(6);
                }
                if (transactions.getInt(3)==52){
                    balance+=transactions.getFloat(6);
                }
                if (transactions.getInt(3)==53){
                    balance-=transactions.getFloat(6);
                }
                if (transactions.getInt(3)==55){
                    // Action 55 sets the balance outright and discards everything before it; later
                    // transactions apply on top of the new value.
                    balance=(transactions.getFloat(6));
                }

            } while (transactions.moveToNext());
        }
        transactions.close();
        db.close();
        return balance;
    }
    //получить количество детей к заданному ходу
    int getChildCount(int curMove){

        // Counts the current game's status-10 child-birth actions (43) up to curMove.
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        int recCount=0;
        Cursor childCount = db.rawQuery("Select * From transactions Where action_id=43 and status=10 and game_id=? and move_num<=?", new String[]{String.valueOf(clientInfo.getInt("game_id", 0)), String.valueOf(curMove)});
        if (childCount.moveToFirst()){
            // getCount gives the number of rows; when there are none, moveToFirst fails and
            // recCount stays 0.
            recCount = childCount.getCount();
        }

        childCount.close();
        db.close();

        return recCount;
    }

    /**
     * Loads one transaction by _id as a Bundle; when no row exists, the Bundle is empty and reads
     * give defaults (0 for ints, null for strings).
     */
    Bundle myTransact (int transID){
        Bundle mTrans = new Bundle();
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        Cursor mTransCur = db.rawQuery("Select * From transactions Where _id=?", new String[]{String.valueOf(transID)});
        if (mTransCur.moveToFirst()){
            mTrans = transactCursorToBundle(mTransCur);
        }
        mTransCur.close();
        db.close();

        return mTrans;
    }

    /**
     * The cursor must already be on a row. Columns 0, 3, 4, 5 and 6 are mapped to transact_id,
     * action_id, item_id, params and value; move_num is not copied.
     */
    static Bundle transactCursorToBundle (Cursor transCursor){
        Bundle mTrans = new Bundle();
        mTrans.putInt("transact_id", transCursor.getInt(0));
        mTrans.putInt("action_id", transCursor.getInt(3));
        mTrans.putInt("item_id", transCursor.getInt(4));
        mTrans.putString("params", transCursor.getString(5));
        mTrans.putFloat("value", transCursor.getFloat(6));
        return mTrans;
    }

    /**
     * Inflates one history row for a transaction and fills its name, info, price and params texts
     * by action range: purchases 10–19, sales 20–29, edits 30–39, liabilities 40–49, cash 50–59
     * and removals 90–99.
     */
    View transactElem(Bundle transact){
        View view = View.inflate(myContext, R.layout.transaction_elem, null);
        ((TextView)view.findViewById(R.id.transact_name)).setText(ObjectHelperDB.getActionName(transact.getInt("action_id")));

        // For a purchase, item_id is the asset type, and the price is shown in the expense colour
        // because money goes out.
        if (transact.getInt("action_id")>=10 && transact.getInt("action_id")<20){
            ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorAsset));
            String[] mParams = transact.getString("params").split(";");
            ((TextView)view.findViewById(R.id.transact_price)).setText(normalFloatStringShow(transact.getFloat("value")) + "$");
            ((TextView)view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorExpense));
            ((TextView)view.findViewById(R.id.transact_info)).setText(ObjectHelperDB.getAssetTypeName(transact.getInt("item_id")) + " " + getAssetNameByParams(transact.getInt("item_id"), mParams[0]));
            ArrayList<String> tParams = ObjectHelperDB.getAssetTypeParams(transact.getInt("item_id"));
            String resStr="";
            // Starts at 1 because field 0 is the asset name or id already shown in the info line;
            // the other fields are paired with their parameter names, giving text like "B=100 |
            // C=25 | ".
            for (int ii=1; ii<tParams.size(); ii++){
                resStr+=tParams.get(ii)+"="+normalFloatStringShow(mParams[ii])+" | ";
            }
            ((TextView)view.findViewById(R.id.transact_params)).setText(resStr);
            // For short sales, the price line is replaced by the debt expressed as a number of
            // stocks.
            if (ObjectHelperDB.getRusFromName(ObjectHelperDB.getAssetTypeName(transact.getInt("item_id"))).equals("Короткие продажи")){
                ((TextView)view.findViewById(R.id.transact_price)).setText(myContext.getString(R.string.Debt) + " "+ normalFloatStringShow(getValueOfString(myContext, transact.getString("params"), transact.getInt("item_id"), ObjectHelperDB.getNameFromRus("Количество"))) + " " + myContext.getString(R.string.stocks));
            }
        }

        // For a sale, item_id points to the purchase transaction, which is loaded to show the
        // asset; that purchase's own item_id is the asset type.
        if (transact.getInt("action_id")>=20 && transact.getInt("action_id")<30){
            ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorLiability));
            ((TextView)view.findViewById(R.id.transact_price)).setText(normalFloatStringShow(transact.getFloat("value")) + "$");
            ((TextView)view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorIncome));
            String[] mParams = transact.getString("params").split(";");

            Bundle tAsset = myTransact(transact.getInt("item_id"));
            String[] tAssetParams = tAsset.getString("params").split(";");
            ((TextView)view.findViewById(R.id.transact_info)).setText(ObjectHelperDB.getAssetTypeName(tAsset.getInt("item_id")) + " " + getAssetNameByParams(tAsset.getInt("item_id"), tAssetParams[0]));
            ArrayList<Integer> tParams = ObjectHelperDB.getActionParams(transact.getInt("action_id"));
            String resStr="";
            // The action's parameter names are paired by position with this sale's own fields.
            for (int ii=0; ii<tParams.size(); ii++){
                resStr+=ObjectHelperDB.getParamName(tParams.get(ii))+"="+normalFloatStringShow(mParams[ii])+" | ";
            }
            ((TextView)view.findViewById(R.id.transact_params)).setText(resStr);
        }

        // For an edit, only the fields that differ between the purchase params and the edited
        // params are listed, as "name old=>new", for example "B 100=>120 | ".
        if (transact.getInt("action_id")>=30 && transact.getInt("action_id")<40){
            ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorPrimaryDark));
            Bundle tAsset = myTransact(transact.getInt("item_id"));
            String[] tAssetParams = tAsset.getString("params").split(";");
            ((TextView)view.findViewById(R.id.transact_info)).setText(ObjectHelperDB.getAssetTypeName(tAsset.getInt("item_id")) + " " + getAssetNameByParams(tAsset.getInt("item_id"), tAssetParams[0]));

            String[] mParams = transact.getString("params").split(";");
            ArrayList<String> tParams = ObjectHelperDB.getAssetTypeParams(tAsset.getInt("item_id"));
            String resStr="";
            for (int ii=0; ii<tParams.size(); ii++){
                if (!tAssetParams[ii].equals(mParams[ii])) resStr+=tParams.get(ii)+" "+tAssetParams[ii]+"=>"+mParams[ii]+" | ";
            }
            ((TextView)view.findViewById(R.id.transact_params)).setText(resStr);
        }

        // Liability actions show the liability name from item_id and the amount.
        if (transact.getInt("action_id")>=40 && transact.getInt("action_id")<50){
            ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorLiability));

            ((TextView)view.findViewById(R.id.transact_info)).setText(ObjectHelperDB.getLiaNameByID(transact.getInt("item_id")));
            ((TextView)view.findViewById(R.id.transact_price)).setText(normalFloatStringShow(transact.getFloat("value")) + "$");
            ((TextView)view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorIncome));

            // A repayment (40) uses the income colour for the name, the expense colour for the
            // amount, and hides the params line.
            if (transact.getInt("action_id")==40){
                ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorIncome));
                ((TextView)view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorExpense));
                ((TextView)view.findViewById(R.id.transact_params)).setVisibility(View.GONE);
            }

            // A payment (41) shows the expense name, and moves the amount into the params line
            // instead of the price.
            if (transact.getInt("action_id")==41){
                ((TextView)view.findViewById(R.id.transact_info)).setText(ObjectHelperDB.getExpenseNameByID(transact.getInt("item_id")));
                ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorExpense));
                ((TextView)view.findViewById(R.id.transact_price)).setText("");
                ((TextView)view.findViewById(R.id.transact_params)).setText(myContext.getString(R.string.amount_of_payment) +"="+normalFloatStringShow(transact.getFloat("value"))  + "$");
            }

            if (transact.getInt("action_id")==42){
                ((TextView)view.findViewById(R.id.transact_params)).setVisibility(View.GONE);
            }

            if (transact.getInt("action_id")==43){
                ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorIncome));
                ((TextView)view.findViewById(R.id.transact_info)).setText(ObjectHelperDB.getExpenseNameByID(transact.getInt("item_id")));
                ((TextView)view.findViewById(R.id.transact_price)).setText("");
                ((TextView)view.findViewById(R.id.transact_params)).setVisibility(View.GONE);
            }

            // A manual liability (44) shows the raw "name;payment;debt" fields.
            if (transact.getInt("action_id")==44){
                String[] mParams = transact.getString("params").split(";");
                ((TextView)view.findViewById(R.id.transact_price)).setText("");
                ((TextView)view.findViewById(R.id.transact_info)).setText(mParams[0]);
                ((TextView)view.findViewById(R.id.transact_params)).setText(myContext.getString(R.string.amount_of_payment)+"="+mParams[1] + " | " + myContext.getString(R.string.liabilities)+"="+mParams[2]);
            }
        }

        // Cash actions show only the amount; 50 and 51 also show their params text.
        if (transact.getInt("action_id")>=50 && transact.getInt("action_id")<60){
            ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorCashFlow));
            ((TextView)view.findViewById(R.id.transact_price)).setText(normalFloatStringShow(transact.getFloat("value")) + "$");
            ((TextView)view.findViewById(R.id.transact_info)).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.transact_params)).setVisibility(View.GONE);
            if (transact.getInt("action_id")==50) {
                ((TextView) view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorIncome));
                ((TextView)view.findViewById(R.id.transact_params)).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.transact_params)).setText(transact.getString("params"));
            }

            if (transact.getInt("action_id")==51) {
                ((TextView) view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorExpense));
                ((TextView)view.findViewById(R.id.transact_params)).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.transact_params)).setText(transact.getString("params"));
            }

            if (transact.getInt("action_id")==52) {
                ((TextView) view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorIncome));
            }

            if (transact.getInt("action_id")==53) {
                ((TextView) view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorIncome));
            }

            if (transact.getInt("action_id")==54) {
                ((TextView) view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorExpense));
            }

            // Action 55, the manual balance, is relabelled "specify manually" and shown in the
            // primary dark colour.
            if (transact.getInt("action_id")==55) {
                ((TextView) view.findViewById(R.id.transact_price)).setTextColor(myContext.getResources().getColor(R.color.colorPrimaryDark));
                ((TextView) view.findViewById(R.id.transact_name)).setText(myContext.getText(R.string.specify_manually));
                ((TextView) view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorPrimaryDark));
            }
        }
        // Removal actions show the liability name for item_id, and no price or params.
        if (transact.getInt("action_id")>=90 && transact.getInt("action_id")<100){
            ((TextView)view.findViewById(R.id.transact_name)).setTextColor(myContext.getResources().getColor(R.color.colorExpense));
            ((TextView)view.findViewById(R.id.transact_info)).setText(ObjectHelperDB.getLiaNameByID(transact.getInt("item_id")));
            ((TextView)view.findViewById(R.id.transact_price)).setText("");
            ((TextView)view.findViewById(R.id.transact_params)).setVisibility(View.GONE);
            switch (transact.getInt("action_id")){
                case 90:
                    break;
            }
        }
        return view;
    }

    /**
     * Replaces one field of a ";"-separated string; for example ("1;2;3", 1, "9") gives "1;9;3". A
     * position at or past the field count returns the input unchanged. String.split drops trailing
     * empty fields, so "a;b;" is rebuilt as "a;b".
     */
    static String modStringParams(String params, int position, String newValue){
        String[] mParams = params.split(";");
        if (position<mParams.length){
            mParams[position]=newValue;
            String res="";
            for (int ii=0; ii<mParams.length; ii++){
                res+=mParams[ii];
                if (ii<mParams.length-1) res+=";";
            }
            return res;
        }
        else return params;
    }

    /**
     * Inflates a card for one asset: type name, asset name, then one table row per remaining
     * field, labelled with the parameter name at the same index.
     */
    View asset_elem(Bundle transact){
        LayoutInflater mInflater = (LayoutInflater)
                myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonView = mInflater.inflate(R.layout.asset_elem, null, false);
        String[] mParams = transact.getString("params").split(";");
        ArrayList<String> assetTypeParams = ObjectHelperDB.getAssetTypeParams(transact.getInt("assetType"));
        ((TextView)commonView.findViewById(R.id.asset_type)).setText(ObjectHelperDB.getAssetTypeName(transact.getInt("assetType")));
        ((TextView)commonView.findViewById(R.id.asset_name)).setText(getAssetNameByParams(transact.getInt("assetType"), mParams[0]));

        TableLayout table = commonView.findViewById(R.id.params_table);
        // Field 0 is the name, so rows start at 1; assetTypeParams needs at least as many entries
        // as params has fields.
        for (int ii=1; ii<mParams.length; ii++){
            TableRow tr = new TableRow(myContext);
            tr.setPadding(8,8,8,8);
            tr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tr.setBackground(myRectangle(myContext.getResources().getColor(R.color.colorBlack)));
            tr.addView(simpleText(myContext, assetTypeParams.get(ii), true));
            tr.addView(simpleText(myContext, normalFloatStringShow(mParams[ii])));
            table.addView(tr);
        }
        return commonView;
    }

    /**
     * When the asset type has catalogue entries, the first field is an integer catalogue id and is
     * turned into its name; otherwise the first field is already the name and is returned as is.
     * Example: a type with catalogue entries and field "7" gives the name of asset 7, while a
     * free-named type with "My flat" gives "My flat".
     */
    String getAssetNameByParams(int assetType, String asset_id){
        ArrayList<String> listAssets = ObjectHelperDB.getAssetsByType(assetType);
        if (listAssets.size()>0) return ObjectHelperDB.getAssetName(Integer.valueOf(asset_id));
        else return asset_id;
    }

    /**
     * Numeric field allowing 0 to 10000000, editable.
     */
    static View editElem(Context _context, String paramName, String paramValue, int paramBorderColor){
        return editElem(_context, paramName, paramValue, paramBorderColor, false, 0, 10000000);
    }

    /**
     * Same default range, with a choice of read-only.
     */
    static View editElem(Context _context, String paramName, String paramValue, int paramBorderColor, boolean viewOnly){
        return editElem(_context, paramName, paramValue, paramBorderColor, viewOnly, 0, 10000000);
    }

    /**
     * Inflates a bordered label/value row whose name_elem and value ids are what
     * getStringFromTable and getValueFromTable look up.
     */
    static View editElem(Context _context, String paramName, String paramValue, int paramBorderColor, boolean viewOnly, int mMin, int mMax){
        LayoutInflater mInflater = (LayoutInflater)
                _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonView = mInflater.inflate(R.layout.name_value_elem, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commonView.setPadding(8,8,8,8);
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setStroke(2, paramBorderColor);
        commonView.setBackground(border);
        ((TextView)commonView.findViewById(R.id.name_elem)).setText(paramName);
        EditText myEditText =  commonView.findViewById(R.id.value);
        // The min/max filter is installed before setText, so the initial value also passes through
        // it.
        myEditText.setFilters(new InputFilter[]{ new InputFilterMinMax(mMin, mMax) });
        myEditText.setText(paramValue);

        // A read-only field is made unfocusable and disabled, loses its cursor and key listener,
        // and gets a transparent background so it reads as plain text.
        if (viewOnly){
            myEditText.setFocusable(false);
            myEditText.setEnabled(false);
            myEditText.setCursorVisible(false);
            myEditText.setKeyListener(null);
            myEditText.setBackgroundColor(Color.TRANSPARENT);
        }
        return commonView;
    }

    /**
     * Decimal variant of editElem using the name_float_elem layout and the float min/max filter,
     * with the same 0 to 10000000 default range.
     */
    static View floatEditElem(Context _context, String paramName, String paramValue, int paramBorderColor){
        return floatEditElem(_context, paramName, paramValue, paramBorderColor, false, 0, 10000000);
    }

    static View floatEditElem(Context _context, String paramName, String paramValue, int paramBorderColor, boolean viewOnly){
        return floatEditElem(_context, paramName, paramValue, paramBorderColor, viewOnly, 0, 10000000);
    }

    static View floatEditElem(Context _context, String paramName, String paramValue, int paramBorderColor, boolean viewOnly, int mMin, int mMax){
        LayoutInflater mInflater = (LayoutInflater)
                _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonView = mInflater.inflate(R.layout.name_float_elem, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commonView.setPadding(8,8,8,8);
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setStroke(2, paramBorderColor);
        commonView.setBackground(border);
        ((TextView)commonView.findViewById(R.id.name_elem)).setText(paramName);
        EditText myEditText =  commonView.findViewById(R.id.value);
        // The float filter is likewise installed before the initial text is set.
        myEditText.setFilters(new InputFilter[]{ new InputFilterMinMaxFloat(mMin, mMax) });
        myEditText.setText(paramValue);

        if (viewOnly){
            myEditText.setFocusable(false);
            myEditText.setEnabled(false);
            myEditText.setCursorVisible(false);
            myEditText.setKeyListener(null);
            myEditText.setBackgroundColor(Color.TRANSPARENT);
        }
        return commonView;
    }

    /**
     * Text field without suggestions.
     */
    static View stringEditElem(Context _context, String paramName, String paramValue, int paramBorderColor, boolean viewOnly){
        return stringEditElem( _context,  paramName,  paramValue,  paramBorderColor,  viewOnly, null);
    }

    /**
     * Inflates a bordered label plus auto-complete text row; text is limited to 25 characters, and
     * an optional list of earlier values is offered as suggestions.
     */
    static View stringEditElem(final Context _context, String paramName, String paramValue, int paramBorderColor, boolean viewOnly, ArrayList<String> bcList){
        LayoutInflater mInflater = (LayoutInflater)
                _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonView = mInflater.inflate(R.layout.name_string_elem, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commonView.setPadding(8,8,8,8);
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setStroke(2, paramBorderColor);
        commonView.setBackground(border);
        ((TextView)commonView.findViewById(R.id.name_elem)).setText(paramName);
        final AutoCompleteTextView myEditText =  commonView.findViewById(R.id.string_value);
        myEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(25) });
        myEditText.setText(paramValue);

        if (viewOnly){
            myEditText.setFocusable(false);
            myEditText.setEnabled(false);
            myEditText.setCursorVisible(false);
            myEditText.setKeyListener(null);
            myEditText.setBackgroundColor(Color.TRANSPARENT);
        }

        // Suggestions are wired only for a non-empty list.
        if (bcList!=null && bcList.size()>0){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(_context, android.R.layout.simple_dropdown_item_1line, bcList);
            myEditText.setAdapter(adapter);
            myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The focus flag is ignored, so the list opens when focus is gained and also
                    // when it is lost.
                    myEditText.showDropDown();
                }
            });
            myEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    myEditText.showDropDown();
                    // Returning false lets the field go on with its normal touch handling, such as
                    // placing the cursor.
                    return false;
                }
            });
        }
        return commonView;
    }

    /**
     * Spinner row with no selection handler.
     */
    static View listElem(Context _context, String paramName, ArrayList<String> paramList, String paramValue, int paramBorderColor){
        return listElem(_context, paramName, paramList, paramValue, paramBorderColor, null);
    }

    /**
     * Inflates a bordered label plus spinner row over paramList and preselects paramValue. When
     * elemSelMsg is given, each selection is sent to it with the item text under "choose".
     */
    static View listElem(final Context _context, String paramName, ArrayList<String> paramList, String paramValue, int paramBorderColor, final Handler elemSelMsg){
        LayoutInflater mInflater = (LayoutInflater)
                _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonView = mInflater.inflate(R.layout.name_spinner_elem, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commonView.setPadding(8,8,8,8);
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setStroke(2, paramBorderColor);
        commonView.setBackground(border);
        ((TextView)commonView.findViewById(R.id.name_elem)).setText(paramName);
        final Spinner mySpinner =  (Spinner) commonView.findViewById(R.id.spinner_elem);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(_context, android.R.layout.simple_spinner_item, paramList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(adapter);
        // With null, the spinner keeps its default first item.
        if (paramValue!=null) mySpinner.setSelection(adapter.getPosition(paramValue));
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItemText = adapterView.getItemAtPosition(i).toString();
                // The handler is optional; without it, selections only change the spinner.
                if (elemSelMsg!=null){
                    Bundle myBundle = new Bundle();
                    myBundle.putString("choose", selectedItemText);
                    Message msg = elemSelMsg.obtainMessage();
                    msg.setData(myBundle);
                    elemSelMsg.sendMessage(msg);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return commonView;
    }

    //получить ид исходной информации profession
    int getProfiID (String profName){
        // Returns the _id of the first profession with that name, or 0 when there is none.
        int propID=0;
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select _id From professions Where name=?", new String[]{profName});
        if (cursor.moveToFirst()){
            propID = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return propID;
    }
    //получить ид исходной информации game
    int getGameID (String profName){
        // Returns the _id of the first game with that name, or 0 when there is none.
        int propID=0;
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select _id From games Where name=?", new String[]{profName});
        if (cursor.moveToFirst()){
            propID = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return propID;
    }

    /**
     * Linear search returning the index of the first equal element, or -1; null elements in the
     * array are not allowed.
     */
    static int findElemArr(String[] array, String param){
        int res=-1;
        for (int ii=0; ii<array.length; ii++){
            if (array[ii].equals(param)){
                res = ii;
                break;
            }
        }
        return res;
    }

    //вернуть число из строки
    static float stringToFloat(String val){
        // Keeps only digits, "-" and "."; for example "$1,234.5" becomes "1234.5" and gives
        // 1234.5, while text with no digits gives 0. What is left still goes to Float.parseFloat,
        // so a leftover such as "1.2.3" or "5-3" makes it throw NumberFormatException.
        String mNumber = val.replaceAll("[^-0-9.]", "");
        if (mNumber.length()>0) return Float.parseFloat(mNumber);
        else return 0;
    }
    //строку из значения общим форматом
    static String normalFloatStringShow(String val){
        // Parses first, so "1200.0" is shown as "1200".
        return normalFloatStringShow(stringToFloat(val));
    }

    static String normalFloatStringShow(float val){
        // At most two decimals, with trailing zeros dropped and the default locale's symbols:
        // 1234.567 gives "1234.57" and 5.0 gives "5".
        return new DecimalFormat("#.##").format(val);
    }
    //очищаем строку в поле Edit_text
    static String normalString(String val){
        // Removes "?" and ";" so the text cannot break the ";"-joined params; when nothing would
        // be left, the original string is returned unchanged.
        String res = val.replaceAll("[?;]", "");
        if (res.length()>0) return res;
        else return val;
    }

    //вывод информации
    static TextView nameText(Context _context, String _text){
        // Black, size 16.
        return nameText(_context, _text, _context.getResources().getColor(R.color.colorBlack), 16);
    }
    static TextView nameText(Context _context, String _text, int textColor){
        return nameText(_context, _text, textColor, 16);
    }
    static TextView nameText(Context _context, String _text, int textColor, int textSize){
        TextView tv2 = new TextView(_context);
        tv2.setText(_text);
        tv2.setTextColor(textColor);
        // The style is applied after the colour, and the size is set after the style, so the size
        // passed in takes effect.
        tv2.setTextAppearance(_context, R.style.NameTextStyle);
        tv2.setTextSize(textSize);
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the label share the free width of a TableRow.
        params2.weight=1;
        tv2.setLayoutParams(params2);
        return tv2;
    }
    //вывод простого текста
    static TextView simpleText (Context _context, String _text){
        // Black, size 16, no weight.
        return simpleText( _context,  _text,  false, 16, _context.getResources().getColor(R.color.colorBlack));
    }
    static TextView simpleText (Context _context, String _text, boolean d_weight){
        return simpleText( _context,  _text,  d_weight,  16,  _context.getResources().getColor(R.color.colorBlack));
    }
    static TextView simpleText (Context _context, String _text, boolean d_weight, int size){
        return simpleText( _context,  _text,  d_weight,  size, _context.getResources().getColor(R.color.colorBlack));
    }
    static TextView simpleText (Context _context, String _text, boolean d_weight, int size, int textColor){
        TextView tv4 = new TextView(_context);
        tv4.setText(_text);
        // The tag lets horizontal_list find the label inside its wrapper.
        tv4.setTag("simple_text");
        tv4.setTextAppearance(_context, R.style.SimpleTextStyle);
        // The colour is set after the style, so the colour passed in wins over the style.
        tv4.setTextColor(textColor);
        TableRow.LayoutParams params3 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv4.setTextSize(size);
        // Weight 1 only when d_weight is set; otherwise the text keeps its natural width.
        if (d_weight) {
            params3 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.weight=1;
        }
        tv4.setLayoutParams(params3);
        return tv4;
    }
    //создадим простой прямоугольник
    static Drawable myRectangle(int bcColor){
        // A 2-pixel outline in the given colour with no fill, used as row and button backgrounds.
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setStroke(2, bcColor);
        return border;
    }
    //вертикальный отступ
    static Space verticalSpace(Context context, int height){
        // Height is in pixels and weight is 0, so the space does not stretch in a weighted layout.
        Space dpSpace = new Space(context);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layParams.height=height;
        layParams.weight=0;
        dpSpace.setLayoutParams(layParams);
        return dpSpace;
    }

    /**
     * Inflates a rounded card with name, description and background colour; a tap sends the card
     * name under "name". clickMsg is used without a null check, so it must be supplied.
     */
    static View cardRounded(final Context context,final String cardName,final String cardDescr,final int cardColor, final Handler clickMsg){
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonView = mInflater.inflate(R.layout.card_rounded, null);
        ((TextView)commonView.findViewById(R.id.card_name)).setText(cardName);
        ((TextView)commonView.findViewById(R.id.card_description)).setText(cardDescr);
        ((LinearLayout) commonView.findViewById(R.id.base_card)).setBackgroundColor(cardColor);
        commonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = clickMsg.obtainMessage();
                Bundle bundle1 = new Bundle();
                bundle1.putString("name", cardName);
                msg.setData(bundle1);
                clickMsg.sendMessage(msg);
            }
        });
        return commonView;
    }

    /**
     * Shows a bottom dialog with one radio button per item. Picking one sends its text under
     * "info" (when a handler is given) and closes the dialog.
     */
    static void showChooseElemDialog(final Context context, String dialogName, ArrayList<String> elemList, final Handler choosed_elem, String radioChecked){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BottomDialog);
        builder.setView(R.layout.list_dialog);
        final AlertDialog dialog = builder.create();
        // The dialog is shown first because the layout set with setView(int) is installed on show,
        // and the findViewById calls below need it.
        dialog.show();
        ((TextView)dialog.findViewById(R.id.dialog_name)).setText(dialogName);
        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radio_place);
        for (int ii=0; ii<elemList.size(); ii++){
            RadioButton myRadioButton = new RadioButton(context);
            myRadioButton.setText(elemList.get(ii));
            // The current choice is checked before the listener is attached, so it does not send a
            // message.
            if (radioChecked!=null && elemList.get(ii).equals(radioChecked)) myRadioButton.setChecked(true);
            rg.addView(myRadioButton);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton my_rg = (RadioButton) radioGroup.findViewById(i);
                if (choosed_elem!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("info",my_rg.getText().toString());
                    Message msg = choosed_elem.obtainMessage();
                    msg.setData(bundle);
                    choosed_elem.sendMessage(msg);
                }
                // The dialog closes after any pick, with or without a handler.
                dialog.cancel();
            }
        });
    }

    /**
     * Shows a dialog with the given view in its info frame; the success button sends an empty
     * message (when a handler is given) and closes the dialog. info_view also supplies the
     * context, so it has to be non-null.
     */
    static void dialog_success(View info_view, final Handler clickBtnHandler){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(info_view.getContext(), R.style.DialogNormal);
        dialogBuilder.setView(R.layout.dialog_success);
        final AlertDialog dialog = dialogBuilder.create();

        dialog.show();
        if (info_view!=null){
            ((FrameLayout) dialog.findViewById(R.id.info_place)).addView(info_view);
        }
        dialog.findViewById(R.id.success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickBtnHandler!=null) {
                    Message msg = clickBtnHandler.obtainMessage();
                    clickBtnHandler.sendMessage(msg);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Builds an info view (a 256-pixel icon tinted with color, the heading in that colour, centred
     * body text) and shows it through the view-based dialog_info.
     */
    static void dialog_info (Context context, String head, String _text, int color, Handler clickBtnHande){
        LinearLayout info_view = new LinearLayout(context);
        info_view.setOrientation(LinearLayout.VERTICAL);
        info_view.setGravity(Gravity.CENTER);
        ImageView imview = new ImageView(context);
        imview.setImageDrawable(context.getDrawable(R.drawable.info));
        imview.setImageTintList(ColorStateList.valueOf(color));
        LinearLayout.LayoutParams imalph = new LinearLayout.LayoutParams(256, 256);
        imalph.setMargins(0,0,0,48);
        imview.setLayoutParams(imalph);
        info_view.addView(imview);
        info_view.addView(nameText(context, head, color, 18));
        TextView tView2 = new TextView(context);
        tView2.setPadding(0,14,0,14);
        tView2.setText(_text);
        tView2.setGravity(Gravity.CENTER);
        info_view.addView(tView2);

        dialog_info(info_view, color, clickBtnHande);
    }

    /**
     * Shows the view in the info frame with a "got it" button in the given colour; the button
     * sends an empty message (when a handler is given) and closes the dialog.
     */
    static void dialog_info(View info_view, int color, final Handler clickBtnHandler){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(info_view.getContext(), R.style.DialogNormal);
        dialogBuilder.setView(R.layout.dialog_info);
        final AlertDialog dialog = dialogBuilder.create();

        // The button colour can only be set after show, once the dialog layout exists.
        dialog.show();
        ((TextView)dialog.findViewById(R.id.gotit_btn)).setBackgroundColor(color);
        if (info_view!=null){
            ((FrameLayout) dialog.findViewById(R.id.info_place)).addView(info_view);
        }
        dialog.findViewById(R.id.gotit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickBtnHandler!=null) {
                    Message msg = clickBtnHandler.obtainMessage();
                    clickBtnHandler.sendMessage(msg);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Shows the view with accept and cancel buttons; each sends "choose" set to true or false
     * (when a handler is given) and closes the dialog.
     */
    static void dialog_confirm(View info_view, final Handler choosed_elem){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(info_view.getContext(), R.style.DialogNormal);
        dialogBuilder.setView(R.layout.dialog_confirm);
        final AlertDialog dialog = dialogBuilder.create();

        dialog.show();
        if (info_view!=null){
            ((FrameLayout) dialog.findViewById(R.id.info_place)).addView(info_view);
        }
        dialog.findViewById(R.id.accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choosed_elem!=null){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("choose", true);
                    Message msg = choosed_elem.obtainMessage();
                    msg.setData(bundle);
                    choosed_elem.sendMessage(msg);
                }
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choosed_elem!=null){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("choose", false);
                    Message msg = choosed_elem.obtainMessage();
                    msg.setData(bundle);
                    choosed_elem.sendMessage(msg);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Builds a row of text items; tapping one sets every label to black, colours the tapped one
     * with color_selected, and sends its text under "chosen". choosed_elem is used without a null
     * check, so it must be supplied.
     */
    static View horizontal_list(Context context, ArrayList<String> elemList, final int color_selected, final Handler choosed_elem, final int conkretLine) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View commonView = mInflater.inflate(R.layout.horizont_list, null);
        final LinearLayout list_place = (LinearLayout) commonView.findViewById(R.id.views_place);
        for (int ii = 0; ii < elemList.size(); ii++) {
            FrameLayout fLay = new FrameLayout(context);
            fLay.setPadding(16, 8, 16, 8);
            fLay.addView(simpleText(context, elemList.get(ii)));
            list_place.addView(fLay);
            fLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every wrapper holds one simpleText, so findViewWithTag finds the label in
                    // each.
                    for (int jj = 0; jj < list_place.getChildCount(); jj++)
                        ((TextView) list_place.getChildAt(jj).findViewWithTag("simple_text")).
                                setTextColor(view.getContext().getResources().getColor(R.color.colorBlack));
                    ((TextView)view.findViewWithTag("simple_text")).setTextColor(color_selected);
                    Bundle myBundle = new Bundle();
                    myBundle.putString("chosen", ((TextView)view.findViewWithTag("simple_text")).getText().toString());
                    Message msg = choosed_elem.obtainMessage();
                    msg.setData(myBundle);
                    choosed_elem.sendMessage(msg);
                }
            });
        }
        // The initial choice is made through callOnClick, so the handler also gets a message for
        // it; a negative conkretLine leaves nothing selected.
        if (conkretLine>=0) {
            for (int ii = 0; ii < list_place.getChildCount(); ii++) {
                if (conkretLine==ii) list_place.getChildAt(ii).callOnClick();
            }
        }
        return commonView;
    }

    /**
     * Builds an outlined button that opens showChooseElemDialog over elemsList. Once an item is
     * picked, the button turns into a filled primary-colour button showing the choice, and
     * forwards it under "info" when choosed_elem is given.
     */
    static View chooseBtn(final Context useContext, final String btn_name, final ArrayList<String> elemsList,final Handler choosed_elem){
        final FrameLayout res = new FrameLayout(useContext);
        final TextView nameShow = new TextView(useContext);

        // The internal handler is bound to the looper of the thread that builds the button, so
        // this must run on a thread with a looper, such as the UI thread.
        final Handler choosedElem=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                res.setBackgroundColor(useContext.getResources().getColor(R.color.colorPrimary));
                nameShow.setText(msg.getData().getString("info"));
                nameShow.setTextColor(Color.WHITE);
                nameShow.setGravity(Gravity.CENTER_HORIZONTAL);
                if (choosed_elem!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("info", msg.getData().getString("info"));
                    Message msg_send = choosed_elem.obtainMessage();
                    msg_send.setData(bundle);
                    choosed_elem.sendMessage(msg_send);
                }
            }
        };

        res.setPadding(12, 12, 12, 12);
        nameShow.setTextAppearance(useContext, R.style.NameTextStyle);
        nameShow.setTextSize(18);
        nameShow.setText(btn_name);
        res.addView(nameShow);
        res.setBackground(myRectangle(useContext.getResources().getColor(R.color.colorPrimary)));
        res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current text is passed as the preselected item: the button name at
                // first, which is checked only if it equals an item, and the last choice
                // afterwards.
                showChooseElemDialog(useContext, btn_name, elemsList, choosedElem, nameShow.getText().toString());
            }
        });
        return res;
    }

    /**
     * Keeps the values within the inclusive bounds, in their original order; for example [1,5,9]
     * with bounds 2 and 9 gives [5,9].
     */
    static ArrayList<Integer> arrBetweenMaxMin (ArrayList<Integer> inpArr, int minBound, int maxBound) {
        ArrayList<Integer> resArr = new ArrayList<>();
        for (int ii=0; ii<inpArr.size(); ii++) {
            if (inpArr.get(ii)>=minBound && inpArr.get(ii)<=maxBound) resArr.add(inpArr.get(ii));
        }
        return resArr;
    }

    /**
     * Sends the full current text under "text" after each edit; when either argument is null,
     * nothing is attached.
     */
    static void text_change_connect (final EditText editText, final Handler returnHandler){
        if (editText!=null && returnHandler!=null) editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Bundle myBundle = new Bundle();
                myBundle.putString("text", charSequence.toString());
                Message msg = returnHandler.obtainMessage();
                msg.setData(myBundle);
                returnHandler.sendMessage(msg);
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    //список параметров по кодам актива и параметром
    LinearLayout paramsTable(int assetType, String mParams, Handler changeTableHandler){
        // Builds an editor for an asset type with one control per parameter, chosen by the
        // parameter's Russian key and prefilled from mParams by position when given. The numeric
        // fields except passive income report every text change to changeTableHandler. Border
        // colour -1 is the int value of opaque white.
        ArrayList<String> assetTypeParams = ObjectHelperDB.getAssetTypeParams(assetType);
        String[] propParams = new String[0];
        View addedView;
        if (mParams!=null) propParams = mParams.split(";");

        LinearLayout basic = new LinearLayout(myContext);
        basic.setOrientation(LinearLayout.VERTICAL);

        for (int ii = 0; ii < assetTypeParams.size(); ii++) {
            String paramNameRus = ObjectHelperDB.getRusFromName(assetTypeParams.get(ii));
            switch (paramNameRus) {
                case "Актив":
                    // The asset spinner lists the catalogue assets of this type and preselects the
                    // name resolved from field 0.
                    basic.addView(listElem(myContext, ObjectHelperDB.getNameFromRus("Актив"), ObjectHelperDB.getAssetsByType(assetType), propParams.length > ii ? getAssetNameByParams(assetType, propParams[0]) : null, -1));
                    break;
                case "Наименование":
                    final ArrayList<String> buyList;
                    buyList = new ArrayList<>();
                    //соберем названия из транзакций покупки
                    final SQLiteDatabase db = clientHelperDB.getReadableDatabase();
                    // The query does not filter by game, so suggestions come from purchases of
                    // this asset type in every game; the first field of each is taken as the name,
                    // and repeats are skipped.
                    Cursor cursor = db.rawQuery("Select params From transactions Where action_id>=10 and action_id<20 and item_id=?", new String[]{String.valueOf(assetType)});
                    if (cursor.moveToFirst()) {
                        do {
                            String assetNameBuy = cursor.getString(0).split(";")[0];
                            if (!buyList.contains(assetNameBuy)) buyList.add(assetNameBuy);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    db.close();
                    basic.addView(stringEditElem(myContext, assetTypeParams.get(ii), propParams.length > ii ? propParams[ii] : "", -1, false, buyList));
                    break;
                case "Тип":
                    ArrayList<String> typeList = new ArrayList<>();
                    typeList.add("1");
                    typeList.add("2");
                    typeList.add("3");
                    // The level spinner offers only "1", "2" and "3", the levels that myAssets
                    // checks.
                    basic.addView(listElem(myContext, assetTypeParams.get(ii), typeList, propParams.length > ii ? propParams[ii] : null, -1));
                    break;
                case "Пассивный доход":
                    // Passive income allows -1000000 to 1000000, so negative income can be
                    // entered, and it has no change hook.
                    basic.addView(editElem(myContext, assetTypeParams.get(ii), propParams.length>ii ? String.format("%.0f", stringToFloat(propParams[ii])) : "", -1, false, -1000000, 1000000));
                    break;
                case "Цена":
                    // Price uses the decimal field; the prefill is still rounded by "%.0f", so a
                    // stored 12.6 appears as "13".
                    addedView = floatEditElem(myContext, assetTypeParams.get(ii), propParams.length>ii ? String.format("%.0f", stringToFloat(propParams[ii])) : "", -1);
                    text_change_connect(((EditText)addedView.findViewById(R.id.value)), changeTableHandler);
                    basic.addView(addedView);
                    break;
                default:
                    // Other parameters use whole-number fields in the default 0 to 10000000 range.
                    addedView = editElem(myContext, assetTypeParams.get(ii), propParams.length>ii ? String.format("%.0f", stringToFloat(propParams[ii])) : "", -1);
                    text_change_connect(((EditText)addedView.findViewById(R.id.value)), changeTableHandler);
                    basic.addView(addedView);
                    break;
            }
        }
        return basic;
    }

    /**
     * Returns the first Bundle whose "id" equals bundleID, skipping Bundles without an "id" key,
     * or null when none matches.
     */
    static Bundle getBundleByID (ArrayList<Bundle> bundleArr, int bundleID){
        for (int ii=0; ii<bundleArr.size(); ii++){
            if (bundleArr.get(ii).containsKey("id")){
                if (bundleArr.get(ii).getInt("id")==bundleID) return bundleArr.get(ii);
            }
        }
        return null;
    }

    /**
     * Maps the display names "Русский" and "English" to a locale, falling back to English. It
     * updates the default locale and the app resources' configuration, then stores the language
     * code under "lang".
     */
    public static void setLocale(Activity activity, String languageName) {
        Locale locale;
        switch (languageName){
            case "Русский":
                locale = new Locale("ru");
                break;
            case "English":
                locale = new Locale("en");
                break;
            default:
                locale = new Locale("en");
        }
        Resources resources = activity.getBaseContext().getResources();
        Locale.setDefault(locale);
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.locale = locale;
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
        // commit() writes at once, so a getLang call right after sees the new value.
        activity.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("lang", locale.getLanguage()).commit();
    }

    /**
     * The reverse of setLocale's mapping; any other code gives the localized "Default" string.
     */
    public static String langToString(Context _context, String _language){
        switch (_language){
            case "ru":
                return "Русский";
            case "en":
                return "English";
        }
        return _context.getString(R.string.Default);
    }
    /**
     * Returns the stored "lang", or the device language when none is stored, limited to "ru" or
     * "en" with "en" for anything else. The result is spliced in as a column name of the names
     * table.
     */
    public static String getLang(Context _context){
        String lang = _context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("lang", Locale.getDefault().getLanguage());
        switch (lang){
            case "ru":
                return "ru";
            case "en":
                return "en";
        }
        return "en";
    }

    /**
     * Animates the container's next layout change with a fade plus bounds change lasting 500 ms;
     * it must be called before the children are changed.
     */
    public static void transitionSmooth(ViewGroup viewContainer){
        TransitionSet set = new TransitionSet();
        Transition fade = new Fade();
        set.addTransition(fade);
        Transition bounds = new ChangeBounds();
        set.addTransition(bounds);
        set.setDuration(500);
        set.setInterpolator((new AccelerateInterpolator()));
        TransitionManager.beginDelayedTransition(viewContainer, set);
    }

    /**
     * Fills a pre-inflated button layout: the background on btn_base, and both texts in the same
     * colour.
     */
    public static void btn_more(View btnView, int background, String headText, String descrText, int color){
        ((LinearLayout)btnView.findViewById(R.id.btn_base)).setBackgroundColor(background);
        ((TextView)btnView.findViewById(R.id.text1)).setText(headText);
        ((TextView)btnView.findViewById(R.id.text1)).setTextColor(color);
        ((TextView)btnView.findViewById(R.id.text2)).setText(descrText);
        ((TextView)btnView.findViewById(R.id.text2)).setTextColor(color);
    }

    /**
     * Opens a fixed page in a custom tab with a primary-colour toolbar, pinned to one browser
     * package.
     */
    public static void openPortal(Context context){
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
        CustomTabsIntent CustIntent = intentBuilder.build();
        CustIntent.intent.setPackage("com.android.chrome");
        CustIntent.launchUrl(context, Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"));
    }

    /**
     * Counts the games and asks for a rating once enough new games have been played since the last
     * prompt: 3 after a declined prompt or none, 10 after an accepted one. Accepting with a stored
     * mark of 3 or more opens the app's store page.
     */
    public void showRateDialog(){
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        int gamesCount=0;
        Cursor cursor = db.rawQuery("Select count(_id) From games", new String[]{});
        if (cursor.moveToFirst()){
            gamesCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        // Example: last prompt at 2 games and declined, now 5 games gives 5 - 2 = 3, so the dialog
        // shows.
        if ((gamesCount-clientInfo.getInt("rate_game_pos", 0)>=3 && !clientInfo.getBoolean("rate_game_last", false))
                || (gamesCount-clientInfo.getInt("rate_game_pos", 0)>=10 && clientInfo.getBoolean("rate_game_last", false))){
            final View view = View.inflate(myContext, R.layout.section_rate_app, null);
            final LinearLayout place_stars = ((LinearLayout)view.findViewById(R.id.star_place));
            for(int ii=0; ii<5; ii++){
                ImageView nImView = new ImageView(myContext);
                nImView.setImageDrawable(myContext.getDrawable(R.drawable.star));
                nImView.setPadding(14, 14, 14, 14);
                nImView.setLayoutParams(new ViewGroup.LayoutParams(128, 128));
                nImView.setTag(ii);
                place_stars.addView(nImView);
                nImView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for(int jj=0; jj<5; jj++){
                            ((ImageView)place_stars.getChildAt(jj)).setColorFilter(myContext.getResources().getColor(R.color.colorDarker));
                        }
                        // Star tags run 0–4, so the mark is 1–5, and the stars up to it are
                        // highlighted.
                        int starCount=Integer.valueOf(view.getTag().toString())+1;
                        clientInfo.edit().putInt("rate_game_mark", starCount).commit();
                        for(int jj=0; jj<starCount; jj++){
                            ((ImageView)place_stars.getChildAt(jj)).setColorFilter(myContext.getResources().getColor(R.color.colorAccent));
                        }
                    }
                });
            }
            final int cur_games_count = gamesCount;
            dialog_confirm(view, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Either answer records the current game count, so the next prompt waits for
                    // the threshold again.
                    clientInfo.edit().putInt("rate_game_pos", cur_games_count).commit();
                    clientInfo.edit().putBoolean("rate_game_last", msg.getData().getBoolean("choose")).commit();
                    if (msg.getData().getBoolean("choose")) {
                        // The stored mark carries over from earlier prompts, so accepting without
                        // tapping a star uses the last mark given.
                        if (clientInfo.getInt("rate_game_mark",0)>=3) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.simple.cashflowassistant"));
                            myContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads and shows an interstitial ad unless "full_version" is set. Unless forceView is set,
     * the last show time and the number of transactions in the current game limit how often this
     * happens.
     */
    public void showAdFull(final boolean forceView){
        if (clientInfo.getBoolean("full_version", false)) return;
        SQLiteDatabase db = clientHelperDB.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select count(*) From transactions Where game_id=?", new String[]{ String.valueOf( clientInfo.getInt("game_id", 0))});
        int game_count = 0;
        if (cursor.moveToFirst()) game_count = cursor.getInt(0);
        cursor.close();
        final SimpleDateFormat formatString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!forceView && clientInfo.getString("full_ad_date", null)!=null){
            Date nowDate = new Date();
            Date tdate;
            try {
                tdate = formatString.parse(clientInfo.getString("full_ad_date", null));
                long diffSec = (nowDate.getTime()-tdate.getTime())/1000;
                // Within an hour of the last ad, it shows only when at least 5 minutes have passed
                // and the transaction count is a non-zero multiple of 15. Example: 10 minutes
                // after with count 30 shows, with count 31 does not; after an hour it shows
                // whatever the count.
                if (diffSec<3600 && (diffSec<300 || (game_count%15)!=0 || game_count==0)) return;
            } catch (Exception e) {
                // When the stored date cannot be parsed, the check is skipped and the ad is
                // loaded.
                e.printStackTrace();
            }
        }
        final InterstitialAd mInterstitialAd = new InterstitialAd(myContext);
        mInterstitialAd.setAdUnitId(myContext.getString(R.string.banner_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loading is asynchronous, so the listener attached after loadAd still gets the load
        // callback.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // The time is recorded when the ad has loaded and is about to show, not when it
                // was requested.
                clientInfo.edit().putString("full_ad_date", formatString.format(new Date())).commit();
                mInterstitialAd.show();
            }
            @Override
            public void onAdClosed() {
            }
        });
    }
}

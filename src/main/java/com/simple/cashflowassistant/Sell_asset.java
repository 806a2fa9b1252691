/*
 * Lists the assets held at the current move as cards, and each card opens sell_dialog with its own
 * Bundle. The dialog picks the action by whether the asset type has the quantity parameter and
 * builds one input per parameter of that action. On confirmation it multiplies today's price by
 * the quantity when there is one, inserts the sale into transactions and closes the screen.
 */
package com.simple.cashflowassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Sells an asset held at the current move. A type with "Количество" is sold in part or whole by
 * quantity at today's price (action 21); any other is sold whole at a price (action 20). item_id
 * is the asset's buy transaction, and value is the cash received.
 */
public class Sell_asset extends AppCompatActivity {
    SharedPreferences clientInfo;
    ClientDBHelper clientDBHelper;
    InfoDBHelper infoDBHelper;
    CustomElements customElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.sell_asset));
        clientInfo = getSharedPreferences("clientInfo", Context.MODE_PRIVATE);
        clientDBHelper = new ClientDBHelper(this);
        infoDBHelper = new InfoDBHelper(this);
        customElements = new CustomElements(this);

        LinearLayout assets_list = (LinearLayout) findViewById(R.id.list_place);
        // Each Bundle is read later for "assetType", "params" and "transact_id".
        ArrayList<Bundle> myAssets = customElements.myAssets(clientInfo.getInt("cur_move", 0));
        for (int i = 0; i < myAssets.size(); i++) {
            FrameLayout asset_elem = new FrameLayout(this);
            asset_elem.addView(customElements.asset_elem(myAssets.get(i)));
            asset_elem.setPadding(8, 8, 8, 8);
            assets_list.addView(asset_elem);
            // Copied into a final local because the listener cannot capture the changing loop
            // variable i.
            final Bundle curBundle = myAssets.get(i);
            asset_elem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sell_dialog(curBundle);
                }
            });
        }
    }

    void sell_dialog(final Bundle asset) {
        // The quantity label in the current language. It is used both to test the asset type and
        // to find the quantity field in the tables.
        final String kolvo_name = infoDBHelper.getNameFromRus("Количество");
        final boolean by_kolvo = infoDBHelper.getAssetTypeParamPos(asset.getInt("assetType"), kolvo_name) >= 0;
        final int action_id = by_kolvo ? 21 : 20;
        // The quantity held, taken from the parameter string stored with the asset. It presets and
        // caps the quantity field.
        float kolvo = CustomElements.stringToFloat(CustomElements.getValueOfString(this, asset.getString("params"), asset.getInt("assetType"), kolvo_name));

        //поля продажи в порядке параметров действия, количество не больше имеющегося
        final LinearLayout sell_table = new LinearLayout(this);
        sell_table.setOrientation(LinearLayout.VERTICAL);
        ArrayList<Integer> actParams = infoDBHelper.getActionParams(action_id);
        for (int ii = 0; ii < actParams.size(); ii++) {
            String param_name = infoDBHelper.getParamName(actParams.get(ii));
            if (param_name.equals(kolvo_name)) {
                // Example: 100.0 held shows as "100", and the field takes up to Math.round(100.0)
                // = 100, so the prefilled value sells the whole holding.
                sell_table.addView(CustomElements.editElem(this, param_name, String.format("%.0f", kolvo), getResources().getColor(R.color.colorAccent), false, 0, Math.round(kolvo)));
            } else {
                // Other action parameters, such as the price, start empty and take decimals.
                sell_table.addView(CustomElements.floatEditElem(this, param_name, "", getResources().getColor(R.color.colorAccent)));
            }
        }

        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.getData().getBoolean("choose")) {
                    // The price field is found by its "Цена сегодня" label, so that parameter must
                    // be among the action's parameters.
                    float value = CustomElements.stringToFloat(CustomElements.getValueFromTable(sell_table, infoDBHelper.getNameFromRus("Цена сегодня")));
                    // Example: a price today of 12.5 and a quantity of 40 store a value of 12.5 ×
                    // 40 = 500. For action 20 the value is the price alone.
                    if (by_kolvo) value *= CustomElements.stringToFloat(CustomElements.getValueFromTable(sell_table, kolvo_name));
                    SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                    // item_id points at the asset's buy transaction and ties the sale to it. The
                    // row goes to the game and move held in clientInfo, with status 10.
                    db.execSQL("Insert into transactions " +
                                    "(game_id, move_num, action_id, item_id, params, value, status) " +
                                    "values (?,?,?,?,?,?,?)",
                            new String[]{
                                    String.valueOf(clientInfo.getInt("game_id", 0)),
                                    String.valueOf(clientInfo.getInt("cur_move", 0)),
                                    String.valueOf(action_id),
                                    String.valueOf(asset.getInt("transact_id")),
                                    CustomElements.getStringFromTable(sell_table),
                                    String.valueOf(value),
                                    "10"
                            });
                    db.close();
                    finish();
                }
            }
        };
        LinearLayout choose_item = new LinearLayout(this);
        choose_item.setOrientation(LinearLayout.VERTICAL);
        choose_item.setGravity(Gravity.CENTER);
        // The dialog shows the asset card above the fields, so the user confirms against what is
        // held.
        choose_item.addView(customElements.asset_elem(asset));
        choose_item.addView(sell_table);
        CustomElements.dialog_confirm(choose_item, handle);
    }
}

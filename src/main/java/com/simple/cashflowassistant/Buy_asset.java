/*
 * Builds the buy screen from three views stacked in list_place: a horizontal list of asset type
 * names, params_place holding the chosen type's parameter table, and buy_sum showing the amount to
 * pay. Picking a type rebuilds the table through chooseType, and the table is handed changeTable,
 * which recomputes the amount through getSum. The buy button opens a confirm dialog. On
 * confirmation the table's contents are either returned to the caller or inserted as a
 * transactions row, and then the screen closes.
 */
package com.simple.cashflowassistant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Buys an asset: a type is picked, its parameters typed, and the amount to pay (quantity times
 * price, or the price alone) is written as action 10 at the current move. With the boolean extra
 * "new_game" nothing is written: the asset goes back to New_game as the Bundle "assetData".
 */
public class Buy_asset extends AppCompatActivity {
    SharedPreferences clientInfo;
    ClientDBHelper clientDBHelper;
    InfoDBHelper infoDBHelper;
    CustomElements customElements;
    LinearLayout params_place;
    TextView buy_sum;
    /**
     * Stays -1 until a type is chosen. getSum, the confirm dialog and the stored row all read it,
     * and getAssetTypeID also gives -1 for a name it cannot find.
     */
    int asset_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.buy_asset));
        clientInfo = getSharedPreferences("clientInfo", Context.MODE_PRIVATE);
        clientDBHelper = new ClientDBHelper(this);
        infoDBHelper = new InfoDBHelper(this);
        customElements = new CustomElements(this);

        LinearLayout list_place = (LinearLayout) findViewById(R.id.list_place);
        params_place = new LinearLayout(this);
        params_place.setOrientation(LinearLayout.VERTICAL);
        buy_sum = CustomElements.nameText(this, "");

        //Пересчет суммы при вводе параметров
        final Handler changeTable = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // getSum reads the table at params_place child 0, so this may only run after
                // chooseType has put a table there.
                buy_sum.setText(getString(R.string.amount_of_payment) + " = " + CustomElements.normalFloatStringShow(getSum()) + "$");
            }
        };
        //Выбор типа актива перестраивает таблицу параметров
        Handler chooseType = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The list sends the display name in the current language, which is the same
                // column the types query read, so the lookup maps it back to the asset_type _id.
                asset_type = infoDBHelper.getAssetTypeID(msg.getData().getString("chosen"));
                // Clearing first leaves the new table as the only child, at index 0, where getSum
                // and getStringFromTable look for it.
                params_place.removeAllViews();
                params_place.addView(customElements.paramsTable(asset_type, null, changeTable));
                // Recomputes the amount at once for the new, unfilled table, so the previous
                // type's sum does not stay on screen.
                changeTable.sendEmptyMessage(0);
            }
        };
        ArrayList<String> types = new ArrayList<>();
        // Reads each type's name from the names column for the app language, joined through
        // names_id.
        Cursor types_cursor = infoDBHelper.myDataBase.rawQuery("Select n." + CustomElements.getLang(this) + " From asset_type a, names n Where a.names_id=n._id", new String[]{});
        if (types_cursor.moveToFirst()) {
            do {
                types.add(types_cursor.getString(0));
            } while (types_cursor.moveToNext());
        }
        types_cursor.close();
        list_place.addView(CustomElements.horizontal_list(this, types, getResources().getColor(R.color.colorAsset), chooseType, 0));
        list_place.addView(params_place);
        list_place.addView(buy_sum);

        View buy_btn = findViewById(R.id.list_btn);
        ((TextView) buy_btn.findViewById(R.id.list_btn_name)).setText(getString(R.string.buy_asset));
        buy_btn.setVisibility(View.VISIBLE);
        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handle = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // dialog_confirm reports the user's answer as the boolean "choose". Any
                        // other answer leaves the screen open and stores nothing.
                        if (msg.getData().getBoolean("choose")) {
                            String params = CustomElements.getStringFromTable((LinearLayout) params_place.getChildAt(0));
                            if (getIntent().getBooleanExtra("new_game", false)) {
                                Bundle assetData = new Bundle();
                                // 10 is the same action id that the direct insert below writes.
                                // Only the type and the parameter string go into the Bundle, not
                                // the amount.
                                assetData.putInt("buyType", 10);
                                assetData.putInt("assetType", asset_type);
                                assetData.putString("params", params);
                                Intent intent = new Intent();
                                intent.putExtra("assetData", assetData);
                                setResult(RESULT_OK, intent);
                            } else {
                                SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                                // The row goes to the game and move held in clientInfo (0 if
                                // absent). item_id is the asset type and value is the amount from
                                // getSum, and status 10 is the status that Show_assets lists.
                                db.execSQL("Insert into transactions " +
                                                "(game_id, move_num, action_id, item_id, params, value, status) " +
                                                "values (?,?,?,?,?,?,?)",
                                        new String[]{
                                                String.valueOf(clientInfo.getInt("game_id", 0)),
                                                String.valueOf(clientInfo.getInt("cur_move", 0)),
                                                "10",
                                                String.valueOf(asset_type),
                                                params,
                                                String.valueOf(getSum()),
                                                "10"
                                        });
                                db.close();
                            }
                            // Runs in both branches, so the result is set or the row written
                            // before the screen closes.
                            finish();
                        }
                    }
                };
                LinearLayout choose_item = new LinearLayout(v.getContext());
                choose_item.setOrientation(LinearLayout.VERTICAL);
                choose_item.setGravity(Gravity.CENTER);
                choose_item.addView(CustomElements.nameText(v.getContext(), infoDBHelper.getAssetTypeName(asset_type)));
                // The dialog repeats the amount as buy_sum currently shows it, without calling
                // getSum again.
                choose_item.addView(CustomElements.simpleText(v.getContext(), buy_sum.getText().toString()));
                CustomElements.dialog_confirm(choose_item, handle);
            }
        });
    }

    //сумма к оплате: количество на цену, если у типа есть оба параметра, иначе цена
    float getSum() {
        LinearLayout table = (LinearLayout) params_place.getChildAt(0);
        // Parameters are found in the table by their label in the current language, which
        // getNameFromRus derives from the Russian name.
        float price = CustomElements.stringToFloat(CustomElements.getValueFromTable(table, infoDBHelper.getNameFromRus("Цена")));
        // For a type without the "Количество" parameter the position is -1, and the amount is the
        // price alone.
        if (infoDBHelper.getAssetTypeParamPos(asset_type, infoDBHelper.getNameFromRus("Количество")) < 0) return price;
        // Example: a price of 25 and a quantity of 40 give 25 × 40 = 1000.
        return price * CustomElements.stringToFloat(CustomElements.getValueFromTable(table, infoDBHelper.getNameFromRus("Количество")));
    }
}

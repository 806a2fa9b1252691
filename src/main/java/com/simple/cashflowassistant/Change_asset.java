/*
 * Lets the user pick one owned asset and then record either its edited parameters or a
 * parameterless change, each as a new row in the transactions table. onCreate passes the current
 * move number to CustomElements.myAssets and adds one clickable view per returned asset. A click
 * stores that asset's Bundle in chosenAssetInfo, shows its parameter table, and switches
 * main_place from its first child to its second. The modify and delete buttons each confirm
 * through CustomElements.dialog_confirm. On acceptance they insert a row whose item_id is the
 * chosen asset's transact_id, then close the screen.
 */
package com.simple.cashflowassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class Change_asset extends AppCompatActivity {
 CustomElements customElements;
 SharedPreferences clientInfo;
 ClientDBHelper clientDBHelper;
 InfoDBHelper infoDBHelper;

 /**
  * Bundle of the asset last clicked in the list; both buttons read transact_id from it, so a list
  * click must have set it before either button is used.
  */
 Bundle chosenAssetInfo;

 /**
  * main_place holds two sections: child 0 is the asset list and child 1 the selected asset's
  * details; the listeners keep exactly one of them visible.
  */
 LinearLayout main_place,assets_list,asset_data;
 FrameLayout modAssetBTN,delAssetBTN;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_change_asset);

  Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
  setSupportActionBar(toolbar);
  setTitle(getString(R.string.mod_or_del_asset));
  clientInfo = getSharedPreferences("clientInfo",Context.MODE_PRIVATE);
  clientDBHelper = new ClientDBHelper(this);
  infoDBHelper = new InfoDBHelper(this);
  customElements = new CustomElements(this);

  main_place = (LinearLayout) findViewById(R.id.main_place);
  assets_list = (LinearLayout) findViewById(R.id.assets_list);
  asset_data = (LinearLayout) findViewById(R.id.asset_data);
  modAssetBTN = (FrameLayout) findViewById(R.id.mod_asset_btn);
  delAssetBTN = (FrameLayout) findViewById(R.id.del_asset_btn);

  //Загружаем список активов из таблицы транзакций
  int min_transact = clientInfo.getInt("cur_move",0);
  // The move number defaults to 0 when unset. Each returned Bundle is read below for assetType,
  // params and transact_id.
  ArrayList<Bundle> myAssets = customElements.myAssets(min_transact);
  //Создаем главный элемент
  for (int i = 0; i < myAssets.size(); i++){
   FrameLayout asset_elem = new FrameLayout(this);
   asset_elem.addView(customElements.asset_elem(myAssets.get(i)));
   asset_elem.setPadding(8,8,8,8);
   asset_elem.setBackgroundColor(0);
   assets_list.addView(asset_elem);
   // A fresh final copy per iteration, so each listener keeps its own asset rather than whichever
   // one the loop ended on.
   final Bundle curBundle = myAssets.get(i);
   asset_elem.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     //Извлекаем данные транзакции
     chosenAssetInfo = curBundle;
     //Выводим параметры
     asset_data.removeAllViews();
     // The old table is removed first so asset_data has only one child; the modify insert later
     // reads the edited values back from child 0.
     asset_data.addView(customElements.paramsTable(curBundle.getInt("assetType"), curBundle.getString("params"),null));
     //Меняем секцию
     customElements.transitionSmooth(main_place);
     main_place.getChildAt(0).setVisibility(View.GONE);
     main_place.getChildAt(1).setVisibility(View.VISIBLE);
    }
   });
  }

  //Кнопка возврата от редактирования параметров
  findViewById(R.id.return_to_list).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    //Возвращаемся к списку
    customElements.transitionSmooth(main_place);
    // Going back leaves chosenAssetInfo and the table in place; the next list click replaces both.
    main_place.getChildAt(1).setVisibility(View.GONE);
    main_place.getChildAt(0).setVisibility(View.VISIBLE);
   }
  });

  modAssetBTN.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    final Handler handle = new Handler() {
     @Override
     public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only the accept button writes; cancel sends "choose" = false.
      if (!msg.getData().getBoolean("choose")) return;
      //Вносим транзакцию
      SQLiteDatabase db = clientDBHelper.getReadableDatabase();
      // params holds the text CustomElements.getStringFromTable builds from the edited table in
      // asset_data, so edits made there are what get saved. Action code "30", value "0" and status
      // "10" complete the row.
      db.execSQL("Insert into transactions " +
              "(game_id, move_num, action_id, item_id, params, value, status) " +
              "values (?,?,?,?,?,?,?)",
              new String[]{
                      String.valueOf(clientInfo.getInt("game_id", 0)),
                      String.valueOf(clientInfo.getInt("cur_move", 0)),
                      "30",
                      String.valueOf(chosenAssetInfo.getInt("transact_id")),
                      CustomElements.getStringFromTable((LinearLayout) asset_data.getChildAt(0)),
                      "0",
                      "10"
              });
      db.close();
      // The screen closes only after an accepted insert; cancel leaves the edited table open.
      finish();
     }
    };

    //Создаем диалог подтверждения выбранного предложения
    LinearLayout choose_item = new LinearLayout(v.getContext());
    choose_item.setOrientation(LinearLayout.VERTICAL);
    choose_item.setGravity(Gravity.CENTER);
    // The chosen asset's own view is repeated above the question, so the dialog shows which asset
    // the change applies to.
    choose_item.addView(customElements.asset_elem(chosenAssetInfo));
    TextView confir_txt = new TextView(v.getContext());
    confir_txt.setText(getString(R.string.modify_asset_ask));
    confir_txt.setGravity(Gravity.CENTER);
    confir_txt.setTextSize(16);
    confir_txt.setPadding(8,8,8,8);
    choose_item.addView(confir_txt);

    CustomElements.dialog_confirm(choose_item, handle);
   }
  });

  delAssetBTN.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    final Handler handle = new Handler() {
     @Override
     public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only the accept button writes; cancel sends "choose" = false.
      if (!msg.getData().getBoolean("choose")) return;
      //Вносим транзакцию
      SQLiteDatabase db = clientDBHelper.getReadableDatabase();
      // No params column here; the row references the asset only through transact_id, with action
      // code "90" and value "0".
      db.execSQL("Insert into transactions " +
              "(game_id, move_num, action_id, item_id, value, status) " +
              "values (?,?,?,?,?,?)",
              new String[]{
                      String.valueOf(clientInfo.getInt("game_id", 0)),
                      String.valueOf(clientInfo.getInt("cur_move", 0)),
                      "90",
                      String.valueOf(chosenAssetInfo.getInt("transact_id")),
                      "0",
                      "10"
              });
      db.close();
      finish();
     }
    };

    //Создаем диалог подтверждения выбранного предложения
    LinearLayout choose_item = new LinearLayout(v.getContext());
    choose_item.setOrientation(LinearLayout.VERTICAL);
    choose_item.setGravity(Gravity.CENTER);
    choose_item.addView(customElements.asset_elem(chosenAssetInfo));
    TextView confir_txt = new TextView(v.getContext());
    confir_txt.setText(getString(R.string.del_asset_ask));
    confir_txt.setGravity(Gravity.CENTER);
    confir_txt.setTextSize(16);
    confir_txt.setPadding(8,8,8,8);
    choose_item.addView(confir_txt);

    CustomElements.dialog_confirm(choose_item, handle);
   }
  });
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  int id = item.getItemId();
  // The up button leaves without writing a transaction.
  if (id == android.R.id.home) {
   finish();
   return true;
  }
  return super.onOptionsItemSelected(item);
 }
}

/*
 * Builds a new game sheet: the user picks or creates a profession, can add starting assets, and
 * then saves a row in games plus one transactions row per asset. The screen prefills a name from
 * today's date and a count of games whose names already contain that date. A profession can come
 * from the chooser dialog, from Profession_edit (request 2), or be re-applied after Buy_asset
 * (request 5). Each of these goes through setChosenProfi, which rebuilds the tables and reveals
 * the delete and create buttons. Assets collect in newAssets until the create button writes them,
 * and the new game id is returned to the caller.
 */
package com.simple.cashflowassistant;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class New_game extends AppCompatActivity {
    ClientDBHelper clientDBHelper;
    EditText game_name;
    EditText cash_money;
    FrameLayout create_game_btn;
    LinearLayout choose_profi_btn;
    TextView choose_profi_text;
    /**
     * Database _id of the selected profession, set by setChosenProfi. It stays 0 until a
     * profession is applied and is written as the game's profession_id.
     */
    int chosen_profi = 0;
    ImageView chosen_profi_del_img;
    LinearLayout profi_info_place;
    /**
     * Asset bundles returned from Buy_asset, later read for the keys buyType, assetType and
     * params. They are held only in memory until the create button inserts them.
     */
    ArrayList<Bundle> newAssets = new ArrayList<>();

    /**
     * Handed to assetsTableShow so the assets table can open Buy_asset in new-game mode; the
     * answer arrives in onActivityResult under request code 5.
     */
    Handler onAdd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(New_game.this, Buy_asset.class);
            intent.putExtra("new_game", true);
            startActivityForResult(intent, 5);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.New_sheet));
        clientDBHelper = new ClientDBHelper(this);

        game_name = (EditText)findViewById(R.id.game_name);
        String dateStr = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        SQLiteDatabase database = clientDBHelper.getReadableDatabase();
        // Counts games whose name contains today's date string. With two such games the default
        // name becomes Sheet_<today>_3.
        Cursor cursor = database.rawQuery("SELECT count(name) From games Where name like ?",new String[]{"%" + dateStr + "%"});
        // If the query yields no row, this fallback is kept and the suffix becomes 4.
        int count = 3;
        if (cursor.moveToFirst())
            count = cursor.getInt(0);
        cursor.close();
        database.close();
        game_name.setText("Sheet_" + dateStr+"_"+String.valueOf((count + 1)));

        cash_money = (EditText) findViewById(R.id.cash_money);
        profi_info_place = (LinearLayout) findViewById(R.id.profi_info_place);
        FrameLayout add_profi = (FrameLayout) findViewById(R.id.new_profi_btn);
        TextView txt = (TextView) add_profi.findViewById(R.id.round_btn_name);
        txt.setText(getString(R.string.New_profession));

        add_profi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 makes onActivityResult treat the returned profi_name as the new
                // selection.
                Intent newProfi = new Intent(v.getContext(), Profession_edit.class);
                startActivityForResult(newProfi, 2);
            }
        });

        create_game_btn = (FrameLayout) findViewById(R.id.create_game_btn);
        choose_profi_btn = (LinearLayout) findViewById(R.id.choose_profi_btn);
        choose_profi_text = (TextView) choose_profi_btn.findViewById(R.id.rounded_text);
        chosen_profi_del_img = (ImageView) choose_profi_btn.findViewById(R.id.rounded_img);
        choose_profi_text.setText(getString(R.string.Choose_profession));
        chosen_profi_del_img.setImageDrawable(getResources().getDrawable(R.drawable.delete));

        choose_profi_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser reports the picked name in the message's info key, and it is applied
                // through setChosenProfi.
                Handler onClick = new Handler(){
                    @Override
                    public void handleMessage(Message msg){
                        super.handleMessage(msg);
                        Bundle b = msg.getData();
                        String res = b.getString("info");
                        setChosenProfi(res);
                    }
                };
                ArrayList<String> data = new ArrayList<String>();

                SQLiteDatabase database = clientDBHelper.getReadableDatabase();
                // Only status 10 rows are offered. The delete handler below sets status 20, which
                // drops a profession from this list while keeping its row.
                Cursor cursor = database.rawQuery("Select name From professions Where status=10", new String[0]);
                if (cursor.moveToFirst()) {
                    do {
                        data.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                database.close();
                CustomElements.showChooseElemDialog(v.getContext(), getString(R.string.Choose_profession), data, onClick, choose_profi_text.getText().toString());
            }
        });

        chosen_profi_del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler delClick = new Handler(){
                    @Override
                    public void handleMessage(Message msg){
                        super.handleMessage(msg);
                        Bundle b = msg.getData();
                        // On confirmation, marks the selected profession with status 20 and
                        // restarts this activity with its starting intent. The restart clears the
                        // current selection and every asset bundle collected so far.
                        if (b.getBoolean("choose")){
                            SQLiteDatabase database = clientDBHelper.getReadableDatabase();
                            database.execSQL("Update professions Set status=20 Where _id=?",new String[]{String.valueOf(chosen_profi)});
                            database.close();
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    }
                };
                LinearLayout deletePart = new LinearLayout(v.getContext());
                deletePart.setGravity(Gravity.CENTER);
                TextView txt = new TextView(v.getContext());
                txt.setText(getString(R.string.profi_del));
                deletePart.addView(txt);
                CustomElements.dialog_confirm(deletePart, delClick);
            }
        });

        create_game_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase database = clientDBHelper.getReadableDatabase();
                // Inserts the game with child_count 0, current_move 1 and status 10, using the
                // typed cash text as cash_value.
                database.execSQL("Insert Into games(name, profession_id, child_count, cash_value, current_move, status) Values (?,?,?,?,?,?)",
                        new String[]{
                                game_name.getText().toString(),
                                String.valueOf(chosen_profi),
                                "0",
                                cash_money.getText().toString(),
                                "1",
                                "10"
                        });
                // The largest games _id is taken as the id of the row just inserted; the asset
                // rows and the result both use it.
                Cursor cursor = database.rawQuery("SELECT max(_id) From games", new String[0]);
                if (cursor.moveToFirst()) {
                    int create_id = cursor.getInt(0);
                    // Each collected asset becomes a transaction at move 0 with value 0 and status
                    // 10. Its action and item ids come from buyType and assetType.
                    for (int i = 0; i < newAssets.size(); i++){
                        database.execSQL("Insert into transactions (game_id, move_num, action_id, item_id, params, value, status) values (?,?,?,?,?,?,?)",
                                new String[]{
                                        String.valueOf(create_id),
                                        "0",
                                        String.valueOf(newAssets.get(i).getInt("buyType")),
                                        String.valueOf(newAssets.get(i).getInt("assetType")),
                                        newAssets.get(i).getString("params"),
                                        "0",
                                        "10"
                                });
                    }
                    // Returns the new id under the extra game and closes. The cursor and database
                    // below are still closed, because finish does not end this method.
                    Intent intent = new Intent();
                    intent.putExtra("game", create_id);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Without a row there is no id to return, so the activity stays open.
                    Toast.makeText(v.getContext(), "game create error", Toast.LENGTH_LONG).show();
                }
                cursor.close();
                database.close();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar up finishes without setting a result.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases need RESULT_OK and non-null data; a cancelled child leaves the screen
        // unchanged.
        if (resultCode==RESULT_OK){
            if (requestCode==2){
                //try choose profi
                if (data!=null){
                    String newProfi = data.getStringExtra("profi_name");
                    setChosenProfi(newProfi);
                }
            }
            if (requestCode==5){
                if (data!=null){
                    newAssets.add(data.getBundleExtra("assetData"));
                    // Re-applies the current profession name so the tables are rebuilt with the
                    // new asset included.
                    setChosenProfi(choose_profi_text.getText().toString());
                }
            }
        }
    }

    /**
     * Resolves the name to an id through getProfiID and stores it in chosen_profi. It then
     * replaces the contents of profi_info_place with four tables in order: income (with the
     * collected assets), expense, assets and liability. The expense and liability tables receive
     * the id negated, while income receives it as is. The assets table gets onAdd so it can
     * request more assets.
     */
    void setChosenProfi(String txtName){
        CustomElements ce = new CustomElements(this);
        choose_profi_text.setText(txtName);
        chosen_profi = ce.getProfiID(txtName);
        profi_info_place.removeAllViews();

        LinearLayout linearLayout = ce.incomeTableShow(ce.getProfiID(txtName), newAssets);
        profi_info_place.addView(linearLayout);
        linearLayout = ce.expenseTableShow(-ce.getProfiID(txtName));
        profi_info_place.addView(linearLayout);
        linearLayout = ce.assetsTableShow(newAssets, onAdd);
        profi_info_place.addView(linearLayout);
        linearLayout = ce.liabilityTableShow(-ce.getProfiID(txtName));
        profi_info_place.addView(linearLayout);
        // The delete and create controls appear only after a profession has been applied.
        chosen_profi_del_img.setVisibility(View.VISIBLE);
        create_game_btn.setVisibility(View.VISIBLE);
    }

    //language
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only on API 21 through 25 is the stored language applied to this context before the base
        // configuration is set; other versions go straight to super.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT<=Build.VERSION_CODES.N_MR1) {
            getResources();
            CustomElements.setLocale(this, CustomElements.langToString(getBaseContext(), CustomElements.getLang(getBaseContext())));
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}

/*
 * Creates a new profession or edits an existing one, then hands its name back to the caller. If
 * the starting intent carries profi_name, the name is resolved to an id and the form is filled
 * from that row; otherwise the id stays 0. Three editable tables for income, expense and liability
 * are added to info_place in that order, and the save handler reads them back by position. Saving
 * asks for confirmation first, then inserts or updates the row with status 10 and finishes with
 * RESULT_OK.
 */
package com.simple.cashflowassistant;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Profession_edit extends AppCompatActivity {
    EditText profi_name;
    EditText child_pay;
    ClientDBHelper clientDBHelper;
    LinearLayout baseInfo;
    /**
     * 0 means a new profession. A positive value is the _id being edited and switches saving from
     * insert to update.
     */
    int current_profi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.New_profession));
        baseInfo = (LinearLayout) findViewById(R.id.info_place);
        profi_name = (EditText) findViewById(R.id.profi_name);
        child_pay = (EditText) findViewById(R.id.pay_child);
        FrameLayout profi_save = (FrameLayout) findViewById(R.id.create_profi_btn);
        clientDBHelper = new ClientDBHelper(this);
        final CustomElements customElements = new CustomElements(this);

        //Fill if intent extras not null
        if (getIntent().getExtras() != null) {
            // Only a non-null profi_name extra switches to edit mode; other extras leave
            // current_profi at 0.
            if (getIntent().getExtras().getString("profi_name") != null) {
                current_profi = customElements.getProfiID(getIntent().getExtras().getString("profi_name"));
            }
        }
        // The order of these three views matters: the save handler reads child 0 as income, 1 as
        // expense and 2 as liability.
        LinearLayout linearLayout = customElements.incomeTableEdit(current_profi);
        baseInfo.addView(linearLayout);
        linearLayout = customElements.expenseTableEdit(current_profi);
        baseInfo.addView(linearLayout);
        linearLayout = customElements.liabilityTableEdit(current_profi);
        baseInfo.addView(linearLayout);

        //if EDIT
        if (current_profi > 0) {
            // Fills the name and child expense fields from the stored row. It then relabels the
            // button as save changes with a darker background.
            SQLiteDatabase database = clientDBHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("Select name, child_expense From professions Where _id=?", new String[]{String.valueOf(current_profi)});
            if (cursor.moveToFirst()) {
                ((EditText) findViewById(R.id.profi_name)).setText(cursor.getString(0));
                ((EditText) findViewById(R.id.pay_child)).setText(cursor.getString(1));
            }
            cursor.close();
            database.close();
            TextView txt = (TextView) profi_save.findViewById(R.id.btn_name);
            txt.setText(getString(R.string.SAVE_CHANGES));
            profi_save.setBackgroundColor(getResources().getColor(R.color.colorDarker));
        }

        profi_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler dialogCreate = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Bundle b = msg.getData();
                        // Nothing is written unless the dialog reports choose as true.
                        if (b.getBoolean("choose")) {
                            SQLiteDatabase database;
                            database = clientDBHelper.getReadableDatabase();
                            if (current_profi == 0) {
                                // Earnings take only the first value read from the income table.
                                // The expense and liability tables are stored whole, as strings
                                // from getStringFromTable.
                                database.execSQL("Insert Into professions (name, earnings, child_expense, expense_params, liability_params, status) Values (?, ?, ?, ?, ?, ?)",
                                        new String[]{
                                                profi_name.getText().toString(),
                                                customElements.getArrFromTable((LinearLayout) baseInfo.getChildAt(0)).get(0).toString(),
                                                child_pay.getText().toString(),
                                                customElements.getStringFromTable((LinearLayout) baseInfo.getChildAt(1)),
                                                customElements.getStringFromTable((LinearLayout) baseInfo.getChildAt(2)),
                                                "10"
                                        });
                            } else if (current_profi > 0) {
                                // The update also sets status back to 10, so a profession that had
                                // status 20 becomes selectable again in the game chooser.
                                database.execSQL("Update professions Set status=10, name=?, earnings=?, child_expense=?, expense_params=?, liability_params=? Where _id=?",
                                        new String[]{
                                                profi_name.getText().toString(),
                                                customElements.getArrFromTable((LinearLayout) baseInfo.getChildAt(0)).get(0).toString(),
                                                child_pay.getText().toString(),
                                                customElements.getStringFromTable((LinearLayout) baseInfo.getChildAt(1)),
                                                customElements.getStringFromTable((LinearLayout) baseInfo.getChildAt(2)),
                                                String.valueOf(current_profi)
                                        });
                            }
                            database.close();
                            // The typed name is returned under profi_name; for request 2, New_game
                            // passes it to setChosenProfi.
                            Intent intent = new Intent();
                            intent.putExtra("profi_name", profi_name.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                };
                // Builds the body of the confirmation dialog; dialogCreate receives the user's
                // answer.
                LinearLayout msgBox = new LinearLayout(v.getContext());
                msgBox.setOrientation(LinearLayout.VERTICAL);
                msgBox.setGravity(Gravity.CENTER);
                TextView txt = new TextView(v.getContext());
                txt.setText(getString(R.string.profi_ctreate_ask));
                txt.setGravity(Gravity.CENTER);
                txt.setTextSize(16);
                txt.setPadding(8,8,8,8);
                msgBox.addView(txt);
                CustomElements.dialog_confirm(msgBox, dialogCreate);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar up finishes without a result, so the caller sees no RESULT_OK and keeps its
        // selection.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

/*
 * Reads the current game's status 10 rows from transactions and adds one view per row to
 * list_place. Each cursor row is turned into a Bundle first.
 */
package com.simple.cashflowassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Every active (status 10) operation of the current sheet, newest first.
 */
public class Show_assets extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.operations));
        SharedPreferences clientInfo = getSharedPreferences("clientInfo", Context.MODE_PRIVATE);
        CustomElements customElements = new CustomElements(this);

        LinearLayout transactions_list = (LinearLayout) findViewById(R.id.list_place);
        SQLiteDatabase db = new ClientDBHelper(this).getReadableDatabase();
        // Ordering by move_num and then _id, both descending, puts later moves first. Within one
        // move, the row inserted last comes first.
        Cursor cursor = db.rawQuery("Select * From transactions Where game_id=? and status=10 Order by move_num desc, _id desc",
                new String[]{String.valueOf(clientInfo.getInt("game_id", 0))});
        // With no active rows, moveToFirst returns false and the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                transactions_list.addView(customElements.transactElem(CustomElements.transactCursorToBundle(cursor)));
            } while (cursor.moveToNext());
        }
        // Both are closed only after the loop has turned every row into a view.
        cursor.close();
        db.close();
    }
}

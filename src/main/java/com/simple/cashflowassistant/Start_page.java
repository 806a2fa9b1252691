package com.simple.cashflowassistant;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The list of sheets (games with status 10) and the "new sheet" button. A chosen or created sheet
 * goes back as the int extra "game" when this screen was started for a result; otherwise
 * MainActivity is started again with the int extra "new_game".
 */
public class Start_page extends AppCompatActivity {
    ClientDBHelper clientDBHelper;
    CustomElements customElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        clientDBHelper = new ClientDBHelper(this);
        customElements = new CustomElements(this);

        //Карточка листа передает его название, по нему находим _id
        Handler chooseGame = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                choose_game(customElements.getGameID(msg.getData().getString("name")));
            }
        };
        LinearLayout games_list = (LinearLayout) findViewById(R.id.list_place);
        SQLiteDatabase database = clientDBHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("Select g.name, p.name From games g Left Join professions p On p._id=g.profession_id Where g.status=10 Order by g._id desc", new String[0]);
        if (cursor.moveToFirst()) {
            do {
                games_list.addView(CustomElements.cardRounded(this, cursor.getString(0), cursor.getString(1), getResources().getColor(R.color.colorPrimary), chooseGame));
                games_list.addView(CustomElements.verticalSpace(this, 16));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        View new_game_btn = findViewById(R.id.list_btn);
        ((TextView) new_game_btn.findViewById(R.id.list_btn_name)).setText(getString(R.string.New_sheet));
        new_game_btn.setVisibility(View.VISIBLE);
        new_game_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent new_game = new Intent(v.getContext(), New_game.class);
                startActivityForResult(new_game, 4);
            }
        });
    }

    void choose_game(int game_id) {
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("game", game_id);
            setResult(RESULT_OK, intent);
        } else {
            // CLEAR_TOP closes the MainActivity below this screen, so the new one starts fresh
            // with the chosen sheet.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("new_game", game_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 returns from New_game with the new sheet's _id.
        if (resultCode == RESULT_OK && requestCode == 4 && data != null) {
            choose_game(data.getIntExtra("game", 0));
        }
    }
}

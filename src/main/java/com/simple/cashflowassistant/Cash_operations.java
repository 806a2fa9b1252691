/*
 * Records one cash transaction for the current game. Each of five buttons asks for confirmation
 * and, on acceptance, appends one row to the client database's transactions table and closes the
 * screen. Every button follows the same path: its click builds a Handler, and show_quest wraps a
 * prompt into a view and passes it with that Handler to CustomElements.dialog_confirm. The
 * Handler's handleMessage performs the insert only when the reply carries "choose" = true. The
 * game id and move number come from the clientInfo preferences. The monthly income and total
 * expense shown on screen are read once from the gameInfo preferences when the activity is
 * created.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Cash_operations extends AppCompatActivity {
    CustomElements customElements;
    /**
     * Preferences file supplying game_id and cur_move to every insert; both default to 0 when the
     * key is absent, so the row is then recorded for game 0, move 0.
     */
    SharedPreferences clientInfo;
    /**
     * Gives access to the client database whose transactions table every confirmation writes to;
     * each handler opens and closes its own connection for a single insert.
     */
    ClientDBHelper clientDBHelper;
    InfoDBHelper infoDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_operations);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.actions_cash));
        clientInfo = getSharedPreferences("clientInfo",Context.MODE_PRIVATE);
        clientDBHelper = new ClientDBHelper(this);
        infoDBHelper = new InfoDBHelper(this);
        customElements = new CustomElements(this);

        // Income entry: the description and amount fields are read when the confirmation reaches
        // the Handler, not when this button is pressed.
        findViewById(R.id.pay_income_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Запрос подтверждения получения дохода
                Handler mHandle = new Handler()
                {
                    // The Handler was created with no Looper argument, so it is bound to the
                    // thread that built it, the main thread here, and handleMessage may safely
                    // call findViewById and finish.
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        // getBoolean yields false when "choose" is missing, so a reply without
                        // that key is treated like a refusal: nothing is written and the screen
                        // stays open.
                        if (Boolean.valueOf(msg.getData().getBoolean("choose"))){
                            // Binds seven values in column order. The action code "50" is what
                            // sets this row apart from the other buttons' rows; item_id is fixed
                            // at "0" and status "10" is the same in all five inserts. The amount
                            // string goes into the REAL value column as typed, so numeric text is
                            // stored as a number and any other text, including an empty field, is
                            // kept as text. The description first passes through
                            // CustomElements.normalString.
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            //Вставляем транзакцию
                            db.execSQL("Insert into transactions " +
                                            "(game_id, move_num, action_id, item_id, params, value, status) " +
                                            "values (?,?,?,?,?,?,?)",
                                    new String[]{
                                            String.valueOf(clientInfo.getInt("game_id",0)),
                                            String.valueOf(clientInfo.getInt("cur_move",0)),
                                            "50",
                                            "0",
                                            CustomElements.normalString(((EditText) findViewById(R.id.pay_income_description)).getText().toString()),
                                            ((EditText) findViewById(R.id.pay_income_val)).getText().toString(),
                                            "10"
                                    });
                            // Closed before finish() so the connection opened for this one insert
                            // does not outlive the activity.
                            db.close();
                            // The screen closes only after a confirmed insert; a refusal keeps it
                            // open for another try.
                            finish();
                        }
                    }
                };
                // Nothing is written here; the insert happens only in handleMessage once the
                // answer arrives at mHandle.
                show_quest(getString(R.string.get_cash_ask),mHandle);
            }
        });

        findViewById(R.id.pay_expense_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Запрос подтверждения оплаты расхода
                Handler mHandle = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        if (Boolean.valueOf(msg.getData().getBoolean("choose"))){
                            // Same as the income insert, but with action code "51" and the expense
                            // description and amount fields.
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            //Вставляем транзакцию
                            db.execSQL("Insert into transactions " +
                                            "(game_id, move_num, action_id, item_id, params, value, status) " +
                                            "values (?,?,?,?,?,?,?)",
                                    new String[]{
                                            String.valueOf(clientInfo.getInt("game_id",0)),
                                            String.valueOf(clientInfo.getInt("cur_move",0)),
                                            "51",
                                            "0",
                                            CustomElements.normalString(((EditText) findViewById(R.id.pay_expense_description)).getText().toString()),
                                            ((EditText) findViewById(R.id.pay_expense_val)).getText().toString(),
                                            "10"
                                    });
                            db.close();
                            finish();
                        }
                    }
                };
                show_quest(getString(R.string.spend_cash_ask),mHandle);
            }
        });

        // Read once here and captured by the handler below, so the value shown and the value
        // recorded stay the same even if gameInfo changes while the screen is open; a missing key
        // gives 0.
        float myMonthIncome = getSharedPreferences("gameInfo",Context.MODE_PRIVATE).getFloat("month_income",0);
        ((TextView)findViewById(R.id.month_income_info)).setText(getString(R.string.monthly_income)+" = "+CustomElements.normalFloatStringShow(myMonthIncome));
        findViewById(R.id.month_income_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Запрос подтверждения получения месячной платы
                Handler mHandle = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        if (Boolean.valueOf(msg.getData().getBoolean("choose"))){
                            // Only six columns are listed, so params stays NULL. The stored value
                            // is String.valueOf of the float; for example, 1500.0f becomes
                            // "1500.0", which the REAL column keeps as 1500.0.
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            //Вставляем транзакцию
                            db.execSQL("Insert into transactions " +
                                            "(game_id, move_num, action_id, item_id, value, status) " +
                                            "values (?,?,?,?,?,?)",
                                    new String[]{
                                            String.valueOf(clientInfo.getInt("game_id",0)),
                                            String.valueOf(clientInfo.getInt("cur_move",0)),
                                            "52",
                                            "0",
                                            String.valueOf(myMonthIncome),
                                            "10"
                                    });
                            db.close();
                            finish();
                        }
                    }
                };
                show_quest(getString(R.string.get_paid_ask),mHandle);
            }
        });

        //обработчик оплаты всех расходов
        float myMonthExpsense = getSharedPreferences("gameInfo",Context.MODE_PRIVATE).getFloat("sum_expense",0);
        ((TextView)findViewById(R.id.month_expense_info)).setText(getString(R.string.total_expense)+" = "+CustomElements.normalFloatStringShow(myMonthExpsense));
        // Records the whole expense total read just above as one row with action code "53", built
        // the same way as the monthly income row.
        findViewById(R.id.month_expense_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Запрос подтверждения оплаты месячного расхода
                Handler mHandle = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        if (Boolean.valueOf(msg.getData().getBoolean("choose"))){
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            //Вставляем транзакцию
                            db.execSQL("Insert into transactions " +
                                            "(game_id, move_num, action_id, item_id, value, status) " +
                                            "values (?,?,?,?,?,?)",
                                    new String[]{
                                            String.valueOf(clientInfo.getInt("game_id",0)),
                                            String.valueOf(clientInfo.getInt("cur_move",0)),
                                            "53",
                                            "0",
                                            String.valueOf(myMonthExpsense),
                                            "10"
                                    });
                            db.close();
                            finish();
                        }
                    }
                };
                show_quest(getString(R.string.total_expense_pay_ask),mHandle);
            }
        });

        // Records the cash amount typed in current_cash_value as one row with action code "55";
        // like the monthly rows, it carries no params.
        findViewById(R.id.cur_cash_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Запрос подтверждения установки суммы наличных
                Handler mHandle = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        if (Boolean.valueOf(msg.getData().getBoolean("choose"))){
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            //Вставляем транзакцию
                            db.execSQL("Insert into transactions " +
                                            "(game_id, move_num, action_id, item_id, value, status) " +
                                            "values (?,?,?,?,?,?)",
                                    new String[]{
                                            String.valueOf(clientInfo.getInt("game_id",0)),
                                            String.valueOf(clientInfo.getInt("cur_move",0)),
                                            "55",
                                            "0",
                                            ((EditText)findViewById(R.id.current_cash_value)).getText().toString(),
                                            "10"
                                    });
                            db.close();
                            finish();
                        }
                    }
                };
                show_quest(getString(R.string.cash_val_set_ask),mHandle);
            }
        });

    }

    /**
     * Builds a centred vertical layout holding the question text and hands it, together with the
     * caller's Handler, to the static CustomElements.dialog_confirm; the Handler then reads the
     * answer from the "choose" key.
     */
    void show_quest(String question, Handler mHandle){
        //Создаем диалог подтверждения выбранного предложения
        LinearLayout choose_item = new LinearLayout(Cash_operations.this);
        choose_item.setOrientation(LinearLayout.VERTICAL);
        choose_item.setGravity(Gravity.CENTER);
        //Добавим описание
        TextView desc_txt = new TextView(Cash_operations.this);
        desc_txt.setText(question);
        desc_txt.setGravity(Gravity.CENTER);
        // The text size is in sp and the padding in pixels, the units these setters use by
        // default.
        desc_txt.setTextSize(16);
        desc_txt.setPadding(8,8,8,8);
        choose_item.addView(desc_txt);

        CustomElements.dialog_confirm(choose_item,mHandle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button closes the screen without writing anything; every other item
        // gets the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Screen for one player's liability actions in the current game: cut an existing liability, add
 * other expenses, take a bank loan, add a child, or create a new liability. onCreate reads the
 * game's profession from the client database and gets the player's liability data for the current
 * move. It fills each card and attaches a click listener. Every action first asks for confirmation
 * through show_quest. On "yes", it inserts one row into the transactions table with the game id,
 * current move, an action code and status "10", then closes the screen. The lookup helpers and the
 * finish_actitvity handler are shared by all of these listeners.
 */
package com.simple.cashflowassistant;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * One activity holds every liability action; all its state is set up in onCreate and read later by
 * the click handlers.
 */
public class Liability_operations extends AppCompatActivity {

    /**
     * Preferences that hold "game_id" and "cur_move"; both are read with a default of 0 and
     * written into every transaction row.
     */
    SharedPreferences clientInfo;
    ClientDBHelper clientDBHelper;
    InfoDBHelper infoDBHelper;
    CustomElements customElements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liability_operations);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.actions_liabilities));

        // These helpers must exist before any query below; the listeners also read them again when
        // they are clicked.
        clientInfo = getSharedPreferences("clientInfo", MODE_PRIVATE);
        clientDBHelper = new ClientDBHelper(this);
        infoDBHelper = new InfoDBHelper(this);
        customElements = new CustomElements(this);

        // Looks up the profession of the current game; if no games row has that _id, profession_id
        // stays -1 and is passed on as is.
        SQLiteDatabase db = clientDBHelper.getReadableDatabase();
        Cursor c = db.rawQuery("Select profession_id From games Where _id=?",
            new String[]{String.valueOf(clientInfo.getInt("game_id",0))});
        int profession_id = -1;
        if (c.moveToFirst()) {profession_id = c.getInt(0);}
        c.close();
        db.close();

        // The decrease input is captured here because both the selection handler and the confirm
        // handler below use it.
        final EditText lia_decrease = findViewById(R.id.decrease_val);

        // Пассив
        final ArrayList<Bundle> liability_data = customElements.myLiabilities(
                clientInfo.getInt("cur_move", 0), profession_id);
        // Uses the info helper's open database field directly and does not close it, unlike the
        // client database handles in this activity.
        SQLiteDatabase db2 = infoDBHelper.myDataBase;
        // Picks the name column for the current language from CustomElements.getLang. It returns
        // the names of liabilities that are linked to the action type which getActionID resolves
        // for the named decrease action.
        Cursor liability = db2.rawQuery("Select n."+ CustomElements.getLang(this) +
                " From liabilities l, link_liability_action la, names n Where l._id=la.liability_id and la.action_type_id=? and n._id=l.names_id",
            new String[]{String.valueOf(infoDBHelper.getActionID(infoDBHelper.getNameFromRus("Уменьшить пассив")))});
        // Only liabilities with a positive monthly expense in this move's data are offered; one
        // whose expense_value is 0 is left out of the list.
        final ArrayList<String> active_liability = new ArrayList<>();
        if (liability.moveToFirst()) {
            do {
                Bundle by_name = getByLiabilityName(liability.getString(0), liability_data);
                // getByLiabilityName matches on the localized "lia_name", so the names from this
                // query must match the names in liability_data exactly.
                if (by_name.getFloat("expense_value") > 0)
                    active_liability.add(liability.getString(0));
            } while (liability.moveToNext());
        }
        liability.close();
        // Runs when the user picks an entry from the liability list. It copies that liability's id
        // onto the decrease button's tag, which the confirm handler later reads as item_id.
        final Handler choose_liability = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String choose = msg.getData().getString("choose");
                Bundle by_name = getByLiabilityName(choose, liability_data);
                // The tag is the only link between the chosen list entry and the transaction
                // written on confirm.
                findViewById(R.id.decrease_btn).setTag(by_name.getInt("id"));
                ((LinearLayout) findViewById(R.id.decrease_lia_info)).removeAllViews();
                ((LinearLayout) findViewById(R.id.decrease_lia_info)).addView(
                    CustomElements.simpleText(getBaseContext(), getString(R.string.liabilities)+" / "+getString(R.string.expenses) + "    "
                    + CustomElements.normalFloatStringShow(by_name.getFloat("lia_value")) + " / "
                    + CustomElements.normalFloatStringShow(by_name.getFloat("expense_value"))));
                lia_decrease.setText("0");
                // Limits the entered amount to between 0 and the liability rounded to the nearest
                // whole number; for example, a lia_value of 2500.6 allows at most 2501.
                lia_decrease.setFilters(new InputFilter[] {new InputFilterMinMax(0, Math.round(by_name.getFloat("lia_value")))});

            }
        };
        // With nothing to decrease, the whole card is hidden and no click listener is attached to
        // the decrease button.
        if (active_liability.size() <= 0) findViewById(R.id.decrease_lia_card).setVisibility(View.GONE);
        else {
            ((FrameLayout) findViewById(R.id.decrease_lia_type)).addView(CustomElements.
            listElem(this,getString(R.string.liabilities), active_liability, null, 0,
                    choose_liability));

            // Each click builds a new Handler that is bound to this button's view, so v.getTag()
            // reads the liability that was selected last.
            findViewById(R.id.decrease_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // The dialog reports the answer under the key "choose"; a missing key
                            // reads as false, so nothing is written.
                            Boolean choose = Boolean.valueOf(msg.getData().getBoolean("choose"));
                            if (choose) {
                                SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                                // Action code "40" with the chosen liability id as item_id and the
                                // normalized decrease amount as value.
                                db.execSQL("Insert into transactions (game_id, move_num, action_id, item_id, value, status) values (?,?,?,?,?,?)",
                                        new String[] {String.valueOf(clientInfo.getInt("game_id", 0)),
                                                String.valueOf(clientInfo.getInt("cur_move", 0)), "40", v.getTag().toString(),
                                                        CustomElements.normalString(((EditText)findViewById(R.id.decrease_val)).getText().toString()), "10"});
                                db.close();
                                // The screen closes right after the insert, so the caller sees the
                                // new transaction when it comes back.
                                finish();
                            }
                        }
                    };
                    show_quest(getString(R.string.reduce_expense_ask), handler);
                }
            });
        }


        //пассив Другие расходы
        final Bundle other_lia = getByExpenseName(infoDBHelper.getNameFromRus("Другие расходы"), liability_data);
        ((TextView) findViewById(R.id.add_lia_info)).setText(infoDBHelper.getNameFromRus("Другие расходы")+
            "     " +other_lia.getFloat("expense_value"));
        // The other-expenses bundle was found by expense name before this; its id is captured in
        // the click handler and used as item_id.
        findViewById(R.id.add_lia_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Boolean choose = Boolean.valueOf(msg.getData().getBoolean("choose"));
                        if (choose) {
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            // Action code "41". The normalized description goes into params and
                            // the normalized amount into value.
                            db.execSQL("Insert into transactions (game_id, move_num, action_id, item_id, params, value, status) values (?,?,?,?,?,?,?)",
                                new String[]{String.valueOf(clientInfo.getInt("game_id", 0)),
                                    String.valueOf(clientInfo.getInt("cur_move", 0)), "41", String.valueOf(other_lia.getInt("id")),
                                        CustomElements.normalString(((EditText)findViewById(R.id.add_lia_description)).getText().toString()),
                                        CustomElements.normalString(((EditText)findViewById(R.id.add_lia_val)).getText().toString()),
                                        "10"});
                            db.close();
                            finish();
                        }
                    }
                };
                show_quest(getString(R.string.add_other_expenses_ask), handler);
            }
        });

        //пассив Кредит банка
        final Bundle credit_lia = getByLiabilityName(infoDBHelper.getNameFromRus("Кредит банка"), liability_data);
        ((TextView) findViewById(R.id.credit_info)).setText(infoDBHelper.getNameFromRus("Кредит банка")
                +" / "+ infoDBHelper.getNameFromRus("Оплата кредита банка")+
            "     "+ CustomElements.normalFloatStringShow(credit_lia.getFloat("lia_value")) +" / "+
               CustomElements.normalFloatStringShow(credit_lia.getFloat("expense_value")));
        // The credit bundle was found by liability name, and its current liability and payment are
        // shown on the info line.
        findViewById(R.id.add_credit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Boolean choose = Boolean.valueOf(msg.getData().getBoolean("choose"));
                        if (choose) {
                            // Action code "42" records the loan amount that was entered, against
                            // the bank-credit liability id.
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            db.execSQL("Insert into transactions (game_id, move_num, action_id, item_id, value, status) values (?,?,?,?,?,?)",
                                new String[]{String.valueOf(clientInfo.getInt("game_id", 0)),
                                    String.valueOf(clientInfo.getInt("cur_move", 0)), "42", String.valueOf(credit_lia.getInt("id")),
                                        CustomElements.normalString(((EditText)findViewById(R.id.add_credit_val)).getText().toString()),
                                        "10"});
                            db.close();
                            // Unlike the other actions, a loan shows an info dialog first. Its
                            // handler, finish_actitvity, closes the screen after the dialog.
                            CustomElements.dialog_info(Liability_operations.this, getString(R.string.took_bank_loan), getString(R.string.took_bank_loan_more),
                                    getResources().getColor(R.color.colorExpense), finish_actitvity);
                        }
                    }
                };
                show_quest(getString(R.string.took_bank_loan_ask), handler);
            }
        });

        //пассив Расходы на детей
        final Bundle child_lia = getByExpenseName(infoDBHelper.getNameFromRus("Расходы на детей"), liability_data);
        ((TextView) findViewById(R.id.add_child_info)).setText(getString(R.string.Number_children)+" / "+getString(R.string.child_expenses)+
            "     "+child_lia.getInt("child_count")+" / "+child_lia.getFloat("expense_value"));
        // The child bundle was found by expense name; its child_count and expense_value are shown
        // on the info line.
        findViewById(R.id.add_child_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Boolean choose = Boolean.valueOf(msg.getData().getBoolean("choose"));
                        if (choose) {
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            // Action code "43" carries no amount: value is always "0" and only the
                            // child-expense item id is stored.
                            db.execSQL("Insert into transactions (game_id, move_num, action_id, item_id, value, status) values (?,?,?,?,?,?)",
                                new String[]{String.valueOf(clientInfo.getInt("game_id", 0)),
                                    String.valueOf(clientInfo.getInt("cur_move", 0)), "43", String.valueOf(child_lia.getInt("id")),
                                    "0","10"});
                            db.close();
                            finish();
                        }
                    }
                };
                show_quest(getString(R.string.child_expense_ask), handler);
            }
        });

        //Новый пассив
        final LinearLayout new_lia_name = findViewById(R.id.new_lia_name);
        // The three rows share the child ids name_elem, value and string_value. Each lookup below
        // is therefore scoped to its own row container, not to the activity.
        final LinearLayout expense_val_place = findViewById(R.id.expense_val);
        final LinearLayout lia_val_place = findViewById(R.id.lia_val);
        ((TextView) new_lia_name.findViewById(R.id.name_elem)).setText(getString(R.string.Description));
        ((TextView) expense_val_place.findViewById(R.id.name_elem)).setText(getString(R.string.Monthly_expenses));
        ((TextView) lia_val_place.findViewById(R.id.name_elem)).setText(getString(R.string.liabilities));
        // Creates a liability that does not exist yet, so item_id is "0" and all the data travels
        // in params.
        findViewById(R.id.add_liability_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        Boolean choose = Boolean.valueOf(msg.getData().getBoolean("choose"));
                        if (choose) {
                            SQLiteDatabase db = clientDBHelper.getReadableDatabase();
                            // Action code "44". params joins the description, the monthly expense
                            // and the liability value with ';', in that order, and value is "0".
                            db.execSQL("Insert into transactions (game_id, move_num, action_id, item_id, params, value, status) values (?,?,?,?,?,?,?)",
                                new String[]{String.valueOf(clientInfo.getInt("game_id", 0)),
                                    String.valueOf(clientInfo.getInt("cur_move", 0)), "44", "0",
                                        CustomElements.normalString(((EditText)new_lia_name.findViewById(R.id.string_value)).getText().toString())+";"+
                                                CustomElements.normalFloatStringShow(((EditText)expense_val_place.findViewById(R.id.value)).getText().toString())+";"+
                                                CustomElements.normalFloatStringShow(((EditText)lia_val_place.findViewById(R.id.value)).getText().toString()),
                                        "0","10"});
                            db.close();
                            finish();
                        }
                    }
                };
                // Checks the input before asking for confirmation. It rejects a normalized
                // description shorter than 3 characters, and either amount that normalizes to "0".
                if (CustomElements.normalString(((EditText) new_lia_name.findViewById(R.id.string_value)).getText().toString()).length() < 3
                        || CustomElements.normalFloatStringShow(((EditText)expense_val_place.findViewById(R.id.value)).getText().toString()).equals("0")
                        || CustomElements.normalFloatStringShow(((EditText)lia_val_place.findViewById(R.id.value)).getText().toString()).equals("0"))
                    Toast.makeText(Liability_operations.this, getString(R.string.incorrect_names_or_values), Toast.LENGTH_SHORT).show();
                else show_quest(getString(R.string.new_lia_ask), handler);
            }
        });
    }


    /**
     * Shared handler that only closes the activity; it is passed as the callback of the bank-loan
     * info dialog.
     */
    Handler finish_actitvity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    /**
     * Linear search over the move's liability bundles by "expense_name". It returns the first
     * match, so with duplicate names the earlier bundle wins.
     */
    Bundle getByExpenseName(String name, ArrayList<Bundle> data) {
        for (int i=0; i<data.size(); i++) {
            // Bundles without an "expense_name" key are skipped, so a liability-only entry never
            // matches here.
            if (data.get(i).containsKey("expense_name") && data.get(i).getString("expense_name").equals(name))
                return data.get(i);
        }
        // Returns null when no bundle matches, including when data is empty.
        return null;
    }


    /**
     * Same search as getByExpenseName, but it matches on "lia_name"; bundles without that key are
     * skipped.
     */
    Bundle getByLiabilityName(String name, ArrayList<Bundle> data) {
        for (int i=0; i<data.size(); i++) {
            if (data.get(i).containsKey("lia_name") && data.get(i).getString("lia_name").equals(name))
                return data.get(i);
        }
        // Returns null when nothing matches; callers use the result directly.
        return null;
    }

    // Shows a confirmation dialog with the given question; the handler receives the answer
    void show_quest(String quest, Handler handler) {
        // Builds a centered vertical layout with a single padded 16sp text line, which becomes the
        // dialog body.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        TextView info = new TextView(this);
        info.setText(quest);info.setGravity(Gravity.CENTER);info.setTextSize(16);
        info.setPadding(8,8,8,8);
        ll.addView(info);
        // The answer reaches the caller's handler through the dialog helper; show_quest itself
        // writes nothing.
        CustomElements.dialog_confirm(ll, handler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up/home button closes the screen without writing any transaction.
        if (item.getItemId() == android.R.id.home) {finish(); return true;}
        return super.onOptionsItemSelected(item);
    }

}

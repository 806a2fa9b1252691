package com.simple.cashflowassistant;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test data and the taps a user makes: sheets and operations stored as the app stores them. */
final class Fixtures {
    // Payments in the info database's liability order: taxes, mortgage, school, car, credit cards,
    // other, bank loan, children. Debts: mortgage, school, car, credit cards, bank loan.
    static final String EXPENSES = "500.0;400.0;100.0;150.0;50.0;200.0;0.0;0.0";
    static final String DEBTS = "40000.0;10000.0;5000.0;2000.0;0.0";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SQLiteDatabase db() {
        return new ClientDBHelper(app()).getWritableDatabase();
    }

    static int insert(String sql, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(sql, args);
        Cursor c = db.rawQuery("Select last_insert_rowid()", null);
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        return id;
    }

    static int profession(String name) {
        return insert("Insert Into professions (name, earnings, child_expense, expense_params, liability_params, status) Values (?,?,?,?,?,10)",
                name, 3000, 200, EXPENSES, DEBTS);
    }

    /** A stored sheet of a new profession, chosen as the current one at move 1 (full version: no ads). */
    static int sheet(String name, float cash) {
        int game = insert("Insert Into games(name, profession_id, child_count, cash_value, current_move, status) Values (?,?,0,?,1,10)",
                name, profession("Teacher " + name), cash);
        app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).edit()
                .putInt("game_id", game).putInt("cur_move", 1).putBoolean("full_version", true).commit();
        return game;
    }

    static int transact(int move, int action, int item, String params, float value) {
        int game = app().getSharedPreferences("clientInfo", Context.MODE_PRIVATE).getInt("game_id", 0);
        return insert("Insert into transactions (game_id, move_num, action_id, item_id, params, value, status) values (?,?,?,?,?,?,10)",
                game, move, action, item, params, value);
    }

    static String query(String sql, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        Cursor c = db().rawQuery(sql, a);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "," : "").append(c.getString(i));
            sb.append(c.isLast() ? "" : "|");
        }
        c.close();
        return sb.toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Presses the accept button of the confirmation dialog on screen. */
    static void accept() {
        click(dialog().findViewById(R.id.accept_btn));
    }

    /** Picks an entry of the choice dialog on screen. */
    static void choose(String entry) {
        RadioGroup rg = dialog().findViewById(R.id.radio_place);
        for (int i = 0; i < rg.getChildCount(); i++) {
            if (((RadioButton) rg.getChildAt(i)).getText().toString().equals(entry)) click(rg.getChildAt(i));
        }
    }

    /** Types into the form row labelled label. */
    static void type(ViewGroup form, String label, String value) {
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView name = form.getChildAt(i).findViewById(R.id.name_elem);
            if (name != null && name.getText().toString().equals(label)) {
                EditText field = form.getChildAt(i).findViewById(R.id.value);
                if (field == null) field = form.getChildAt(i).findViewById(R.id.string_value);
                field.setText(value);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the child of list whose texts are exactly text. */
    static void tap(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).equals(text + "|")) {
                click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(list));
    }

    /** Every text shown under v, joined with '|'. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}

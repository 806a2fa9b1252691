/*
 * Creates and opens the local ClientInfo.db SQLite database holding games, professions and
 * transactions. The first time a connection is requested, SQLiteOpenHelper calls onCreate, which
 * builds all three tables. Later opens at the same version reuse them unchanged.
 */
package com.simple.cashflowassistant;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClientDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, instead of onCreate, for a
     * database that already exists.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ClientInfo.db";
    Context useContext = null;

    /**
     * The database file is not opened here; SQLiteOpenHelper opens or creates it on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public ClientDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        useContext = context;
    }

    //На этом устройстве ещё нет БД клиента, создадим первоначальную структуру
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Таблица с параметрами игры
        db.execSQL("create table 'games'"
                + " ('_id' integer primary key autoincrement, "
                + "'name' Text,"
                + " `profession_id` INTEGER,"
                + " `child_count` INTEGER,"
                + " `cash_value` REAL,"
                + " `current_move` INTEGER,"
                + " `status` INTEGER"
                +")");
        //Таблица с профессиями
        db.execSQL("CREATE TABLE `professions` ("
                + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " `status` INTEGER,"
                + " `name` TEXT,"
                + " `earnings` REAL,"
                + " 'child_expense' REAL,"
                + " `expense_params` TEXT,"
                + " `liability_params` TEXT"
                + ")");
        //Таблица с транзакциями
        db.execSQL("CREATE TABLE `transactions` ("
                + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " 'game_id' INTEGER,"
                + " `move_num` INTEGER,"
                + " `action_id` INTEGER,"
                + " `item_id` INTEGER,"
                + " `params` TEXT,"
                + " 'value' REAL,"
                + " `status` INTEGER"
                + ")");

    }

    /**
     * Empty, so a version increase would keep the existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

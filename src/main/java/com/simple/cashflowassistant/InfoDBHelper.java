package com.simple.cashflowassistant;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The read-only reference database: display names, asset types, actions and liabilities. It is
 * built on first use from the script in assets. Names go in and come out in the language given by
 * CustomElements.getLang.
 */
public class InfoDBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "InfoBase.db";
    private static final String SCRIPT_NAME = "info_db.sql";
    Context useContext = null;
    SQLiteDatabase myDataBase;

    public InfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        useContext = context;
        myDataBase = getReadableDatabase();
    }

    //Создадим справочную БД из скрипта: одна команда заканчивается ';' в конце строки
    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(useContext.getAssets().open(SCRIPT_NAME), StandardCharsets.UTF_8))) {
            String line;
            String statement = "";
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("--")) continue;
                statement += line + " ";
                if (line.endsWith(";")) {
                    db.execSQL(statement);
                    statement = "";
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    //имя на текущем языке по русскому имени; неизвестное имя возвращается как есть
    String getNameFromRus(String rusName) {
        Cursor cursor = myDataBase.rawQuery("Select " + CustomElements.getLang(useContext) + " From names Where ru=?", new String[]{rusName});
        String res = rusName;
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }

    //русское имя по имени на текущем языке; неизвестное имя возвращается как есть
    String getRusFromName(String name) {
        Cursor cursor = myDataBase.rawQuery("Select ru From names Where " + CustomElements.getLang(useContext) + "=?", new String[]{name});
        String res = name;
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }

    int getActionID(String actionName) {
        Cursor cursor = myDataBase.rawQuery("Select a._id From action_types a, names n Where a.names_id=n._id and n." + CustomElements.getLang(useContext) + "=?", new String[]{actionName});
        int res = -1;
        if (cursor.moveToFirst()) res = cursor.getInt(0);
        cursor.close();
        return res;
    }

    String getActionName(int actionID) {
        Cursor cursor = myDataBase.rawQuery("Select n." + CustomElements.getLang(useContext) + " From action_types a, names n Where a.names_id=n._id and a._id=?", new String[]{String.valueOf(actionID)});
        String res = "";
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }

    //ид параметров действия по порядку
    ArrayList<Integer> getActionParams(int actionID) {
        ArrayList<Integer> res = new ArrayList<>();
        Cursor cursor = myDataBase.rawQuery("Select param_id From action_params Where action_id=? Order by position", new String[]{String.valueOf(actionID)});
        if (cursor.moveToFirst()) {
            do {
                res.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    //ид параметра действия - это ид его имени
    String getParamName(int paramID) {
        Cursor cursor = myDataBase.rawQuery("Select " + CustomElements.getLang(useContext) + " From names Where _id=?", new String[]{String.valueOf(paramID)});
        String res = "";
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }

    //имена параметров типа актива по порядку
    ArrayList<String> getAssetTypeParams(int assetTypeID) {
        ArrayList<String> res = new ArrayList<>();
        Cursor cursor = myDataBase.rawQuery("Select n." + CustomElements.getLang(useContext) + " From asset_type_params p, names n Where p.names_id=n._id and p.asset_type_id=? Order by p.position", new String[]{String.valueOf(assetTypeID)});
        if (cursor.moveToFirst()) {
            do {
                res.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    //позиция параметра в списке типа актива, -1 если его нет
    int getAssetTypeParamPos(int assetTypeID, String paramName) {
        return getAssetTypeParams(assetTypeID).indexOf(paramName);
    }

    String getAssetTypeName(int assetTypeID) {
        Cursor cursor = myDataBase.rawQuery("Select n." + CustomElements.getLang(useContext) + " From asset_type a, names n Where a.names_id=n._id and a._id=?", new String[]{String.valueOf(assetTypeID)});
        String res = "";
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }

    int getAssetTypeID(String assetTypeName) {
        Cursor cursor = myDataBase.rawQuery("Select a._id From asset_type a, names n Where a.names_id=n._id and n." + CustomElements.getLang(useContext) + "=?", new String[]{assetTypeName});
        int res = -1;
        if (cursor.moveToFirst()) res = cursor.getInt(0);
        cursor.close();
        return res;
    }

    //каталог активов типа; пустой список, если у типа нет каталога
    ArrayList<String> getAssetsByType(int assetTypeID) {
        ArrayList<String> res = new ArrayList<>();
        Cursor cursor = myDataBase.rawQuery("Select c.name From assets c, asset_type a Where c.catalogue_id=a.catalogue_id and a._id=? Order by c._id", new String[]{String.valueOf(assetTypeID)});
        if (cursor.moveToFirst()) {
            do {
                res.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    int getAssetID(String assetName) {
        Cursor cursor = myDataBase.rawQuery("Select _id From assets Where name=?", new String[]{assetName});
        int res = -1;
        if (cursor.moveToFirst()) res = cursor.getInt(0);
        cursor.close();
        return res;
    }

    String getAssetName(int assetID) {
        Cursor cursor = myDataBase.rawQuery("Select name From assets Where _id=?", new String[]{String.valueOf(assetID)});
        String res = "";
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }

    //ид пассива по имени задолженности
    int getLiaByName(String liaName) {
        Cursor cursor = myDataBase.rawQuery("Select l._id From liabilities l, names n Where l.names_id=n._id and n." + CustomElements.getLang(useContext) + "=?", new String[]{liaName});
        int res = -1;
        if (cursor.moveToFirst()) res = cursor.getInt(0);
        cursor.close();
        return res;
    }

    //имя задолженности пассива
    String getLiaNameByID(int liaID) {
        Cursor cursor = myDataBase.rawQuery("Select n." + CustomElements.getLang(useContext) + " From liabilities l, names n Where l.names_id=n._id and l._id=?", new String[]{String.valueOf(liaID)});
        String res = "";
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }

    //имя расхода (платежа) пассива
    String getExpenseNameByID(int liaID) {
        Cursor cursor = myDataBase.rawQuery("Select n." + CustomElements.getLang(useContext) + " From liabilities l, names n Where l.payment_names_id=n._id and l._id=?", new String[]{String.valueOf(liaID)});
        String res = "";
        if (cursor.moveToFirst()) res = cursor.getString(0);
        cursor.close();
        return res;
    }
}

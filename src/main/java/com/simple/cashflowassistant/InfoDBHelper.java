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

    private String lang() {
        return CustomElements.getLang(useContext);
    }

    //первое значение запроса или def, если строк нет
    private String first(String sql, Object arg, String def) {
        Cursor cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(arg)});
        String res = cursor.moveToFirst() ? cursor.getString(0) : def;
        cursor.close();
        return res;
    }

    //ид из запроса, -1 если его нет
    private int firstID(String sql, Object arg) {
        return Integer.parseInt(first(sql, arg, "-1"));
    }

    //все значения первого столбца запроса по порядку
    private ArrayList<String> all(String sql, int arg) {
        ArrayList<String> res = new ArrayList<>();
        Cursor cursor = myDataBase.rawQuery(sql, new String[]{String.valueOf(arg)});
        while (cursor.moveToNext()) res.add(cursor.getString(0));
        cursor.close();
        return res;
    }

    //имя на текущем языке по русскому имени; неизвестное имя возвращается как есть
    String getNameFromRus(String rusName) {
        return first("Select " + lang() + " From names Where ru=?", rusName, rusName);
    }

    //русское имя по имени на текущем языке; неизвестное имя возвращается как есть
    String getRusFromName(String name) {
        return first("Select ru From names Where " + lang() + "=?", name, name);
    }

    int getActionID(String actionName) {
        return firstID("Select a._id From action_types a, names n Where a.names_id=n._id and n." + lang() + "=?", actionName);
    }

    String getActionName(int actionID) {
        return first("Select n." + lang() + " From action_types a, names n Where a.names_id=n._id and a._id=?", actionID, "");
    }

    //ид параметров действия по порядку
    ArrayList<Integer> getActionParams(int actionID) {
        ArrayList<Integer> res = new ArrayList<>();
        for (String id : all("Select param_id From action_params Where action_id=? Order by position", actionID)) res.add(Integer.valueOf(id));
        return res;
    }

    //ид параметра действия - это ид его имени
    String getParamName(int paramID) {
        return first("Select " + lang() + " From names Where _id=?", paramID, "");
    }

    //имена параметров типа актива по порядку
    ArrayList<String> getAssetTypeParams(int assetTypeID) {
        return all("Select n." + lang() + " From asset_type_params p, names n Where p.names_id=n._id and p.asset_type_id=? Order by p.position", assetTypeID);
    }

    //позиция параметра в списке типа актива, -1 если его нет
    int getAssetTypeParamPos(int assetTypeID, String paramName) {
        return getAssetTypeParams(assetTypeID).indexOf(paramName);
    }

    String getAssetTypeName(int assetTypeID) {
        return first("Select n." + lang() + " From asset_type a, names n Where a.names_id=n._id and a._id=?", assetTypeID, "");
    }

    int getAssetTypeID(String assetTypeName) {
        return firstID("Select a._id From asset_type a, names n Where a.names_id=n._id and n." + lang() + "=?", assetTypeName);
    }

    //каталог активов типа; пустой список, если у типа нет каталога
    ArrayList<String> getAssetsByType(int assetTypeID) {
        return all("Select c.name From assets c, asset_type a Where c.catalogue_id=a.catalogue_id and a._id=? Order by c._id", assetTypeID);
    }

    int getAssetID(String assetName) {
        return firstID("Select _id From assets Where name=?", assetName);
    }

    String getAssetName(int assetID) {
        return first("Select name From assets Where _id=?", assetID, "");
    }

    //ид пассива по имени задолженности
    int getLiaByName(String liaName) {
        return firstID("Select l._id From liabilities l, names n Where l.names_id=n._id and n." + lang() + "=?", liaName);
    }

    //имя задолженности пассива
    String getLiaNameByID(int liaID) {
        return first("Select n." + lang() + " From liabilities l, names n Where l.names_id=n._id and l._id=?", liaID, "");
    }

    //имя расхода (платежа) пассива
    String getExpenseNameByID(int liaID) {
        return first("Select n." + lang() + " From liabilities l, names n Where l.payment_names_id=n._id and l._id=?", liaID, "");
    }
}

/*
 * Reads and writes rows of the local game_gift_package SQLite table, which
 * ManageGameGiftPackageDatabase opens from the context given to the constructor. Each method asks
 * the manager for a writable database on every call. Rows are matched by app_id and gift_code, and
 * gift_status is written as "0" on insert and "1" on update.
 */
package com.fensatia.channellibary.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fensatia.channellibary.bean.GameGiftPackage;
import com.fensatia.channellibary.utils.database.ManageGameGiftPackageDatabase;

import java.util.ArrayList;
import java.util.List;

public class GameGiftPackageService {

    private ManageGameGiftPackageDatabase dbManager;

    public GameGiftPackageService(Context context) {
        dbManager = new ManageGameGiftPackageDatabase(context);
    }

    public void insert(GameGiftPackage gameGiftPackage) {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        String sql = "insert into game_gift_package(app_id,gift_code,gift_status) values(?,?,?)";
        Object[] bindArgs = {gameGiftPackage.getAppId(), gameGiftPackage.getGiftCode(),"0"};
        db.execSQL(sql, bindArgs);
    }

    public void update(GameGiftPackage gameGiftPackage) {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        String sql = "update game_gift_package set gift_status=? where app_id=? and gift_code = ?";
        // Whatever status the object carries is ignored; every row matching both app_id and
        // gift_code is marked, so duplicates all change.
        Object[] bindArgs = {"1",gameGiftPackage.getAppId(), gameGiftPackage.getGiftCode()};
        db.execSQL(sql, bindArgs);
    }

    public void delete(Integer... ids) {
        // With no ids nothing runs; otherwise there is one placeholder per id, e.g. two ids give
        // "?,?,", the trailing comma is cut, and the statement becomes delete ... in(?,?).
        if (ids.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) {
                sb.append('?').append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
            SQLiteDatabase db = dbManager.getWritableDatabase();
            db.execSQL("delete from game_gift_package where id in(" + sb + ")", ids);
        }
    }

    public List<GameGiftPackage> getAll(String appId){
        List<GameGiftPackage> giftPackages = new ArrayList<>();
        SQLiteDatabase db = dbManager.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from game_gift_package where app_id= ?", new String[]{appId});
        while (cursor.moveToNext()){
            GameGiftPackage gameGiftPackage = new GameGiftPackage();
            // Columns are read by position from select *, so this relies on the table order id,
            // app_id, gift_code, gift_status; a query with no matches returns an empty list.
            gameGiftPackage.setId(cursor.getInt(0));
            gameGiftPackage.setAppId(cursor.getString(1));
            gameGiftPackage.setGiftCode(cursor.getString(2));
            gameGiftPackage.setGiftStatus(cursor.getString(3));
            giftPackages.add(gameGiftPackage);
        }
        cursor.close();
        return  giftPackages;
    }

}

/*
 * Opens a SQLite database kept under the app's files directory at BZHDGameSDK/db/bzhd_game_sdk.db
 * rather than the default databases folder. It defines one table, game_gift_package, which holds
 * an app id, a gift code and a two-character status per row. The constructor builds that full path
 * before the helper opens anything. Raising VERSION makes onUpgrade drop the table and recreate it
 * empty.
 */
package com.fensatia.channellibary.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 游戏礼包数据库
 */

public class ManageGameGiftPackageDatabase extends SQLiteOpenHelper {
    /**
     * 存储路径
     */
    public final static String DB_PATH = "db";

    /**
     * 数据库名称 bzhd_game_sdk
     */
    public final static String DB_NAME = "bzhd_game_sdk.db";

    /**
     * 数据库版本
     */
    public final static int VERSION = 1;

    public ManageGameGiftPackageDatabase(Context context) {
        super(context, getMyDatabaseName(context), null, VERSION);
    }

    /**
     * 获取数据库文件路径
     *
     * @param context 上下文
     * @return 数据库文件路径
     */
    private static String getMyDatabaseName(Context context) {
        String dbPath = context.getFilesDir().getPath() + File.separator + "BZHDGameSDK" + File.separator + DB_PATH + File.separator;
        File dbp = new File(dbPath);
        // SQLite does not create missing parent folders, so the directory chain is made before the
        // path is returned.
        if (!dbp.exists()) {
            dbp.mkdirs();
        }
        return dbPath + DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //app_id:游戏标记 gift_code:礼包码 gift_status:礼包码状态
        db.execSQL("CREATE TABLE IF NOT EXISTS game_gift_package (id integer primary key autoincrement,app_id varchar(32), gift_code varchar(20), gift_status varchar(2))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS game_gift_package");
        onCreate(db);
    }
}

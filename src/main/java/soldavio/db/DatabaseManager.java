/*
 * Shares one lazily created DatabaseHelper and its writable database across all callers in the
 * process.
 */
package soldavio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

/**
 * 数据库创建管理
 */

public class DatabaseManager {
    public DatabaseHelper helper;
    public SQLiteDatabase database;
    public static volatile DatabaseManager instance;

    /**
     * A null context falls back to the application context, then the dispatcher's. The context
     * only matters on the first call; later calls return the existing instance whatever they pass.
     */
    public static DatabaseManager getInstance(Context context) {
        Context c = context;
        if (c == null) {
            c = SoldaVioSdkApplication.getAppContext();
            if (c == null) {
                c = SoldaVioSdkApplication.dispatcher.getContext();
            }
        }
        // Double-checked locking on the volatile field makes concurrent first calls build only one
        // manager.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(c.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        // The database is opened, and created or upgraded if needed, at construction on the
        // calling thread.
        database = helper.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

}

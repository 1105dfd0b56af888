/*
 * Keeps one process-wide SQLite connection, opened through DatabaseHelper on the first getInstance
 * call and handed to every later caller.
 */
package soldavio.activation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

public class DatabaseManager {
    /**
     * volatile is what lets the double-checked locking below publish a fully built instance to
     * other threads.
     */
    public static volatile DatabaseManager instance;
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;

    public DatabaseManager(Context context) {
        dbHelper = new DatabaseHelper(context);
        // The writable database is opened eagerly here, during the first getInstance call.
        database = dbHelper.getWritableDatabase();
    }

    public static DatabaseManager getInstance(Context context) {
        // A null context falls back first to SoldaVioSdkApplication.getStartedActivityCount() and
        // then to the dispatcher's context.
        if (context == null) {
            context = SoldaVioSdkApplication.getStartedActivityCount();
            if (context == null)
                context = SoldaVioSdkApplication.dispatcher.getContext();
        }
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and only its application context,
                    // so the singleton never holds on to an Activity.
                    instance = new DatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}

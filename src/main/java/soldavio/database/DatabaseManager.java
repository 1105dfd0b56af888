package soldavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

public class DatabaseManager {

	public DatabaseHelper helper;
	public SQLiteDatabase database;
	public static volatile DatabaseManager instance;

	/**
	 * Context falls back from the argument to SoldaVioSdkApplication.appContext, then to
	 * instance.context. Only the first call's context is used; later calls return the existing
	 * instance.
	 */
	public static DatabaseManager getInstance (Context context) {

		if (context == null) {

			context = SoldaVioSdkApplication.appContext;
			if (context == null) {

				context = SoldaVioSdkApplication.instance.context;
			}
		}

		if (instance == null) {

			synchronized (DatabaseManager.class) {

				if (instance == null) {

					// The application context is stored so the singleton does not hold on to an
					// Activity.
					instance = new DatabaseManager (context.getApplicationContext ());
				}
			}
		}

		return instance;
	}

	/**
	 * For the responses that extend this class: opens no database.
	 */
	protected DatabaseManager () {
	}

	public DatabaseManager (Context context) {

		helper = new DatabaseHelper (context);
		// Opens, creates or upgrades the database right away, on the calling thread.
		database = helper.getWritableDatabase ();
	}
}

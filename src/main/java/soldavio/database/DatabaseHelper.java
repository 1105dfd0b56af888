/*
 * Creates and upgrades the SDK's local SQLite database, which has an order check record table and
 * a user login record table. Both tables are created with "if not exists", so running onCreate
 * again on an existing database only adds the tables that are missing. onUpgrade relies on that.
 */
package soldavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import soldavio.util.SoldaVioHelper;

/**
 * DatabaseHelper，数据库表创建、管理
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * 数据库版本
	 */
	private final static int DB_VERSION = 2;

	public DatabaseHelper (Context context) {

		// Opens the database file "soldavio" at DB_VERSION. Raising DB_VERSION makes existing
		// installs run onUpgrade.
		this (context, "soldavio", null, DB_VERSION);
	}

	public DatabaseHelper (Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

		super (context, name, null, version);
	}

	@Override
	public void onCreate (SQLiteDatabase db) {

		SoldaVioHelper.logDebug ("SoldaVioDatabaseHelper onCreate");

		// A failed statement is logged instead of thrown, so opening the database does not fail
		// here. If the first statement fails, the login table is not created either.
		try {

			// 订单验单记录
			db.execSQL (
					"create table if not exists order_verify_record ("
							+ "id integer primary key autoincrement,"
							+ "userId text,"
							+ "sdkOrderId text,"
							+ "gameOrderId text,"
							+ "productId text,"
							+ "productName text,"
							+ "price float,"
							+ "payType text,"
							+ "duration integer)"
			);
			// 用户登录记录
			db.execSQL(
					"create table if not exists user_login_record ("
							+ "id integer primary key autoincrement,"
							+ "userId text,"
							+ "userName text,"
							+ "passWord text,"
							+ "phone text,"
							+ "loginType integer,"
							+ "realName text,"
							+ "idCard text,"
							+ "isReal integer,"
							+ "isAdult integer,"
							+ "AGE integer)"
			);
		} catch (Exception e) {

			SoldaVioHelper.logError ("SoldaVioDatabaseHelper 数据库建表异常");
			e.printStackTrace ();
		}
	}

	@Override
	public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {

		SoldaVioHelper.logDebug ("SoldaVioDatabaseHelper onUpgrade");

		// 从版本1升级时，补建缺少的表
		if (oldVersion == 1) {

			SoldaVioHelper.logDebug ("SoldaVioDatabaseHelper 数据库版本升级：1 -> 2");

			// Reusing onCreate adds whichever of the two tables the version 1 database lacks and
			// leaves existing tables and rows untouched.
			onCreate (db);
		}
	}
}

/*
 * Reads and writes saved login records in the user_login_record table of the database from
 * DatabaseManager; insert keeps one row per userId and loginType pair. loginType is stored as its
 * enum ordinal and mapped back through values(), so reordering SoldaVioSdkLoginType would
 * reinterpret existing rows. Each write runs in a transaction that is committed only if every step
 * succeeds. Any exception is printed and swallowed, so callers get no error signal.
 */
package soldavio.loginrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import java.util.ArrayList;
import java.util.Collections;

import soldavio.activation.DatabaseManager;

public class LoginRecordDao {
    /**
     * Returns every record with the given loginType, in reverse of the order the cursor produced
     * them; with no ORDER BY, that is whatever order SQLite returns. If an exception occurs,
     * reading stops and the list built so far is returned unreversed. The result is therefore an
     * empty list, never null, when nothing matches or the query fails.
     */
    public static ArrayList<UserLoginRecord> queryByLoginType(Context ctx, int loginType) {
        SQLiteDatabase activationDB = DatabaseManager.getInstance(ctx).getDatabase();
        String sql = "select * from user_login_record where loginType = " + loginType;
        Cursor cursor = null;
        ArrayList<UserLoginRecord> data = new ArrayList<UserLoginRecord>();
        try {
            cursor = activationDB.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    String user_id = cursor.getString(cursor.getColumnIndex("userId"));
                    String user_name = cursor.getString(cursor.getColumnIndex("userName"));
                    String passWord = cursor.getString(cursor.getColumnIndex("passWord"));
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));
                    int soldaVio_loginType_ordinal = cursor.getInt(cursor.getColumnIndex("loginType"));
                    String realName = cursor.getString(cursor.getColumnIndex("realName"));
                    String idcard = cursor.getString(cursor.getColumnIndex("idCard"));
                    int isReal = cursor.getInt(cursor.getColumnIndex("isReal"));
                    int isAdult = cursor.getInt(cursor.getColumnIndex("isAdult"));
                    int age = cursor.getInt(cursor.getColumnIndex("AGE"));
                    UserLoginRecord user = new UserLoginRecord();
                    user.setUserId(user_id);
                    user.setUserName(user_name);
                    user.setPassWord(passWord);
                    user.setPhone(phone);
                    // The stored ordinal indexes values() directly. An ordinal outside the enum
                    // throws and ends the read through the catch below.
                    user.setLoginType(SoldaVioSdkLoginType.values()[soldaVio_loginType_ordinal]);
                    user.setRealName(realName);
                    user.setIdCard(idcard);
                    // The flags written by insert and update come back as integers: 1 means true,
                    // and any other value means false.
                    user.setIsReal(isReal == 1);
                    user.setIsAdult(isAdult == 1);
                    // AGE is read as an integer and turned back into text, so a stored age of 18
                    // returns "18".
                    user.setAge(String.valueOf(age));
                    data.add(user);
                } while (cursor.moveToNext());
            }
            Collections.reverse(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return data;
    }

    /**
     * Removes the rows that match both uid and loginType, where loginType is the ordinal value as
     * written by insert. Nothing is deleted when no row matches.
     */
    public static void delete(Context ctx, String uid, int loginType) {
        SQLiteDatabase activationDB = DatabaseManager.getInstance(ctx).getDatabase();
        activationDB.beginTransaction();
        try {
            activationDB.delete("user_login_record",
                    "userId = ? and loginType = ?",
                    new String[]{uid, String.valueOf(loginType)});
            activationDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activationDB.endTransaction();
        }
    }

    public static void insert(Context ctx, UserLoginRecord user) {
        SQLiteDatabase activationDB = DatabaseManager.getInstance(ctx).getDatabase();
        activationDB.beginTransaction();
        try {
            // 插之前先删，只保留最新的一条
            String where = "userId = ? and loginType = ?";
            String loginType = String.valueOf(user.getLoginType().ordinal());
            activationDB.delete("user_login_record", where, new String[]{user.getUserId(), loginType});
            // 插入用户
            ContentValues v = new ContentValues();
            v.put("userId", user.getUserId());
            v.put("userName", user.getUserName());
            v.put("passWord", user.getPassWord());
            v.put("phone", user.getPhone());
            v.put("loginType", user.getLoginType().ordinal());
            v.put("realName", user.getRealName());
            v.put("idCard", user.getIdCard());
            v.put("isReal", user.isReal());
            v.put("isAdult", user.isAdult());
            // parseInt throws for a null or non-numeric age. The catch then skips
            // setTransactionSuccessful, so endTransaction also rolls back the earlier delete and
            // the old record survives.
            v.put("AGE", Integer.parseInt(user.getAge()));
            activationDB.insert("user_login_record", null, v);
            activationDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activationDB.endTransaction();
        }
    }

    /**
     * Changes the row that matches the record's userId and loginType in place. If no row matches,
     * nothing is written, so a new record needs insert instead. The same parseInt on age applies,
     * and a failure leaves the row unchanged.
     */
    public static void update(Context ctx, UserLoginRecord user) {
        SQLiteDatabase activationDB = DatabaseManager.getInstance(ctx).getDatabase();
        activationDB.beginTransaction();
        try {
            ContentValues v = new ContentValues();
            v.put("userId", user.getUserId());
            v.put("userName", user.getUserName());
            v.put("passWord", user.getPassWord());
            v.put("phone", user.getPhone());
            v.put("loginType", user.getLoginType().ordinal());
            v.put("realName", user.getRealName());
            v.put("idCard", user.getIdCard());
            v.put("isReal", user.isReal());
            v.put("isAdult", user.isAdult());
            v.put("AGE", Integer.parseInt(user.getAge()));
            String where = "userId = ? and loginType = ?";
            String loginType = String.valueOf(user.getLoginType().ordinal());
            activationDB.update("user_login_record", v, where, new String[]{user.getUserId(), loginType});
            activationDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activationDB.endTransaction();
        }
    }
}

/*
 * Keeps saved login records in the user_login_record table, mapping each row to a
 * SoldaVioUserModel. A row is identified by its userId and loginType pair. loginType is stored as
 * the enum ordinal and turned back with values()[index], the two flags are stored as numbers read
 * back by comparing with 1, and age is stored as an integer parsed from the model's string. insert
 * replaces any existing row for the same pair in one transaction, update rewrites it in place,
 * delete removes it, and loadByLoginType returns all rows of one type in reverse of the order the
 * query returned them.
 */
package soldavio.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;

import java.util.ArrayList;
import java.util.Collections;

import soldavio.db.DatabaseManager;

public class UserLoginDao {

    /**
     * 获取指定登录类型的所有用户登录信息
     */
    public static ArrayList<SoldaVioUserModel> loadByLoginType(Context context, int loginType) {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // loginType is an int, so it is appended to the SQL as a plain number, for example "...
        // where loginType = 2".
        String sql = "select * from user_login_record where loginType = " + loginType;
        ArrayList<SoldaVioUserModel> list = new ArrayList<SoldaVioUserModel>();
        try {
            // If reading throws partway, the exception is printed and the rows read so far are
            // returned without the reversal.
            cursor = db.rawQuery(sql, null);
            if(cursor.moveToFirst()){
                do{
                    String userId = cursor.getString(cursor.getColumnIndex("userId"));
                    String userName = cursor.getString(cursor.getColumnIndex("userName"));
                    String passWord = cursor.getString(cursor.getColumnIndex("passWord"));
                    String phone = cursor.getString(cursor.getColumnIndex("phone"));
                    int loginTypeIndex = cursor.getInt(cursor.getColumnIndex("loginType"));
                    String realName = cursor.getString(cursor.getColumnIndex("realName"));
                    String idCard = cursor.getString(cursor.getColumnIndex("idCard"));
                    int isRealInt = cursor.getInt(cursor.getColumnIndex("isReal"));
                    // Only a stored 1 reads as true; 0 or any other value reads as false.
                    boolean isReal = isRealInt == 1;
                    int isAdultInt = cursor.getInt(cursor.getColumnIndex("isAdult"));
                    boolean isAdult = isAdultInt == 1;
                    int AGE = cursor.getInt(cursor.getColumnIndex("AGE"));

                    SoldaVioUserModel model = new SoldaVioUserModel();
                    model.setUserId(userId);
                    model.setUserName(userName);
                    model.setPassWord(passWord);
                    model.setPhone(phone);
                    // The stored ordinal indexes the enum's values, so it relies on the enum order
                    // being the same as when the row was written; an index out of range throws and
                    // is caught below.
                    model.setLoginType(SoldaVioSdkLoginType.values()[loginTypeIndex]);
                    model.setRealName(realName);
                    model.setIdCard(idCard);
                    model.setReal(isReal);
                    model.setAdult(isAdult);
                    // Age comes back as its decimal string, for example a stored 18 becomes "18".
                    model.setAge(String.valueOf(AGE));

                    list.add(model);
                }while(cursor.moveToNext());
            }
            // The list is reversed after reading, so the last row the query returned comes first.
            Collections.reverse(list);
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            if(cursor != null){
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 删除用户登录信息
     */
    public static void delete(Context context, String userId, int loginType) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        db.beginTransaction();

        try{
            // loginType is bound as its decimal text, for example ordinal 1 becomes "1", the same
            // form insert uses for its delete key.
            db.delete("user_login_record", "userId = ? and loginType = ?", new String[]{userId, String.valueOf(loginType)});
            db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }

    /**
     * 插入用户登录信息
     */
    public static void insert(Context context, SoldaVioUserModel user) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        db.beginTransaction();

        try{
            // The ordinal is computed once as text for the delete key, and the same ordinal is
            // stored below, so later delete and update calls find the new row.
            String loginTypeStr = String.valueOf(user.getLoginType().ordinal());
            // 先删除原数据
            db.delete("user_login_record", "userId = ? and loginType = ?", new String[]{user.getUserId(), loginTypeStr});
            // 再插入新数据
            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("userName", user.getUserName());
            values.put("passWord", user.getPassWord());
            values.put("phone", user.getPhone());
            values.put("loginType", user.getLoginType().ordinal());
            values.put("realName", user.getRealName());
            values.put("idCard", user.getIdCard());
            // The boolean is written as a number that loadByLoginType compares with 1.
            values.put("isReal", user.isReal());
            values.put("isAdult", user.isAdult());
            // Integer.parseInt throws for a null or non-numeric age such as "", which skips
            // setTransactionSuccessful, so the delete above is rolled back too and the old row
            // stays.
            values.put("AGE", Integer.parseInt(user.getAge()));
            db.insert("user_login_record", null, values);

            db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }

    /**
     * 更新用户登录信息
     */
    public static void update(Context context, SoldaVioUserModel user) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        db.beginTransaction();

        try{
            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("userName", user.getUserName());
            values.put("passWord", user.getPassWord());
            values.put("phone", user.getPhone());
            values.put("loginType", user.getLoginType().ordinal());
            values.put("realName", user.getRealName());
            values.put("idCard", user.getIdCard());
            values.put("isReal", user.isReal());
            values.put("isAdult", user.isAdult());
            values.put("AGE", Integer.parseInt(user.getAge()));
            // Only an existing row for this userId and loginType is changed; if none exists
            // nothing is written, unlike insert, and a bad age rolls the update back as in insert.
            db.update("user_login_record", values, "userId = ? and loginType = ?", new String[]{user.getUserId(), String.valueOf(user.getLoginType().ordinal())});

            db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }
}

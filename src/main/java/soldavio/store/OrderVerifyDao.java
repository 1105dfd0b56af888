/*
 * Stores and reads order records in the order_verify_record SQLite table, copying each row to or
 * from a CustomerServiceInfoFragment object that carries user id, SDK order id, game order id,
 * product id and name, price, pay type and duration. Each method fetches the database from
 * DatabaseManager.getInstance(context) on every call. The three write methods (insert,
 * deleteByOrderId, updateDuration) each run inside a transaction that commits only when
 * setTransactionSuccessful is reached; otherwise they print the error and end the transaction
 * without committing. Reads match on userId, which returns all rows, or on sdkOrderId, which
 * returns the first row. The sdkOrderId is also the key used to delete a record or change its
 * duration.
 */
package soldavio.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import soldavio.activation.DatabaseManager;
import soldavio.fragment.CustomerServiceInfoFragment;
import soldavio.util.Logger;

public class OrderVerifyDao {

    /**
     * 插入订单信息
     */
    public static void insert(Context context, CustomerServiceInfoFragment orderModel){
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // If building the values or the insert throws, setTransactionSuccessful is skipped, so
        // endTransaction rolls the write back and the caller only sees the log line, never an
        // exception.
        db.beginTransaction();
        try{
            ContentValues values = new ContentValues();
            values.put("userId", orderModel.getUserId());
            values.put("sdkOrderId", orderModel.getSdkOrderId());
            values.put("gameOrderId", orderModel.getGameOrderId());
            values.put("productId", orderModel.getProductId());
            values.put("productName", orderModel.getProductName());
            values.put("price", orderModel.getPrice());
            values.put("payType", orderModel.getPayType());
            values.put("duration", orderModel.getDuration());

            // No row id is kept; the record is found again later by its sdkOrderId or userId.
            db.insert("order_verify_record", null, values);

            db.setTransactionSuccessful();
        } catch(Exception e){
            Logger.error("订单信息存入数据库出错");
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }

    /**
     * 根据对应用户id查询对应的所有订单信息
     */
    public static List<CustomerServiceInfoFragment> queryByUserId(Context context, String userId){
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // a null id matches no rows
        if(userId == null){
            return new ArrayList<>();
        }
        String query = "select * from order_verify_record where userId = ?";
        // The id is passed as a bind argument, so it is compared as a literal string value.
        Cursor cursor = db.rawQuery(query, new String[]{userId});

        List<CustomerServiceInfoFragment> list = new ArrayList<>();
        // moveToFirst returns false for an empty result, so a user with no orders gets an empty
        // list, not null.
        if(cursor.moveToFirst()){
            do{
                String sdkOrderId = cursor.getString(cursor.getColumnIndex("sdkOrderId"));
                String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
                String productId = cursor.getString(cursor.getColumnIndex("productId"));
                String productName = cursor.getString(cursor.getColumnIndex("productName"));
                // Columns are looked up by name, so their order in the table does not matter;
                // price comes back as float and duration as int, the types the model's setters
                // take.
                float price = cursor.getFloat(cursor.getColumnIndex("price"));
                String payType = cursor.getString(cursor.getColumnIndex("payType"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));

                CustomerServiceInfoFragment orderModel = new CustomerServiceInfoFragment();
                // userId is taken from the argument rather than the row, since every matched row
                // has that value.
                orderModel.setUserId(userId);
                orderModel.setSdkOrderId(sdkOrderId);
                orderModel.setGameOrderId(gameOrderId);
                orderModel.setProductId(productId);
                orderModel.setProductName(productName);
                orderModel.setPrice(price);
                orderModel.setPayType(payType);
                orderModel.setDuration(duration);

                list.add(orderModel);
            } while(cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * 根据SDK订单id查询对应的订单信息
     */
    public static CustomerServiceInfoFragment queryByOrderId(Context context, String orderId){
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // a null id matches no rows
        if(orderId == null){
            return null;
        }
        String query = "select * from order_verify_record where sdkOrderId = ?";
        Cursor cursor = db.rawQuery(query, new String[]{orderId});

        CustomerServiceInfoFragment orderInfo = null;
        // Only the first matching row is read, so any other rows with the same sdkOrderId are
        // ignored; with no match the method returns null.
        if(cursor.moveToFirst()){
            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
            String productId = cursor.getString(cursor.getColumnIndex("productId"));
            String productName = cursor.getString(cursor.getColumnIndex("productName"));
            float price = cursor.getFloat(cursor.getColumnIndex("price"));
            String payType = cursor.getString(cursor.getColumnIndex("payType"));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            orderInfo = new CustomerServiceInfoFragment();
            orderInfo.setUserId(userId);
            // sdkOrderId is set from the argument, which equals the matched column value.
            orderInfo.setSdkOrderId(orderId);
            orderInfo.setGameOrderId(gameOrderId);
            orderInfo.setProductId(productId);
            orderInfo.setProductName(productName);
            orderInfo.setPrice(price);
            orderInfo.setPayType(payType);
            orderInfo.setDuration(duration);
        }
        cursor.close();

        return orderInfo;
    }

    /**
     * 根据SDK订单id删除对应的订单信息
     */
    public static void deleteByOrderId(Context context, String orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        db.beginTransaction();
        try{
            // Removes every row with this sdkOrderId, not only the first one queryByOrderId would
            // return; zero matches is not an error.
            db.delete("order_verify_record", "sdkOrderId = ?", new String[]{orderId});
            db.setTransactionSuccessful();
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }

    /**
     * 根据SDK订单id更新时长
     */
    public static void updateDuration(Context context, String orderId, int duration) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        db.beginTransaction();
        try{
            ContentValues values = new ContentValues();
            // Only the duration column changes and all other columns keep their values; for
            // example, updateDuration(ctx, "A1", 30) sets duration to 30 on every row whose
            // sdkOrderId is "A1".
            values.put("duration", duration);
            db.update("order_verify_record", values, "sdkOrderId = ?", new String[]{orderId});
            db.setTransactionSuccessful();
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }
}

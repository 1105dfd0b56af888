/*
 * Keeps pending orders in the order_verify_record table so their payment can be checked again
 * later, with lookups by sdkOrderId and by userId. Each write (insert, updateDuration,
 * deleteBySdkOrderId) runs in its own transaction on the database from DatabaseManager. It commits
 * only when no exception is thrown, and logs and swallows any exception. Reads map rows back into
 * OrderRecord objects. The duration column holds the retry state that the pay and repair callbacks
 * advance and read.
 */
package soldavio.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.db.DatabaseManager;
import soldavio.order2.OrderRecord;

import java.util.ArrayList;
import java.util.List;

public class OrderVerifyDao {

    /**
     * Copies each field of dataBean into one row. No lookup is made first, so whether a repeated
     * sdkOrderId is stored twice depends on the table's own constraints.
     */
    public static void insert(Context context, OrderRecord dataBean) {


        // 将对象插入到order_verify_record中

        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("userId", dataBean.getUserId());
            values.put("sdkOrderId", dataBean.getSdkOrderId());
            values.put("gameOrderId", dataBean.getGameOrderId());
            values.put("productId", dataBean.getProductId());
            values.put("productName", dataBean.getProductName());
            values.put("price", dataBean.getPrice());
            values.put("payType", dataBean.getPayType());
            values.put("duration", dataBean.getDuration());

            // 插入数据
            db.insert("order_verify_record", null, values);
            // 提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            SoldaVioLogUtil.e("订单信息存入数据库出错");
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * Overwrites only the duration column of the rows whose sdkOrderId matches. If no row matches,
     * nothing changes and no error is raised.
     */
    public static void updateDuration(Context context, String sdkOrderId, int duration) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("duration", duration);

            db.update("order_verify_record", values, "sdkOrderId = ?", new String[]{sdkOrderId});
            // 提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * Removes every row with this sdkOrderId. The callbacks call it once an order is found paid,
     * and RepairStatusCallback also calls it when its schedule reaches 360.
     */
    public static void deleteBySdkOrderId(Context context, String sdkOrderId) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            db.delete("order_verify_record", "sdkOrderId = ?", new String[]{sdkOrderId});
            // 提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * Returns the matching row as an OrderRecord, or null when sdkOrderId is null or no row
     * matches.
     */
    public static OrderRecord findBySdkOrderId(Context context, String sdkOrderId) {

        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();

        // 没有交易号时不会有匹配的记录
        if (sdkOrderId == null) {
            return null;
        }

        // 将数据从数据库中读取出来

        String sql = "select * from order_verify_record where sdkOrderId = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{sdkOrderId});
        OrderRecord temp = null;
        // Only the first row is read, so if several rows share the sdkOrderId the others are
        // ignored.
        if (cursor.moveToFirst()) {

            String userId = cursor.getString(cursor.getColumnIndex("userId"));
            String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
            String productId = cursor.getString(cursor.getColumnIndex("productId"));
            String productName = cursor.getString(cursor.getColumnIndex("productName"));
            float price = cursor.getFloat(cursor.getColumnIndex("price"));
            String payType = cursor.getString(cursor.getColumnIndex("payType"));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));

            temp = new OrderRecord();
            temp.setUserId(userId);
            // Uses the argument rather than reading the column, because the query already matched
            // on it.
            temp.setSdkOrderId(sdkOrderId);
            temp.setGameOrderId(gameOrderId);
            temp.setProductId(productId);
            temp.setProductName(productName);
            temp.setPrice(price);
            temp.setPayType(payType);
            temp.setDuration(duration);

        }

        // 关闭游标
        cursor.close();

        return temp;
    }

    /**
     * Unlike findBySdkOrderId, this never returns null: a null userId or no match gives an empty
     * list, so callers can check size alone.
     */
    public static List<OrderRecord> findByUserId(Context context, String userId) {

        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();

        // 没有用户id时不会有匹配的记录
        if (userId == null) {
            return new ArrayList<>();
        }

        String sql = "select * from order_verify_record where userId = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{userId});

        List<OrderRecord> temp = new ArrayList<>();
        // The moveToFirst check keeps the do-while from reading an empty cursor. Each pass builds
        // one OrderRecord, so three matching rows give a list of three.
        if (cursor.moveToFirst()) {
            do {
                String sdkOrderId = cursor.getString(cursor.getColumnIndex("sdkOrderId"));
                String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
                String productId = cursor.getString(cursor.getColumnIndex("productId"));
                String productName = cursor.getString(cursor.getColumnIndex("productName"));
                float price = cursor.getFloat(cursor.getColumnIndex("price"));
                String payType = cursor.getString(cursor.getColumnIndex("payType"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));

                OrderRecord temp1 = new OrderRecord();
                // Set from the argument, since every row returned matched it.
                temp1.setUserId(userId);
                temp1.setSdkOrderId(sdkOrderId);
                temp1.setGameOrderId(gameOrderId);
                temp1.setProductId(productId);
                temp1.setProductName(productName);
                temp1.setPrice(price);
                temp1.setPayType(payType);
                temp1.setDuration(duration);

                temp.add(temp1);
            } while (cursor.moveToNext());
        }
        // 关闭游标
        cursor.close();

        return temp;
    }


    /**
     * Holds one shared instance, even though every method shown on the class is static.
     */
    public static class InstanceHolder {
        public static final OrderVerifyDao INSTANCE = new OrderVerifyDao();

        public static OrderVerifyDao getInstance() {
            return INSTANCE;
        }
    }


}

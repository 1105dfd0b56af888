/*
 * Adds, removes and updates rows of the order_verify_record table, finding rows by sdkOrderId for
 * delete and update. Each static method takes the shared database from DatabaseManager and runs
 * one statement in its own transaction. It marks the transaction successful only after the
 * statement returns, so endTransaction commits in that case and rolls back when an exception
 * skipped that step. Exceptions are caught and printed and never passed on, so callers get no
 * failure signal.
 */
package soldavio.pay.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import soldavio.database.DatabaseManager;
import soldavio.order.OrderInfo;
import soldavio.util.SoldaVioHelper;

/**
 * 订单验证记录表的数据入库、删除及订单时间节点更新操作
 */
public class OrderVerifyDao {

    public static void insert(Context context, OrderInfo info) {

        SQLiteDatabase db = DatabaseManager.getInstance(context).database;

        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            values.put("userId", info.userId);
            values.put("sdkOrderId", info.sdkOrderId);
            values.put("gameOrderId", info.gameOrderId);
            values.put("productId", info.productId);
            values.put("productName", info.productName);
            values.put("price", info.price);
            values.put("payType", info.payType);
            values.put("duration", info.duration);

            // SQLiteDatabase.insert reports most errors by returning -1 instead of throwing, so
            // such a failure still reaches setTransactionSuccessful and is not logged here.
            db.insert("order_verify_record", null, values);

            db.setTransactionSuccessful();
        } catch (Exception e) {

            SoldaVioHelper.logError("订单信息存入数据库出错");
            e.printStackTrace();
        } finally {

            db.endTransaction();
        }
    }

    public static void deleteRecord(Context context, String orderId) {

        SQLiteDatabase db = DatabaseManager.getInstance(context).database;

        db.beginTransaction();

        try {

            // A sdkOrderId that matches no row is not an error: nothing is deleted and the empty
            // transaction still commits.
            db.delete("order_verify_record",
                    "sdkOrderId = ?",
                    new String[] {orderId});

            db.setTransactionSuccessful();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            db.endTransaction();
        }
    }

    public static void updateDuration(Context context, String orderId, int duration) {

        SQLiteDatabase db = DatabaseManager.getInstance(context).database;

        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            // Only the duration column changes. The shown callers pass the seconds value that
            // SupplementQueryCallback steps through, such as 30.
            values.put("duration", duration);

            db.update("order_verify_record",
                    values,
                    "sdkOrderId = ?",
                    new String[] {orderId});

            db.setTransactionSuccessful();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            db.endTransaction();
        }
    }
}

/*
 * Creates and versions the local SQLite database that holds two tables: order verification records
 * and account login history. Both tables are built in onCreate. onUpgrade re-runs onCreate when
 * moving from version 1, and because each statement uses "if not exists", tables already present
 * are left as they are.
 */
package soldavio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

/**
 * 数据库工具
 */

public class DatabaseHelper extends SQLiteOpenHelper {
    private final static String name = "soldavio";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored old version, but
     * only an old version of 1 triggers any work there.
     */
    private final static int version = 2;

    public DatabaseHelper(Context context) {
        super(context, name, null, version);
    }

    /**
     * Lets callers pick another file name, cursor factory and version; the schema built below is
     * the same either way.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SoldaVioLogUtil.d("SoldaVioDatabaseHelper onCreate");
        // Any exception is logged and swallowed, so if the first statement fails the second table
        // is never attempted and the failure does not reach the caller.
        try {
            //订单验证记录
            StringBuilder sb1 = new StringBuilder();
            sb1.append("create table if not exists " + "order_verify_record");
            sb1.append(" (");
            sb1.append("id integer primary key autoincrement");//本地id
            sb1.append(",userId text");//用户id
            sb1.append(",sdkOrderId text");//sdk订单号
            sb1.append(",gameOrderId text");//游戏订单号
            sb1.append(",productId text");//商品id  productId
            sb1.append(",productName text");//商品名称
            sb1.append(",price float");//商品价格
            sb1.append(",payType text");//支付方式
            sb1.append(",duration integer");//验证时间
            sb1.append(")");
            db.execSQL(sb1.toString());

            //用户账号登录历史记录
            StringBuilder sb2 = new StringBuilder();
            sb2.append("create table if not exists " + "user_login_record");
            sb2.append(" (");
            sb2.append("id integer primary key autoincrement");//本地id
            sb2.append(",userId text");//用户id
            sb2.append(",userName text");//用户名
            sb2.append(",passWord text");//密码
            sb2.append(",phone text");//手机号
            sb2.append(",loginType integer");//登录方式
            sb2.append(",realName text");
            sb2.append(",idCard text");
            sb2.append(",isReal integer");
            sb2.append(",isAdult integer");
            sb2.append(",AGE integer");
            sb2.append(")");
            db.execSQL(sb2.toString());
        } catch (Exception e) {
            SoldaVioLogUtil.e("SoldaVioDatabaseHelper 数据库建表异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SoldaVioLogUtil.d("SoldaVioDatabaseHelper onUpgrade");
        // Upgrading from 1 just runs onCreate again: a file that already has order_verify_record
        // keeps it and its rows, and only a missing table is added. Any other old version does
        // nothing.
        if (oldVersion == 1) {
            SoldaVioLogUtil.d("SoldaVioDatabaseHelper 数据库版本升级：1 -> 2");
            onCreate(db);
        }
    }
}

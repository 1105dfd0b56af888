/*
 * Bound service that holds one shared static reference to the age-tip float view. Binding returns
 * a LocalBinder whose getService hands the caller this running instance, and destroying the
 * service clears the static reference. Creating and starting the service only log.
 */
package com.soldavio.okjoysdk.function.rightAge;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

public class SoldaVioAgeFloatViewService extends Service {


    /**
     * Static, so one view is shared by every instance of the service and outlives any single one
     * until onDestroy calls clearFloatView.
     */
    public static SoldaVioAgeFloatWindowView floatView;

    /**
     * 清理悬浮窗
     */
    public final void clearFloatView() {
        if (floatView != null) {
            floatView = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public SoldaVioAgeFloatViewService getService() {
            return SoldaVioAgeFloatViewService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SoldaVioLogUtil.d("SoldaVioAgeFloatViewService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SoldaVioLogUtil.d("SoldaVioAgeFloatViewService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SoldaVioLogUtil.d("SoldaVioAgeFloatViewService onDestroy");
        clearFloatView();
    }
}

/*
 * Splash screen: it shows the splash layout and posts onSplashStop to the main looper after
 * SPLASH_TIME. It sets the system UI visibility on every start and ignores the back key.
 * onSplashStop starts the next activity with no transition animation and finishes this one.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

/**
 * SoldaVio SDK 闪屏 Activity
 */
public class SoldaVioSplashActivity extends Activity {
    /**
     * Delay in milliseconds, so the splash stays for two seconds.
     */
    private static final int SPLASH_TIME = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SoldaVioSplashActivity", "onCreate");
        setContentView(SoldaVioResourcesUtil.getLayoutId(this, "joy_activity_splash_layout"));
        // 延时跳转
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_TIME);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called from onStart rather than onCreate, so the flags are set again each time the
        // activity returns to the foreground.
        setImmersiveMode();
    }

    public void onSplashStop(){
        Log.i("SoldaVioSplashActivity", "闪屏结束");
        Intent intent = new Intent(this, Activity.class);
        startActivity(intent);
        // overridePendingTransition(0, 0) right after startActivity turns off the open and close
        // animations for this switch.
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void setImmersiveMode() {
        // Chosen by API level: 12 to 18 take the first branch; 19 and above get sticky immersive
        // mode with the navigation and status bars hidden; 11 or lower set nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}

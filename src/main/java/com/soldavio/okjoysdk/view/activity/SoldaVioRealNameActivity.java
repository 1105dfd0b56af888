/*
 * Real-name screen that reads the isMust, isLogin and isPay flags from the intent extras, each
 * false when absent. It passes them to a new RealNameFragment added to contentFrame under tag
 * "kyRealNameFragment".
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import app.account.RealNameFragment;

/**
 * 实名注册
 */
public class SoldaVioRealNameActivity extends SoldaVioBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        boolean isMust = false;
        boolean isLogin = false;
        boolean isPay = false;
        if (bundle != null){
            isMust = bundle.getBoolean("isMust", false);
            isLogin = bundle.getBoolean("isLogin", false);
            isPay = bundle.getBoolean("isPay", false);
        }

        // Both conditions must hold to skip: if saved state exists but no fragment with the tag
        // was restored, a new one is still added.
        if (savedInstanceState != null
                && getFragmentManager().findFragmentByTag("kyRealNameFragment") != null) {
            return;
        }
        Fragment fragment = new RealNameFragment();
        // The flags go in the arguments Bundle, which the framework keeps with the fragment across
        // recreation.
        Bundle realNameParams = new Bundle();
        realNameParams.putBoolean("isMust", isMust);
        realNameParams.putBoolean("isLogin", isLogin);
        realNameParams.putBoolean("isPay", isPay);
        //设置fragment参数
        fragment.setArguments(realNameParams);
        FragmentTransaction transaction =  getFragmentManager().beginTransaction();
        transaction.add(SoldaVioResourcesUtil.getId(this, "contentFrame"),
                fragment, "kyRealNameFragment");
        transaction.commit();
    }
}

/*
 * Login screen: after the base class sets up the common layout, a LoginFragment is placed into
 * contentFrame under tag "kLoginWayFragment". The floating view is shown when the launching
 * intent's "keepFloat" extra is true. Activity results are forwarded to QQLoginManager before the
 * default handling.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import app.account.LoginFragment;
import soldavio.floatview.FloatViewManager;
import soldavio.qq.QQLoginManager;

/**
 * SoldaVio SDK 登录 Activity
 */
public class SoldaVioLoginActivity extends SoldaVioBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        boolean keepFloat = false;
        if (bundle != null){
            keepFloat = bundle.getBoolean("keepFloat", false);
        }

        // On recreation the fragment manager restores the existing LoginFragment, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new LoginFragment();
            FragmentTransaction transaction =  getFragmentManager().beginTransaction();
            transaction.add(SoldaVioResourcesUtil.getId(this, "contentFrame"),
                    fragment, "kLoginWayFragment");
            transaction.commit();
        }

        // Unlike the fragment, this runs on every onCreate, including recreation, whenever the
        // extra is true; missing extras leave it false.
        if(keepFloat){
            FloatViewManager.show(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SoldaVioLogUtil.d("SoldaVioLoginActivity onStart()");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SoldaVioLogUtil.d("SoldaVioLoginActivity onRestart()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SoldaVioLogUtil.d("SoldaVioLoginActivity onActivityResult");
        QQLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}

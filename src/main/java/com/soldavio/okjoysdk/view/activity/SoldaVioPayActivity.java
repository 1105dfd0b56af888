/*
 * Payment screen that hosts a PayCenterFragment in contentFrame. It hands the fragment the
 * SoldaVioSdkPayModel and ProductInfo read as Serializable extras from the launching intent; a
 * missing extra leaves that field null.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.response.ProductInfo;
import soldavio.pay.PayCenterFragment;

/**
 * SoldaVio SDK 支付 Activity
 */
public class SoldaVioPayActivity extends SoldaVioBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        SoldaVioSdkPayModel payModel = (SoldaVioSdkPayModel) intent.getSerializableExtra("payModel");
        ProductInfo productInfo = (ProductInfo) intent.getSerializableExtra("productInfo");

        Fragment fragment = getFragmentManager().findFragmentByTag("kPayCenterFragment");
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of added again.
        boolean restored = fragment instanceof PayCenterFragment;
        if (!restored) {
            fragment = new PayCenterFragment();
        }
        PayCenterFragment payCenterFragment = (PayCenterFragment)fragment;
        // The two values are plain fields rather than fragment arguments, so they are set on both
        // new and restored instances before the early return.
        payCenterFragment.payModel = payModel;
        payCenterFragment.payParams = productInfo;
        if (restored) {
            return;
        }
        FragmentTransaction transaction =  getFragmentManager().beginTransaction();
        transaction.add(SoldaVioResourcesUtil.getId(this, "contentFrame"),
                fragment, "kPayCenterFragment");
        transaction.commit();
    }
}

/*
 * User center screen that adds a UserCenterFragment to contentFrame under tag
 * "kyUserCenterFragment" the first time the activity is created.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.fragment.UserCenterFragment;

public class SoldaVioUserCenterActivity extends SoldaVioBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any saved state means the fragment manager restores the existing fragment, so nothing is
        // added.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new UserCenterFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(SoldaVioResourcesUtil.getId(this, "contentFrame"),
                fragment, "kyUserCenterFragment");
        transaction.commit();
    }
}

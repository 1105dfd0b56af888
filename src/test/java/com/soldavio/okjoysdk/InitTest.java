package com.soldavio.okjoysdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.soldavio.okjoysdk.view.dialog.SoldaVioPrivacyPolicyDialog;

import org.junit.Test;

public class InitTest extends StandInTestBase {

    @Test
    public void initThroughTheFacadeShowsThePrivacyConsent() {
        startGame();
        Dialog dialog = latestDialog();
        assertNotNull(dialog);
        assertTrue(dialog instanceof SoldaVioPrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
    }
}

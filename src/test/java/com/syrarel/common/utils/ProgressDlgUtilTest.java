/*
 * Shows the shared progress dialog on one activity and finishes that activity with the dialog
 * still up. It then shows the dialog on a second activity and checks that the dialog now showing
 * belongs to the second one. The dialog is stopped at the end so it does not outlive the test.
 */
package com.syrarel.common.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shared progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDlgUtilTest {

    @Test
    public void aScreenThatClosedWithItsDialogUpLeavesTheNextScreenANewOne() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDlgUtil.showProgressDlg("", first);
        first.finish();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDlgUtil.showProgressDlg("上传识别", next);
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ProgressDlgUtil.stopProgressDlg();
    }
}

/*
 * Walks from the About screen to the update notes web page and calls the page's bridge with the
 * checkupdate action, as the page script does. The answer depends on the installed version code
 * against the backend's: by default an update dialog with release notes and an update button
 * appears, while with version code 2 an alert says the app is current. Both tests share the
 * navigation helper and read dialogs through Robolectric's dialog shadows.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.AboutActivity;
import com.syrarel.umooc.start.AppHost;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * About → the update notes web page asks for an update check (AboutListener → AppReceiver): a newer
 * server version offers the update, the same version says there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void theAboutPageOffersTheNewerVersion() throws Exception {
        checkUpdateFromTheAboutPage();
        // The check answers later, so the test waits until a dialog exists and is showing.
        Jobs.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The release notes are one string with a line break, so they must match a single view's
        // text whole.
        assertTrue(shown.toString(), shown.contains("1. 课程页面加载更快\n2. 修复签到问题") && shown.contains("立即更新"));
    }

    @Test
    public void theSameVersionAsTheServersIsNoUpdate() throws Exception {
        // the installed app is already at the server's version 2
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package info lets the test set versionCode to 2 before the check reads it,
        // matching the server's version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        checkUpdateFromTheAboutPage();
        Jobs.await("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前已是最新版本", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The alert must also be the latest dialog of any kind, so no other dialog opened after
        // it.
        assertTrue(dialog == ShadowDialog.getLatestDialog());
    }

    /** About → the update notes page, whose script calls the AboutListener's checkupdate. */
    private static void checkUpdateFromTheAboutPage() throws Exception {
        Jobs.logIn("student01");
        AboutActivity about = Jobs.start(AboutActivity.class, null);
        about.findViewById(R.id.update_notify_textview).performClick();
        // Idling lets the click's activity start be recorded before startNext reads it.
        shadowOf(Looper.getMainLooper()).idle();
        WebActivity page = Jobs.startNext(WebActivity.class);
        // Called with the plugin name, the action, a callback id and an empty JSON argument list.
        bridge(page).exec("AboutListener", "checkupdate", "AboutListener0", "[]");
    }

    /** The page's JavaScript bridge, as the page reaches it. */
    static CordovaWebView bridge(WebActivity page) {
        WebView web = Jobs.views(page.getWindow().getDecorView(), WebView.class).get(0);
        // Robolectric's WebView shadow keeps each object added with addJavascriptInterface under
        // its name; the one under "_cordovaNative" is cast to CordovaWebView.
        return (CordovaWebView) shadowOf(web).getJavascriptInterface("_cordovaNative");
    }
}

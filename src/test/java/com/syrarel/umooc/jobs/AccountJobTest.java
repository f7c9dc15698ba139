/*
 * Drives account screens from the main tab bar through an AppHost that launches an activity and
 * follows the next one started, against a backend started once for the class. Each test logs in,
 * opens the fourth tab and idles the main looper, then clicks through to settings or the profile.
 * The password test runs through three values so that the second change restores the first, and it
 * logs in again at the end. The phone test calls enterNumber twice: once to bind a number and once
 * to change it.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.ChangePwdActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.activity.SettingActivity;
import com.syrarel.umooc.message.activity.PersonInfoActivity;
import com.syrarel.umooc.message.activity.PersonTelActivity;
import com.syrarel.umooc.message.activity.PersonTelChangeActivity;
import com.syrarel.umooc.start.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * From the Mine tab: the password changed twice in a row in settings, and a phone number bound and
 * then changed in the profile with the SMS code that the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    /**
     * One host per test instance; end() closes it and the Jobs state after every test.
     */
    private final AppHost host = new AppHost(System.out);

    @BeforeClass
    public static void backend() throws Exception {
        // Started once before any test of the class, since every test talks to it.
        AppHost.startBackend();
    }

    @After
    public void end() {
        host.close();
        Jobs.close();
    }

    @Test
    public void passwordChangesTwiceInARow() throws Exception {
        Jobs.logIn("student01");
        Activity main = host.launch(MainActivity.class);
        main.findViewById(R.id.tab_fourth).performClick();
        // Idling runs the tab switch's posted work, so the settings row exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_setting_rela).performClick();
        Activity settings = host.follow(SettingActivity.class, 5000);
        // Index i is the old password and i + 1 the new one: 123456 to abc123, then abc123 back to
        // 123456.
        String[] passwords = {"123456", "abc123", "123456"};
        for (int i = 0; i < 2; i++) {
            settings.findViewById(R.id.pwd_change).performClick();
            Activity screen = host.follow(ChangePwdActivity.class, 5000);
            // The three edit texts, in the order Jobs.views returns them, are used as old, new and
            // confirm.
            List<EditText> fields = Jobs.views(screen.findViewById(R.id.change_pwd_view), EditText.class);
            fields.get(0).setText(passwords[i]);
            fields.get(1).setText(passwords[i + 1]);
            // A confirm value that differs from the new one makes the first submit fail with the
            // mismatch message; only then is the matching value typed.
            fields.get(2).setText("abc124");
            ViewGroup title = screen.findViewById(R.id.title_view);
            // The title bar's second child serves as the submit control here.
            title.getChildAt(1).performClick();
            assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("两次输入的新密码不一致"));
            fields.get(2).setText(passwords[i + 1]);
            title.getChildAt(1).performClick();
            // A successful change lands on the same settings instance, which the next turn of the
            // loop reuses.
            assertSame("change " + (i + 1), settings, host.follow(SettingActivity.class, 5000));
        }
        Jobs.logIn("student01");
    }

    @Test
    public void phoneIsBoundThenChanged() throws Exception {
        Jobs.logIn("student02");
        Activity main = host.launch(MainActivity.class);
        main.findViewById(R.id.tab_fourth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_person_set_rela).performClick();
        Activity profile = host.follow(PersonInfoActivity.class, 5000);
        // student02 starts with no phone bound, so the profile shows 未绑定.
        assertTrue(AppHost.texts(profile.getWindow().getDecorView()).contains("未绑定"));

        profile.findViewById(R.id.linear_phone).performClick();
        // On the first binding, the first button of PersonTelActivity leads on to the number entry
        // screen.
        Jobs.views(host.follow(PersonTelActivity.class, 5000).getWindow().getDecorView(), Button.class).get(0).performClick();
        enterNumber("13900000021");
        assertSame(profile, host.follow(PersonInfoActivity.class, 5000));
        assertTrue(AppHost.texts(profile.getWindow().getDecorView()).contains("13900000021"));

        // The second time the test follows straight to the number entry screen, without the
        // PersonTelActivity step.
        profile.findViewById(R.id.linear_phone).performClick();
        enterNumber("13900000022");
        assertSame(profile, host.follow(PersonInfoActivity.class, 5000));
        assertTrue(AppHost.texts(profile.getWindow().getDecorView()).contains("13900000022"));
    }

    /** On the phone screen: asks for a code without and with the number, tries none, a wrong one, then the one the SMS brought. */
    private void enterNumber(String tel) throws Exception {
        Activity screen = host.follow(PersonTelChangeActivity.class, 5000);
        screen.findViewById(R.id.check_num_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.phone_num)).setText(tel);
        // System.out is swapped for a buffer so the SMS line printed while the code is sent can be
        // read; finally restores the original even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true, "UTF-8"));
        // Starts on empty input and is reset to the whole buffer on each poll. Group 1 holds the
        // digits after the number: "SMS to 13900000021: 482913" gives 482913.
        Matcher sms = Pattern.compile("SMS to " + tel + ": (\\d+)").matcher("");
        try {
            screen.findViewById(R.id.check_num_btn).performClick();
            Jobs.await("the SMS", () -> sms.reset(sent.toString("UTF-8")).find());
        } finally {
            System.setOut(out);
        }
        screen.findViewById(R.id.changeTel).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.check_num)).setText("000000".equals(sms.group(1)) ? "000001" : "000000");
        screen.findViewById(R.id.changeTel).performClick();
        // Waits, because the refusal comes back only after the server answers.
        Jobs.await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.check_num)).setText(sms.group(1));
        // Submits the real code; the caller then follows the app back to the profile.
        screen.findViewById(R.id.changeTel).performClick();
    }
}

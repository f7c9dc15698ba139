/*
 * Runs the login flow against a local backend on a free port, with every host in GlobalConfig
 * pointed at it. It checks what each outcome leaves behind: the account in Session and in stored
 * values on success, the server's code and message on a wrong password, and code -1 with no
 * message when nothing answers. Each test calls login, which writes the callback's outcome into
 * the shared result array and then pumps the main looper until an outcome arrives.
 */
package com.mivatro.services.course.service;

import android.app.Application;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.mivatro.services.GlobalConfig;
import com.mivatro.services.context.ServiceContext;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Logging in against the backend replacement, as LoginViewModel and SplashActivity call it. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    private BackendServer server;
    private Application app;
    /**
     * Slot 0 holds "ok" on success or the failure code, and slot 1 holds the failure message. Slot
     * 0 starts null, which login's wait loop reads as "no answer yet".
     */
    private final Object[] result = new Object[2];

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and server.port() reads it back to build the
        // host URL.
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // What LEIApplication.onCreate sets up: the hosts in GlobalConfig and the services' context.
        GlobalConfig.host = GlobalConfig.course_host = GlobalConfig.host_new = "http://127.0.0.1:" + server.port();
        ServiceContext.setContext(app);
        // Session is reset before each test, so the assertions on Session.session() see only the
        // login made in that test.
        Session.destroy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginStoresTheAccountWhereTheAppReadsIt() throws Exception {
        login("student01", "123456");
        assertEquals("ok", result[0]);

        Account account = Session.session().getAccount();
        assertTrue(Session.session().isLoginSuccess());
        assertEquals(2001, account.getUserID());
        assertTrue(account.isStu());
        assertTrue(account.isCertified());
        assertEquals("student01", AccountService.getUserName(app));
        assertEquals("123456", AccountService.getUserPassword(app));
        assertEquals(account.getToken(), AccountService.getUserToken(app));
        // the next start reads the account back from the cache
        AccountService next = new AccountService(app);
        assertEquals(2001, next.getUserId());
        assertEquals(account.getToken(), next.getToken());
        assertEquals("123456", next.getPassWord());
    }

    @Test
    public void wrongPasswordGivesTheServersCodeAndMessage() throws Exception {
        login("teacher01", "654321");
        assertEquals(401, result[0]);
        assertEquals("用户名或密码错误", result[1]);
        assertFalse(Session.session().isLoginSuccess());
        assertEquals("", AccountService.getUserToken(app));
    }

    @Test
    public void unreachableServerFailsWithNoMessage() throws Exception {
        // With the server stopped the login request cannot connect, so the callback's failure
        // branch runs.
        server.stop();
        login("student01", "123456");
        assertEquals(-1, result[0]);
        assertNull(result[1]);
    }

    private void login(String name, String password) throws InterruptedException {
        new AccountService(app).performLogin(name, password, "0", new AccountService.AccountManagerCallback() {
            @Override
            public void onLoginSucceed() {
                result[0] = "ok";
            }

            @Override
            public void onLoginFail(int code, String message) {
                result[0] = code;
                result[1] = message;
            }
        });
        // Waits up to 250 rounds of 20 ms, about 5 seconds, for either callback. Each round idles
        // the main looper so callbacks posted to it run. On a timeout result[0] stays null and the
        // caller's assertion fails.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}

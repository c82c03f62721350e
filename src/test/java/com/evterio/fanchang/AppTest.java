/*
 * Base class for the Robolectric tests. It shares one test server among all subclasses through a
 * static field and gives helpers to reach the app context, to run the main looper until a
 * condition holds, and to store a logged-in user. The server address has to be in place before
 * each test starts the Application, and LeakCanary's install mark has to be cleared after each
 * test.
 */
package com.evterio.fanchang;

import android.content.Context;

import com.evterio.base.RippleApi;
import com.evterio.stubs.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Tests run the real Application against the stand-in server, started once on a free port before
 * the Application reads the address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The static field lasts for the whole JVM, so only the first test class creates the
        // server; later classes reuse it along with everything earlier tests stored on it.
        if (server == null) {
            server = new StubServer(0, "stubs/server/seed.json");
            // The Application reads this property when it starts, which Robolectric does for each
            // test after @BeforeClass has run.
            System.setProperty("fanchang.server", server.url());
        }
    }

    /**
     * Robolectric starts the Application again for every test in one JVM, where a device starts it
     * once a process; LeakCanary allows one install a process, so its mark is cleared between tests.
     */
    @After
    public void endProcess() throws Exception {
        // Goes by class and field name through reflection; if LeakCanary is not on the classpath,
        // this throws and fails the test.
        Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher");
        installed.setAccessible(true);
        installed.set(null, null);
    }

    protected static Context context() {
        return RippleApi.getInstance().getContext();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void await(BooleanSupplier condition) {
        // Polls every 5 ms against a 10-second deadline measured by wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Network replies reach the app as main-thread callbacks, and under Robolectric those
            // run only when the main looper is idled.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks the condition one last time, so a wait that times out fails with this message,
        // while a condition met on the last pass still passes.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Logs a user in the way the login screen stores one. */
    protected static void login(String userId, String nickName, String phone) {
        // commit writes synchronously, so the next UserInfoManager read sees this user at once.
        context().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("nickName", nickName).putString("phone", phone).commit();
    }
}

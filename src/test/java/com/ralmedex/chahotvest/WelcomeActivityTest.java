package com.ralmedex.chahotvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ralmedex.chahotvest.gift.GiftTest;
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StubServer;

/** J01 start and routing, J02 config caching, J07 request headers and result codes. */
public class WelcomeActivityTest extends ServerTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String startedScreen() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = nextStarted();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutSessionTheStartStoresTheConfigAndOpensLogin() {
        assertEquals(LoginHomeActivity.class.getName(), startedScreen());
        // J02: hosts and every PATH_MAPPING entry land under the keys WelcomeActivity writes
        assertEquals(server.base() + "/api", prefs().getString("api", ""));
        assertEquals(server.base() + "/api/FAST_LOGIN2", prefs().getString("FAST_LOGIN2", ""));
        assertEquals(server.base() + "/config", prefs().getString("BASE_CONFIG0", ""));
        assertEquals(server.push.base(), prefs().getString("socket", ""));
        assertEquals(server.configVersion, prefs().getInt("CONFIG_VERSION", -1));
        assertFalse(prefs().getString("SERVER_CONFIG", "").isEmpty());
        // the install report reached the server with the app's channel
        assertEquals("2", server.installs.get(server.installs.size() - 1).get("channel").getAsString());
    }

    @Test
    public void knownConfigPathWithoutACachedConfigReportsTheInstallOnce() {
        // the addresses an earlier config left, and its path, but no cached config
        GiftTest.storePaths("PORTAL_VERSION_GET2", "INIT_APP2", "FAST_LOGIN2");
        prefs().edit().putString("CONFIG_PATH", server.base() + "/profile/" + server.configVersion + ".json")
                .putInt("CONFIG_VERSION", server.configVersion).apply();
        int installs = server.installs.size();

        assertEquals(LoginHomeActivity.class.getName(), startedScreen());
        assertFalse(prefs().getString("SERVER_CONFIG", "").isEmpty());
        // the fetched config's answer was the one route on: no second report, login or screen follows
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(installs + 1, server.installs.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void knownSessionFastLogsInAndOpensMain() {
        StubServer.Account account = server.createAccount("ann@example.com", "secret1");
        account.name = "Ann";
        prefs().edit().putString("session", account.session).apply();

        assertEquals(MainActivity.class.getName(), startedScreen());
        // LoginBean.save() stored the account
        assertEquals(account.uuid, prefs().getString("uuid", ""));
        assertEquals("Ann", prefs().getString("name", ""));
        // J07: every API request carries the common headers, the stored session among them
        Map<String, String> last = server.requestHeaders.get(server.requestHeaders.size() - 1);
        assertEquals(account.session, last.get("session"));
        assertEquals("2", last.get("channel"));
        assertEquals("en", last.get("language"));
        assertEquals("1", last.get("os"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), last.get("pkgname"));
    }

    @Test
    public void refusedSessionIsLoggedOutToLogin() {
        prefs().edit().putString("session", "forgotten-session").apply();

        assertEquals(LoginHomeActivity.class.getName(), startedScreen());
        // ResultFilter's 11003 logged the stale session out
        assertTrue(prefs().getString("session", "").isEmpty());
    }
}

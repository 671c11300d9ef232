/*
 * Tests the settings screen's entries against the stub server: log out, the block list, feedback,
 * about and the cache size. A further test covers two custom views, and another covers a
 * view-intent launch that the server records. Each test starts from a fresh SettingActivity built
 * by settings(), after @Before has stored a session for a new account named "Me" and run the
 * welcome screen. Results are checked on the server's records (sessions, blocked, feedback,
 * branchCps), in prefs and in the views.
 */
package com.ralmedex.chahotvest.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.ui.activity.AboutUsActivity;
import com.ralmedex.chahotvest.ui.activity.BlockListActivity;
import com.ralmedex.chahotvest.ui.activity.FeedbackActivity;
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.SettingActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.view.CustomSettingItem;
import com.ralmedex.chahotvest.view.CustomTitleView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.StubServer;

/** J19 log out, J74 block list, J75 feedback, J76 about, J77 cache: from the settings screen. */
public class SettingsTest extends ServerTest {
    private StubServer.Account me;

    @Before
    public void logIn() {
        // Storage permissions are granted so the cache entry can read and delete files without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = server.createAccount("me@example.com", "secret1");
        me.name = "Me";
        prefs().edit().putString("session", me.session).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Discards the intent the welcome screen started, so later nextStarted() calls see only
        // intents the test causes.
        nextStarted();
    }

    /**
     * Launches a new SettingActivity on each call, so tests don't share a settings screen.
     */
    private static SettingActivity settings() {
        return launch(new Intent(app(), SettingActivity.class), SettingActivity.class);
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        // The session is copied before logging out, because the check at 189 needs the old key.
        String session = me.session;
        settings().findViewById(R.id.settingLogout).performClick();
        Intent next = nextStarted();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(server.sessions.containsKey(session));
        // Logging out must clear the stored session as well as end the server's session; an empty
        // string means none is stored.
        assertTrue(prefs().getString("session", "").isEmpty());
    }

    @Test
    public void unblocksAUserFromTheBlockList() {
        StubServer.Account other = server.createAccount("bob@example.com", "secret1");
        other.name = "Bob";
        // The block list is seeded on the server side, so the screen must load Bob from it.
        me.blocked.add(other.uuid);
        settings().findViewById(R.id.settingBlockList).performClick();
        BlockListActivity list = launch(nextStarted(), BlockListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rclv_block);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list gives it child views, so row 0 can be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.blockName)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.unBlock).performClick();
        // Runs pending main-thread work, so the confirmation dialog exists before
        // getCancelBlockDialog() is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getCancelBlockDialog().getDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(me.blocked.isEmpty());
    }

    @Test
    public void sendsFeedback() {
        settings().findViewById(R.id.settingFeedback).performClick();
        FeedbackActivity feedback = launch(nextStarted(), FeedbackActivity.class);
        TextView send = ((CustomTitleView) feedback.findViewById(R.id.common_title_view)).getRightTitle();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  ");
        assertFalse(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_feedback_email)).setText("me@example.com");
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Calls drop at night");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(feedback::isFinishing);
        assertEquals("Calls drop at night", server.feedback.get(0).get("content").getAsString());
        // The feedback is stored under the logged-in account's uuid.
        assertEquals(me.uuid, server.feedback.get(0).get("from").getAsString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        settings().findViewById(R.id.settingAbout).performClick();
        AboutUsActivity about = launch(nextStarted(), AboutUsActivity.class);
        String label = ((TextView) about.findViewById(R.id.tv_sversion_name)).getText().toString();
        assertEquals(about.getString(R.string.app_name) + " V2.6.0", label);
    }

    @Test
    public void showsAndClearsTheCache() throws IOException {
        // Writes 2048 zero bytes into the files dir. The cache label shows 2048 / 1024 = 2.0,
        // hence "2.0KB"; once the file is deleted it shows "0.0KB".
        File cached = new File(app().getFilesDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = settings();
        CustomSettingItem cache = settings.findViewById(R.id.settingCache);
        assertEquals("2.0KB", cache.getIntro().getText().toString());
        // Clicking the cache item deletes the file and refreshes the label at once, with no wait.
        cache.performClick();
        assertFalse(cached.exists());
        assertEquals("0.0KB", cache.getIntro().getText().toString());
    }

    @Test
    public void settingItemTakesItsIntroColourAndTitleModeFourKeepsTheTitle() {
        SettingActivity settings = settings();
        // Builds the item straight from an attribute set, so only the setting4IntroTextColor path
        // is exercised. "#ff0000" equals Color.RED.
        CustomSettingItem item = new CustomSettingItem(settings, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.setting4IntroTextColor, "#ff0000").build());
        assertEquals(Color.RED, item.getIntro().getCurrentTextColor());

        CustomTitleView title = settings.findViewById(R.id.common_title_view);
        // Mode 4 hides the left icon and keeps the middle title visible.
        title.setMode(4);
        assertEquals(View.GONE, title.getLeftIcon().getVisibility());
        assertEquals(View.VISIBLE, title.getMiddleTitle().getVisibility());
    }

    /** J03, J83: a launch from a Branch link marks the install, and the main screen reports it once logged in. */
    @Test
    public void branchLinkLaunchIsReportedAsACpsInstall() {
        // A view intent with a channel query parameter, passed to the welcome screen as its launch
        // intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chahotvest.app.link/invite?channel=ads"));
        Robolectric.buildActivity(WelcomeActivity.class, link).setup();
        launch(nextStarted(), MainActivity.class);
        // The main screen reports the install once logged in; the server records the report by
        // setting branchCps on the account.
        waitFor(() -> me.branchCps);
        // J83: the launch went to analytics
        assertTrue(ShadowLog.getLogsForTag("ZhugeSDK").stream().anyMatch(l -> l.msg.equals("startTrack 启动APP")));
    }
}

/*
 * Exercises viewing another user's profile and reporting or blocking them. Before each test, logIn
 * creates a host with a name, an introduction and two videos, and starts the app as a second
 * account. openProfile opens the profile through AppHelperKt.startProfile and launches the intent
 * it started. The tests then follow taps to the video player, the chat screen and the report
 * dialog, checking the reports and block list the server records. layOut gives a RecyclerView a
 * fixed size so its rows exist before they are clicked.
 */
package com.ralmedex.chahotvest.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.dialog.AppHelperKt;
import com.ralmedex.chahotvest.ui.activity.ChatActivity;
import com.ralmedex.chahotvest.ui.activity.ProfileSellerActivity;
import com.ralmedex.chahotvest.ui.activity.VerticalVideoPlayerActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.ui.dialog.ReportDialogFragment;
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;
import xyz.doikki.videoplayer.player.VideoView;

/** J28 another user's profile, J29 report and block. */
public class ProfileTest extends ServerTest {
    /**
     * The viewing account; host, below, is the profile being viewed and reported.
     */
    private StubServer.Account me;
    private StubServer.Account host;

    /** Logs in through the start as the app does, with a host to look at. */
    @Before
    public void logIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = server.createAccount("me@example.com", "secret1");
        host = server.createAccount("lily@example.com", "secret1");
        host.type = 2;
        host.name = "Lily";
        host.introduction = "Hi there";
        // Two videos, so both the profile list and the player expect two items.
        host.videos.add(Map.of("source", "video/1.mp4", "videoCover", "video/1.jpg"));
        host.videos.add(Map.of("source", "video/2.mp4", "videoCover", "video/2.jpg"));
        prefs().edit().putString("session", me.session).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        nextStarted();
    }

    /** Opens the host's profile as home, chat and call history do from their screens. */
    private ProfileSellerActivity openProfile() {
        // startProfile needs an Activity to start from, so a bare one is built and set up; the
        // intent it starts is then launched as the profile screen.
        AppHelperKt.startProfile(Robolectric.buildActivity(Activity.class).setup().get(), host.uuid);
        return launch(nextStarted(), ProfileSellerActivity.class);
    }

    /**
     * Views in these tests are not laid out by a window, and a RecyclerView creates no child rows
     * until it is measured and laid out, so this fixes the size at 1080 by 1920.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Checks that the profile shows the host's name, intro and two videos, that a video opens the
     * player and plays it, and that message opens chat with the host.
     */
    @Test
    public void profileShowsTheUserAndLeadsToVideosAndChat() {
        ProfileSellerActivity profile = openProfile();
        TextView name = profile.findViewById(R.id.profileName);
        RecyclerView videos = profile.findViewById(R.id.profileVideos);
        waitFor(() -> "Lily".contentEquals(name.getText()) && videos.getAdapter().getItemCount() == 2);
        assertEquals("Hi there", ((TextView) profile.findViewById(R.id.profileIntro)).getText().toString());

        layOut(videos);
        videos.getChildAt(0).performClick();
        Intent player = nextStarted();
        // The player receives the host's uuid as id, and pages through both of the host's videos.
        assertEquals(host.uuid, player.getStringExtra("id"));
        // Gives every media source a length of 1000 ms and no preparation delay, so the shadow
        // player can prepare the video on the shown page.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecyclerView pages = launch(player, VerticalVideoPlayerActivity.class).findViewById(R.id.rclv_video);
        // the page shown plays its video
        waitFor(() -> pages.getAdapter().getItemCount() == 2 && pages.getChildCount() > 0
                && ((ViewGroup) pages.getChildAt(0).findViewById(R.id.container)).getChildAt(0) instanceof VideoView);

        profile.findViewById(R.id.profileMessage).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries a serialized ChatInfo whose id is the host's uuid.
        assertEquals(host.uuid, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    /** The report dialog as the profile shows it. */
    private static Dialog reportDialog(ProfileSellerActivity profile) {
        profile.findViewById(R.id.profileReport).performClick();
        // The dialog fragment appears after the click is handled, so the test waits for its tag
        // before reading its dialog.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("ReportDialogFragment") != null);
        return ((ReportDialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ReportDialogFragment")).getDialog();
    }

    /**
     * Checks that a reason plus block closes the dialog, shows Blocked, records a report on the
     * host, puts the host on my block list, and disables the call button on a reopened profile.
     */
    @Test
    public void blockWithAReasonRecordsItAndDisablesTheCall() {
        Dialog dialog = reportDialog(openProfile());
        RecyclerView reasons = dialog.findViewById(R.id.rclv_report);
        layOut(reasons);
        // Choosing reason row 1 gives scenes 2 in the report checked below.
        reasons.getChildAt(1).performClick();
        dialog.findViewById(R.id.block).performClick();

        waitFor(() -> !dialog.isShowing());
        assertEquals("Blocked", ShadowToast.getTextOfLatestToast());
        // The newest report is the last one in the server's list.
        JsonObject report = server.reports.get(server.reports.size() - 1);
        assertEquals(host.uuid, report.get("targetId").getAsString());
        assertEquals(2, report.get("scenes").getAsInt());
        assertTrue(me.blocked.contains(host.uuid));
        // the profile now refuses a call
        ProfileSellerActivity again = openProfile();
        // The reopened profile loads the block from the server; the call button becomes disabled
        // once that has loaded.
        waitFor(() -> !again.findViewById(R.id.profileCall).isEnabled());
    }

    /**
     * Checks that other-reason text is counted, sent trimmed with scenes 5 and black false, and
     * does not block the host.
     */
    @Test
    public void reportWithAnotherReasonOnlyReports() {
        Dialog dialog = reportDialog(openProfile());
        ((EditText) dialog.findViewById(R.id.report_other)).setText(" spam links ");
        // The counter counts the raw text: " spam links " is 12 characters out of 200, while the
        // report sends it trimmed.
        assertEquals("12/200", ((TextView) dialog.findViewById(R.id.report_num)).getText().toString());
        dialog.findViewById(R.id.report).performClick();

        waitFor(() -> !dialog.isShowing());
        assertEquals("Reported", ShadowToast.getTextOfLatestToast());
        JsonObject report = server.reports.get(server.reports.size() - 1);
        assertEquals("spam links", report.get("otherText").getAsString());
        assertEquals(5, report.get("scenes").getAsInt());
        assertFalse(report.get("black").getAsBoolean());
        assertTrue(me.blocked.isEmpty());
    }

    /**
     * Checks that typing and then clearing the other-reason text falls back to the selected row,
     * which sends scenes 1.
     */
    @Test
    public void clearedOtherReasonLeavesTheSelectedRowToReport() {
        Dialog dialog = reportDialog(openProfile());
        EditText other = dialog.findViewById(R.id.report_other);
        other.setText("spam");
        // After clearing, the report goes out with scenes 1 rather than the 5 sent with other
        // text.
        other.setText("");
        dialog.findViewById(R.id.report).performClick();

        waitFor(() -> !dialog.isShowing());
        assertEquals(1, server.reports.get(server.reports.size() - 1).get("scenes").getAsInt());
    }
}

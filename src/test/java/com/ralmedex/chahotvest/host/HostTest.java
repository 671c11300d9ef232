/*
 * Robolectric tests for a host account: income and withdrawal, binding a payout account, income
 * history, the anchor center's video list and upload, and the certification video, all against the
 * shared stub server. logIn creates a type 2 account, stores its session, runs WelcomeActivity and
 * takes the intent it starts, so each test can open its own screen directly through open(). Tests
 * set fields of the server-side account (income, ledger, videos) before opening a screen and read
 * the same fields afterwards to see what the app sent. Camera and picker results are faked by
 * writing a file to the cache directory and handing an Intent back through receiveResult.
 */
package com.ralmedex.chahotvest.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.gift.GiftTest;
import com.ralmedex.chahotvest.ui.activity.AddWithdrawalActivity;
import com.ralmedex.chahotvest.ui.activity.AnchorCenterActivity;
import com.ralmedex.chahotvest.ui.activity.ChatActivity;
import com.ralmedex.chahotvest.ui.activity.IncomeActivity;
import com.ralmedex.chahotvest.ui.activity.IncomeDetailActivity;
import com.ralmedex.chahotvest.ui.activity.SelectWithdrawalActivity;
import com.ralmedex.chahotvest.ui.activity.VideoAuthNewActivity;
import com.ralmedex.chahotvest.ui.activity.VideoPreviewActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.view.ErrorClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.util.List;
import java.util.Map;

import server.StubServer;

/** J68 income and withdrawal, J69 payout account, J70 income history, J71 anchor center, J72 certification. */
public class HostTest extends ServerTest {
    /**
     * The host account for the current test; tests change its server-side fields and assert on
     * them after the app acts.
     */
    private StubServer.Account me;

    /** A host logged in as the app starts: the config is stored and the fast login saved the account. */
    @Before
    public void logIn() {
        // Camera and audio are granted as well, since the certification test records a video.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = server.createAccount("host@example.com", "secret1");
        me.type = 2;
        me.name = "Hana";
        prefs().edit().putString("session", me.session).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Takes the intent WelcomeActivity started, so later nextStarted calls see only intents
        // from the screens under test.
        nextStarted();
    }

    static <T extends Activity> T open(Class<T> cls) {
        // Builds an explicit intent for the class and launches it.
        return launch(new Intent(app(), cls), cls);
    }

    static Dialog shownDialog(FragmentActivity activity, String tag) {
        // Waits until a fragment with the tag exists; the tests pass the activity's simple name as
        // tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsTheIncomeToTheBoundAccountOnce() {
        // 1250 available shows as $12 in the sheet and moves 1200 to pending, leaving 50: only the
        // whole hundreds are withdrawn.
        me.income = 1250;
        me.payoutAccount = "hana@paypal.example";
        me.payoutType = 2;
        // A bound payout account makes bind_type visible.
        IncomeActivity income = open(IncomeActivity.class);
        waitFor(() -> text(income, R.id.available_withdrawal).equals("1250"));
        assertEquals(View.VISIBLE, income.findViewById(R.id.bind_type).getVisibility());

        income.findViewById(R.id.extract_apply).performClick();
        Dialog sheet = shownDialog(income, "IncomeActivity");
        assertEquals("$12", ((TextView) sheet.findViewById(R.id.withdraw_candys_account)).getText().toString());
        sheet.findViewById(R.id.extract_apply).performClick();
        // The activity finishes once the server has taken the withdrawal.
        waitFor(income::isFinishing);
        assertEquals(50, me.income);
        assertEquals(1200, me.pendingWithdrawal);

        // while it is confirmed, the screen locks the button and the server refuses another
        IncomeActivity again = open(IncomeActivity.class);
        waitFor(() -> text(again, R.id.available_withdrawal).equals("50"));
        // With 1200 pending, the button is disabled and labelled "confirming".
        assertFalse(again.findViewById(R.id.extract_apply).isEnabled());
        assertEquals(again.getString(R.string.confirming), text(again, R.id.extract_apply));
    }

    @Test
    public void withoutABoundAccountWithdrawalAsksToBindOne() {
        // No payout account is set, so the button shows a bind toast and opens no sheet.
        me.income = 500;
        IncomeActivity income = open(IncomeActivity.class);
        waitFor(() -> text(income, R.id.available_withdrawal).equals("500"));
        income.findViewById(R.id.extract_apply).performClick();
        assertEquals(income.getString(R.string.bind_paypal), ShadowToast.getTextOfLatestToast());
        assertNull(income.getSupportFragmentManager().findFragmentByTag("IncomeActivity"));
    }

    @Test
    public void bindsAPayoneerAccountAndTheIncomeScreenShowsIt() {
        IncomeActivity income = open(IncomeActivity.class);
        // bind_type stays gone until an account is bound.
        waitFor(() -> income.findViewById(R.id.bind_type).getVisibility() == View.GONE);
        income.findViewById(R.id.bind_paypal).performClick();
        SelectWithdrawalActivity select = launch(nextStarted(), SelectWithdrawalActivity.class);
        select.findViewById(R.id.type_payoneer).performClick();
        select.findViewById(R.id.select_type_next).performClick();
        AddWithdrawalActivity add = launch(nextStarted(), AddWithdrawalActivity.class);
        assertFalse(add.findViewById(R.id.bind_account_next).isEnabled());
        ((ErrorClearEditText) add.findViewById(R.id.error_clear_bind_account)).getEtClear().setText("hana@payoneer.example");
        ((ErrorClearEditText) add.findViewById(R.id.error_clear_bind_account_confirm)).getEtClear().setText("hana@payoneer.example ");
        assertTrue(add.findViewById(R.id.bind_account_next).isEnabled());
        add.findViewById(R.id.bind_account_next).performClick();

        shownDialog(add, "AddWithdrawalActivity").findViewById(R.id.tv_ok).performClick();
        // Confirming the dialog finishes both the add and the select screens.
        assertTrue(add.isFinishing() && select.isFinishing());
        assertEquals("hana@payoneer.example", me.payoutAccount);
        // Choosing Payoneer is saved as payout type 4, and the income screen shows the account at
        // once.
        assertEquals(Integer.valueOf(4), me.payoutType);
        assertEquals(View.VISIBLE, income.findViewById(R.id.bind_type).getVisibility());

        // a bound account cannot be changed: the income screen tells so instead of opening the choice
        income.findViewById(R.id.bind_type).performClick();
        assertTrue(text(income, R.id.paypal_account).contains("hana@payoneer.example"));
        assertEquals("Your withdrawal account is hana@payoneer.example. A bound account cannot be changed.",
                ((TextView) shownDialog(income, "IncomeActivity").findViewById(R.id.tips_title)).getText().toString());
    }

    @Test
    public void incomeHistoryListsTheRecordsAndAReceivedGift() throws Exception {
        // A ledger entry of -1200; it shows as the second row.
        me.ledger.add(Map.of("type", 92, "token", -1200));
        StubServer.Account fan = server.createAccount(null, null);
        fan.name = "Ann";
        fan.coins = 100;
        // The fan sends gift "2" to this host through the reward request; the app shows it as +50
        // in the first row.
        assertEquals(200, GiftTest.post("REWARD_PROFILE2", fan, "{\"giftId\":\"2\",\"targetUserId\":\"" + me.uuid + "\"}"));
        IncomeDetailActivity detail = open(IncomeDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyler_income);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out makes the RecyclerView create the child rows that getChildAt
        // reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("+50", ((TextView) list.getChildAt(0).findViewById(R.id.incom_money)).getText().toString());
        assertEquals("Gifts from: Ann", ((TextView) list.getChildAt(0).findViewById(R.id.income_type)).getText().toString());
        assertEquals("-1200", ((TextView) list.getChildAt(1).findViewById(R.id.incom_money)).getText().toString());
    }

    @Test
    public void incomeHistoryShowsNamesWithAPercentSign() {
        // Each name holds a percent sign that must appear verbatim; types 52, 72 and 71 give the
        // three labels asserted below, and realDuration 120 shows as 2 minutes.
        me.ledger.add(Map.of("type", 52, "token", -10, "showName", "Ann 100%"));
        me.ledger.add(Map.of("type", 72, "token", 10, "showName", "Ann 100%"));
        me.ledger.add(Map.of("type", 71, "token", 60, "showName", "Ann 100%", "realDuration", 120));
        IncomeDetailActivity detail = open(IncomeDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyler_income);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Sent Ann 100% a gift", ((TextView) list.getChildAt(0).findViewById(R.id.income_type)).getText().toString());
        assertEquals("Gifts from: Ann 100%", ((TextView) list.getChildAt(1).findViewById(R.id.income_type)).getText().toString());
        assertEquals("Video chat with Ann 100%, 2 minutes", ((TextView) list.getChildAt(2).findViewById(R.id.income_type)).getText().toString());
    }
    @Test
    public void anchorCenterListsMyVideosAndDeletesOne() {
        // Mutable copies of the video maps, with ids 7 and 8.
        me.videos.add(new java.util.HashMap<>(Map.of("id", "7", "source", "video/a.mp4", "videoCover", "cover/a.png", "type", "0")));
        me.videos.add(new java.util.HashMap<>(Map.of("id", "8", "source", "video/b.mp4", "videoCover", "cover/b.png", "type", "2")));
        AnchorCenterActivity center = open(AnchorCenterActivity.class);
        RecyclerView grid = center.findViewById(R.id.anchorCenterVideos);
        // Two videos give three grid items.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // A long press shows the delete button; the grid is laid out again before it is read.
        grid.getChildAt(0).findViewById(R.id.personal_video_cover).performLongClick();
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        shownDialog(center, "VideoDeleteTipsDialogFragment").findViewById(R.id.confirm_delete).performClick();
        // Confirming the delete drops the grid to 2 items and removes video 7 on the server,
        // leaving 8.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(1, me.videos.size());
        assertEquals("8", me.videos.get(0).get("id"));

        // the official service chat
        center.findViewById(R.id.anchorCenterService).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anchorCenterUploadOpensThePickerAndUploadsAClip() throws Exception {
        AnchorCenterActivity center = open(AnchorCenterActivity.class);
        waitFor(() -> center.findViewById(R.id.imgAnchorCenterUpload).getVisibility() == View.VISIBLE);
        assertEquals(center.getString(R.string.anchor_center_tips), text(center, R.id.tvAnchorCenterTips));
        center.findViewById(R.id.imgAnchorCenterUpload).performClick();
        Intent picker = nextStarted();
        // A two-byte clip in the cache directory; the server must end up holding these same bytes.
        File file = new File(app().getCacheDir(), "clip9.mp4");
        Files.write(file.toPath(), new byte[]{9, 9});
        // Gives the shadow metadata retriever a frame for this path.
        ShadowMediaMetadataRetriever.addFrame(app(), Uri.parse(file.getPath()), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setDuration(9000);
        media.setSize(file.length());
        // The picker's result is returned to the intent the upload button started.
        shadowOf(center).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(List.of(media))));
        RecyclerView grid = center.findViewById(R.id.anchorCenterVideos);
        // One uploaded video plus the extra item makes 2.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertTrue(java.util.Arrays.equals(new byte[]{9, 9}, server.files.get(me.videos.get(0).get("source"))));
    }

    @Test
    public void recordsPublishesAndSubmitsTheCertificationVideo() throws Exception {
        VideoAuthNewActivity auth = open(VideoAuthNewActivity.class);
        // The server's verification code has four characters and must be shown as is.
        waitFor(() -> text(auth, R.id.video_auth_code).length() == 4);
        waitFor(() -> auth.getString(R.string.video_auth_none).equals(text(auth, R.id.video_auth_status)));
        assertEquals(me.verifyCode, text(auth, R.id.video_auth_code));

        auth.findViewById(R.id.video_auth_take).performClick();
        shownDialog(auth, "VideoAuthNewActivity").findViewById(R.id.take_video).performClick();
        // the camera app hands back the recorded video
        Intent camera = nextStarted();
        // Taking a video starts the system video capture.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        File video = new File(app().getCacheDir(), "recorded.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // The frame is registered under the same file Uri that the camera result carries.
        ShadowMediaMetadataRetriever.addFrame(app(), Uri.fromFile(video), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // After the camera result the app opens the preview, where publish submits the video.
        VideoPreviewActivity preview = launch(nextStarted(), VideoPreviewActivity.class);
        preview.findViewById(R.id.publish).performClick();
        // Publishing sets the server's certification status to 1, and the auth screen then shows
        // the review label.
        waitFor(() -> me.certStatus == 1);
        waitFor(() -> text(auth, R.id.video_auth_status).equals(auth.getString(R.string.video_auth_review)));
        assertTrue(preview.isFinishing());
        // The certification video is stored under a "cert/" path with exactly the recorded bytes.
        assertTrue(me.certVideo.startsWith("cert/"));
        assertTrue(java.util.Arrays.equals(new byte[]{1, 2, 3, 4}, server.files.get(me.certVideo)));
    }
}

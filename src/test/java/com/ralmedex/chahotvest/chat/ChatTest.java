/*
 * Covers one-to-one chat through ChatActivity with the stub server and the IM layer. start() logs
 * an account in the way a real launch does, and chat() opens a conversation and waits until
 * canIMChat has answered. send(), messages() and lastTo() let each test type a message, read the
 * laid-out rows and read what reached the IM store. Tests first set the server's per-pair
 * counters, keyed "sender>receiver", and the coin balances, then check fees, refusals, dialogs,
 * stickers, photos, quick replies and translation. start() and deliver() are package-visible and
 * reused by RelationShipTest.
 */
package com.ralmedex.chahotvest.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.constants.UserConstants;
import com.ralmedex.chahotvest.service.SocketService;
import com.ralmedex.chahotvest.ui.activity.AddMessageCallBack;
import com.ralmedex.chahotvest.ui.activity.ChatActivity;
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity;
import com.ralmedex.chahotvest.ui.activity.ScalePhotoViewActivity;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.ui.dialog.IMFeeDeductionDialogFragment;
import com.ralmedex.chahotvest.ui.dialog.IMFeeNotEnoughDialogFragment;
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ChatApi;
import server.StubServer;

/** J36 open a chat, J37 paid text, J38 stickers and photos, J39 quick replies, unlock friend, translation. */
public class ChatTest extends ServerTest {
    /**
     * me is the logged-in user in most tests; host is the peer, given type 2 and a display name
     * that the title bar and rows show.
     */
    private StubServer.Account me;
    private StubServer.Account host;

    @Before
    public void accounts() {
        me = server.createAccount("me@example.com", "secret1");
        host = server.createAccount("lily@example.com", "secret1");
        host.type = 2;
        host.name = "Lily";
    }

    /** A logged-in start: WelcomeActivity stores the config and the account; the IM sign-in and balance follow, as on MainActivity. */
    static void start(StubServer.Account a) {
        // Permissions are granted up front, so no permission request stands between the test and
        // the screens it drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The balance written here is what the app checks before a paid send. The server keeps its
        // own coins, which is why some tests set the two apart.
        prefs().edit().putString("session", a.session).putInt("balance", a.coins).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Consumes the activity WelcomeActivity starts, so a later nextStarted() in a test sees
        // only the test's own navigation.
        nextStarted();
        // The IM sign-in uses the account's uuid and a signature made for it, so later messages
        // are stored under this user.
        TIMManager.getInstance().login(a.uuid, TIMManager.userSig(a.uuid), new AddMessageCallBack());
    }

    /** Opens the chat with a peer as home and profile do, once canIMChat has answered. */
    private static ChatActivity chat(StubServer.Account peer) {
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(peer.uuid);
        info.setChatName(peer.name);
        ChatActivity chat = launch(new Intent(app(), ChatActivity.class).putExtra("chatInfo", info), ChatActivity.class);
        // The private textChatBeforeBean is read by reflection; it is set once canIMChat has
        // answered, so every test sends only after that answer.
        waitFor(() -> {
            try {
                java.lang.reflect.Field answer = ChatActivity.class.getDeclaredField("textChatBeforeBean");
                answer.setAccessible(true);
                return answer.get(chat) != null;
            } catch (ReflectiveOperationException e) {
                // A renamed or removed field fails the test at once instead of leaving it waiting.
                throw new AssertionError(e);
            }
        });
        return chat;
    }

    /**
     * Puts a plain-text message from one account to another straight into the IM layer, as if the
     * peer had sent it; used for history and for incoming messages.
     */
    static void deliver(StubServer.Account from, StubServer.Account to, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().deliver(from.uuid, to.uuid, msg);
    }

    /**
     * Types into the input field and presses send, the same path a user takes, so trimming, the
     * blank check and fees all apply.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.msgInputEdit)).setText(text);
        chat.findViewById(R.id.msgSend).performClick();
    }

    /** The rows of the message list, laid out. */
    private static RecyclerView messages(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_message_layout);
        // Idling first lets pending adapter updates land. The 20000-pixel height is large enough
        // for every row in these tests to be bound, so getChildAt(i) is message i.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The last message of the conversation with peer in the IM store, or null. */
    private static TIMElem lastTo(StubServer.Account peer) {
        // getLastMsg gives the newest message and only its first element is returned; each message
        // these tests send holds one element.
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer.uuid).getLastMsg();
        return last == null ? null : last.getElement(0);
    }

    private static DialogFragment dialog(ChatActivity chat, Class<?> type) {
        // Idles the main looper so a dialog shown by a click is attached before the fragment list
        // is searched; null means no dialog of that type is showing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (DialogFragment) f;
        }
        return null;
    }

    /**
     * One message from the host before the chat opens shows up as the first row.
     */
    @Test
    public void chatShowsTheHistoryAndSendsFreeMessages() {
        start(me);
        deliver(host, me, "Hi");
        ChatActivity chat = chat(host);
        assertEquals("Lily", ((TextView) chat.findViewById(R.id.tv_title_title)).getText().toString());
        assertEquals("Hi", text(messages(chat).getChildAt(0), R.id.msg_body_tv));

        // Leading and trailing spaces are trimmed: " Hello " is shown and stored as "Hello".
        send(chat, " Hello ");
        assertEquals("Hello", text(messages(chat).getChildAt(1), R.id.msg_body_tv));
        assertEquals("Hello", ((TIMTextElem) lastTo(host)).getText());
        // the first messages are free: the server counted it and kept the coins
        assertEquals(1, (int) server.chat.sent.get(me.uuid + ">" + host.uuid));
        assertEquals(0, me.coins);
        // blank text is not sent
        send(chat, "   ");
        // Only the history row and Hello remain, because a blank message adds no row.
        assertEquals(2, messages(chat).getAdapter().getItemCount());
    }

    /**
     * Starting the pair's counter at FREE_MESSAGES makes the very next message a paid one. With 25
     * coins and a fee of 10, the confirmation dialog shows and nothing is sent until Continue.
     * After Continue, 25 - 10 = 15 coins remain.
     */
    @Test
    public void afterTheFreeMessagesEachOneIsChargedOnceConfirmed() {
        me.coins = 25;
        server.chat.sent.put(me.uuid + ">" + host.uuid, ChatApi.FREE_MESSAGES);
        start(me);
        ChatActivity chat = chat(host);
        send(chat, "Hello");
        DialogFragment fee = dialog(chat, IMFeeDeductionDialogFragment.class);
        assertEquals("Each message costs 10 coins. Continue?", text(fee.getDialog().getWindow().getDecorView(), R.id.im_fee_deduction_tips));
        assertNull(lastTo(host));

        fee.getDialog().findViewById(R.id.tv_continue).performClick();
        assertEquals("Hello", ((TIMTextElem) lastTo(host)).getText());
        assertEquals(15, me.coins);
    }

    /**
     * 5 coins cannot cover the 10-coin fee, so nothing reaches the host, the unlock bar shows and
     * the not-enough dialog offers a recharge. Adding the host as a friend from the unlock bar
     * leaves the balance at 5. The bar hides once both friend lists hold the other account.
     */
    @Test
    public void withTooFewCoinsNothingIsSentAndTheFriendCanBeUnlocked() {
        me.coins = 5;
        server.chat.sent.put(me.uuid + ">" + host.uuid, ChatApi.FREE_MESSAGES);
        start(me);
        ChatActivity chat = chat(host);
        send(chat, "Hello");
        assertNull(lastTo(host));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_unlock_friends_layout).getVisibility());
        DialogFragment notEnough = dialog(chat, IMFeeNotEnoughDialogFragment.class);
        notEnough.getDialog().findViewById(R.id.tv_im_chat_recharge).performClick();
        assertEquals(RechargeNewActivity.class.getName(), nextStarted().getComponent().getClassName());

        chat.findViewById(R.id.chat_add_friend_btn).performClick();
        // The add-friend confirmation is a BaseNiceDialog whose confirm button carries the
        // add_friend text.
        TextView confirm = dialog(chat, BaseNiceDialog.class).getDialog().findViewById(R.id.rechargeOk);
        assertEquals(chat.getString(R.string.add_friend), confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> chat.findViewById(R.id.chat_unlock_friends_layout).getVisibility() == View.GONE);
        assertTrue(me.friends.contains(host.uuid) && host.friends.contains(me.uuid));
        assertEquals(5, me.coins);
    }

    /**
     * The server's coins stay at 0, as for any new account, while the stored balance says 100. The
     * app therefore lets the user confirm, and only the server refuses.
     */
    @Test
    public void theServerRefusesAPaidMessageWhenItsCoinsAreShort() {
        server.chat.sent.put(me.uuid + ">" + host.uuid, ChatApi.FREE_MESSAGES);
        start(me);
        prefs().edit().putInt("balance", 100).apply();
        ChatActivity chat = chat(host);
        send(chat, "Hello");
        dialog(chat, IMFeeDeductionDialogFragment.class).getDialog().findViewById(R.id.tv_continue).performClick();
        assertNull(lastTo(host));
        // The refused message is not counted, so the pair stays at FREE_MESSAGES.
        assertEquals(ChatApi.FREE_MESSAGES, (int) server.chat.sent.get(me.uuid + ">" + host.uuid));
        // the refused message does not stay in the list as if sent
        assertEquals(0, messages(chat).getAdapter().getItemCount());
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The stored balance is set to -1, so reaching 15 shows the value came through the socket
     * service. After one paid message the balance is 15 - 10 = 5. The app must use that new
     * balance, so the second send opens the not-enough dialog instead of the fee dialog.
     */
    @Test
    public void aPaidMessageBringsTheNewBalanceSoTheNextOneFindsTheCoinsShort() {
        me.coins = 15;
        server.chat.sent.put(me.uuid + ">" + host.uuid, ChatApi.FREE_MESSAGES);
        start(me);
        prefs().edit().putInt("balance", -1).apply();
        // The service is started through a start command; the finally block disconnects it so the
        // connection does not outlive this test.
        Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        try {
            waitFor(() -> UserConstants.INSTANCE.getBalance() == 15);
            ChatActivity chat = chat(host);
            send(chat, "Hello");
            dialog(chat, IMFeeDeductionDialogFragment.class).getDialog().findViewById(R.id.tv_continue).performClick();
            waitFor(() -> UserConstants.INSTANCE.getBalance() == 5);
            send(chat, "Again");
            assertTrue(dialog(chat, IMFeeNotEnoughDialogFragment.class).getDialog().isShowing());
        } finally {
            SocketService.Companion.getMInstance().disconnect();
        }
    }

    /**
     * First the host has blocked this user, so the send shows the blacklisted toast and nothing is
     * stored. Then a second account created without type 2 is opened. The app refuses that chat
     * with the unable_contract_anchor tip, and OK closes the chat screen.
     */
    @Test
    public void blockedOrSameRoleChatsAreRefused() {
        host.blocked.add(me.uuid);
        start(me);
        ChatActivity chat = chat(host);
        send(chat, "Hello");
        assertEquals(chat.getString(R.string.have_been_blacklisted), ShadowToast.getTextOfLatestToast());
        assertNull(lastTo(host));

        StubServer.Account other = server.createAccount("bob@example.com", "secret1");
        ChatActivity sameRole = chat(other);
        DialogFragment tip = dialog(sameRole, com.ralmedex.chahotvest.ui.dialog.BaseTipsDialogFragment.class);
        assertEquals(sameRole.getString(R.string.unable_contract_anchor),
                text(tip.getDialog().getWindow().getDecorView(), R.id.tips_title));
        tip.getDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(sameRole.isFinishing());
    }

    /**
     * The sticker goes out as a custom message whose JSON carries type 17 and the sticker's
     * source. The expected values are those of the first sticker on the first page.
     */
    @Test
    public void stickersAndPhotosAreSentAndAPhotoOpensFullScreen() throws Exception {
        start(me);
        ChatActivity chat = chat(host);
        chat.findViewById(R.id.msgEmoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.more_groups_new).getVisibility());
        RecyclerView pages = chat.findViewById(R.id.rvEmojiRecycler);
        // The sticker pager is measured only after both pages are in its adapter, so its first
        // laid-out child is the first page.
        waitFor(() -> pages.getAdapter().getItemCount() == 2);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 600);
        RecyclerView firstPage = pages.getChildAt(0).findViewById(R.id.emojiPageContainer);
        firstPage.getChildAt(0).performClick();
        JSONObject sticker = new JSONObject(new String(((TIMCustomElem) lastTo(host)).getData(), StandardCharsets.UTF_8));
        assertEquals("17", sticker.getString("type"));
        assertEquals("emoji/1.png", sticker.getJSONObject("body").getString("source"));
        View stickerRow = messages(chat).getChildAt(0);
        assertEquals(View.VISIBLE, stickerRow.findViewById(R.id.ivEmoji).getVisibility());

        // A three-byte temp file is the picked photo; only its path is compared, so its contents
        // need not be a valid image.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        chat.findViewById(R.id.msgPicture).performClick();
        // The one-element array lets the lambda hand back the intent it found. The wait passes
        // over other started-for-result intents until one with request code 188 comes.
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (picker[0] = shadowOf(chat).getNextStartedActivityForResult()) != null && picker[0].requestCode == 188);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The picker's result is built the way the library builds it, so the chat reads the media
        // path as it would after a real pick.
        shadowOf(chat).receiveResult(picker[0].intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        assertEquals(photo.getPath(), ((TIMImageElem) lastTo(host)).getPath());

        // Row 1 is the photo, after the sticker row; tapping its content opens the full-screen
        // viewer with the same path.
        messages(chat).getChildAt(1).findViewById(R.id.msg_content_fl).performClick();
        Intent viewer = nextStarted();
        assertEquals(ScalePhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getPath(), viewer.getStringExtra("image_data"));
    }

    @Test
    public void theInputBarKeepsTheSavedTranslationAndReopensTheEmojiPanel() {
        // The saved setting starts as on. The tap must store false, and reading with a default of
        // true ensures the check fails if nothing was written.
        prefs().edit().putBoolean("chat_trans", true).apply();
        start(me);
        ChatActivity chat = chat(host);
        // translation saved as on: the first tap turns it off
        chat.findViewById(R.id.msgTrans).performClick();
        assertFalse(prefs().getBoolean("chat_trans", true));

        // the panel closes when the text field is touched, and the emoji button opens it again
        View panel = chat.findViewById(R.id.more_groups_new);
        chat.findViewById(R.id.msgEmoji).performClick();
        long now = SystemClock.uptimeMillis();
        // A real ACTION_DOWN is dispatched because the panel is expected to close on a touch of
        // the field, not on a click.
        chat.findViewById(R.id.msgInputEdit).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, panel.getVisibility());
        chat.findViewById(R.id.msgEmoji).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /**
     * The pair's questions entry of 4 is the value RelationShipTest's one-key send leaves, and the
     * quick-reply bar is expected to appear with it. Clicking i_am_busy stores that text as the
     * server's reply for the pair and hides the bar.
     */
    @Test
    public void quickReplyAnswersTheOpeningLineAndMessagesAreTranslated() {
        server.chat.questions.put(me.uuid + ">" + host.uuid, 4);
        host.language = "fr";
        start(me);
        ChatActivity chat = chat(host);
        TextView reply = chat.findViewById(R.id.chat_replay_btn1);
        waitFor(() -> chat.findViewById(R.id.chat_quickly_replay_layout).getVisibility() == View.VISIBLE);
        assertEquals(chat.getString(R.string.i_am_busy), reply.getText().toString());
        reply.performClick();
        waitFor(() -> chat.findViewById(R.id.chat_quickly_replay_layout).getVisibility() == View.GONE);
        assertEquals(chat.getString(R.string.i_am_busy), server.chat.replies.get(me.uuid + ">" + host.uuid));

        // translation on: my messages into the host's language, the host's into mine
        chat.findViewById(R.id.msgTrans).performClick();
        // With translation on, my text is expected in the host's language fr and the host's text
        // in en, each shown with a language prefix.
        send(chat, "Hello");
        deliver(host, me, "Hi");
        // Both rows are checked in one wait because each translation can arrive on its own.
        waitFor(() -> text(messages(chat).getChildAt(0), R.id.msg_trans_tv).equals("[fr] Hello")
                && text(messages(chat).getChildAt(1), R.id.msg_trans_tv).equals("[en] Hi"));
    }
}

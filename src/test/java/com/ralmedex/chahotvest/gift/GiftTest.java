/*
 * Exercises sending, choosing, asking for and receiving gifts in chat, in a call and on a profile,
 * reading coins and income back from the stub server's accounts. Static helpers set the app up as
 * a real session would: storePaths writes endpoint entries, logIn writes the session into
 * preferences, connectPush links the push channel, and post sends API calls as another client.
 * Other test classes reuse these helpers. Each test opens a screen, waits for its gift list, uses
 * pick() on the first page of a gift grid and checks the server's numbers. The @After disconnects
 * the push service so no connection carries into the next test.
 */
package com.ralmedex.chahotvest.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralmedex.chahotvest.bean.GiftInfo;
import com.ralmedex.chahotvest.bean.VideoChatBean;
import com.ralmedex.chahotvest.ui.activity.ChatActivity;
import com.ralmedex.chahotvest.ui.activity.ProfileSellerActivity;
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity;
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2;
import com.ralmedex.chahotvest.ui.fragment.dialog_fragment.ReceiveAskGiftDialogFragment;
import com.ralmedex.chahotvest.constants.AppConstants;
import com.ralmedex.chahotvest.service.SocketService;
import com.ralmedex.chahotvest.util.DequeUtils;
import com.ralmedex.chahotvest.view.CustomRewardView;
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/** J52 send a gift in chat, J53 choose how many, J54 in a call, J55 on a profile, J56-J58 asks and gifts received. */
public class GiftTest extends ServerTest {
    /**
     * These are the endpoint keys these tests reach; each is stored as the server base plus /api/
     * plus the key.
     */
    public static final String[] PATHS = {"GIFT_LIST2", "REWARD_IM2", "REWARD_VIDEO2", "REWARD_PROFILE2", "ASK_GIFT2",
            "GIFT_IN_VIDEO2", "NEW_RECHARGE_SORT_TYPE2", "FINANCE_RECHARGE_PREPARE2", "canIMChatPath"};

    private StubServer.Account me;
    private StubServer.Account host;

    /** The config entries the app reads its endpoints from, as WelcomeActivity stores them. */
    public static void storePaths(String... keys) {
        android.content.SharedPreferences.Editor e = prefs().edit();
        for (String key : keys) e.putString(key, server.base() + "/api/" + key);
        e.apply();
    }

    /** Connects the app's push channel to the server, as SocketService does once started. */
    public static void connectPush() {
        // The URL is set before the service is built, so the connection the wait looks for goes to
        // the stub server's push endpoint.
        AppConstants.INSTANCE.setSOCKET_URL(server.push.base());
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        waitFor(() -> service.getMSocket() != null && service.getMSocket().connected());
    }

    /** A request to the server's API as another client (or a payment provider, with no account) sends it. */
    public static int post(String key, StubServer.Account as, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.base() + "/api/" + key).openConnection();
        c.setDoOutput(true);
        // Without a session header the server sees a caller with no account.
        if (as != null) c.setRequestProperty("session", as.session);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // Only the code field of the JSON reply is returned; getInputStream throws on an HTTP
        // error status, which fails the calling test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getInt("code");
    }

    /**
     * Runs after every test, including tests that never connected, so disconnectPush first checks
     * for a running instance.
     */
    @org.junit.After
    public void disconnect() {
        disconnectPush();
    }

    public static void disconnectPush() {
        if (SocketService.Companion.getMInstance() != null) SocketService.Companion.getMInstance().disconnect();
    }

    public static void logIn(StubServer.Account a) {
        // These entries are what the app reads as the signed-in user. Calling it again overwrites
        // them, which tests use to switch users or store a changed balance.
        prefs().edit().putString("session", a.session).putString("uuid", a.uuid).putInt("type", a.type)
                .putInt("balance", a.coins).putBoolean("loggedIn", true).apply();
    }

    /**
     * Runs before each test: the caller starts with 100 coins and is logged in, and the other
     * account has type 2.
     */
    @Before
    public void accounts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        storePaths(PATHS);
        me = server.createAccount(null, null);
        me.coins = 100;
        host = server.createAccount(null, null);
        host.type = 2;
        logIn(me);
    }

    private ChatActivity chat() {
        // IM login for the caller lets the chat store sent gift messages; a login error fails the
        // test at once.
        TIMManager.getInstance().login(me.uuid, TIMManager.userSig(me.uuid), new TIMCallBack() {
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            public void onSuccess() {
            }
        });
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(host.uuid);
        ChatActivity chat = launch(new Intent(app(), ChatActivity.class).putExtra("chatInfo", info), ChatActivity.class);
        // The gift button is pressed only after ChatActivity's private originGiftList, read by
        // reflection, is non-empty.
        waitFor(() -> giftListLoaded(chat));
        chat.findViewById(R.id.msgGift).performClick();
        return chat;
    }

    private static boolean giftListLoaded(ChatActivity chat) {
        try {
            java.lang.reflect.Field f = ChatActivity.class.getDeclaredField("originGiftList");
            f.setAccessible(true);
            return !((List<?>) f.get(chat)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog the activity shows under this tag, once it is up. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        return dialog(activity.getSupportFragmentManager(), tag);
    }

    static DialogFragment dialog(androidx.fragment.app.FragmentManager manager, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        // Waits for both the fragment and its Dialog, since a DialogFragment is added before its
        // Dialog exists.
        waitFor(() -> (found[0] = (DialogFragment) manager.findFragmentByTag(tag)) != null && found[0].getDialog() != null);
        return found[0];
    }

    private static DialogFragment panel(FragmentActivity activity) {
        // Returns null once the panel is removed, so callers check for null or for isAdded.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GiftPannelFragment");
    }

    /** Picks the gift at this place of the first page of a gift grid. */
    public static void pick(View grid, int index) {
        RecyclerView[] pages = new RecyclerView[1];
        waitFor(() -> {
            // The send panel and the ask sheet use different grid ids; whichever one is present is
            // used.
            pages[0] = grid.findViewById(R.id.reward_container);
            if (pages[0] == null) pages[0] = grid.findViewById(R.id.rclv_ask_gift);
            return pages[0] != null && pages[0].getChildCount() > 0;
        });
        // Only the first page's grid is searched, so index must be below that page's gift count.
        RecyclerView gifts = pages[0].getChildAt(0).findViewById(R.id.reward_page_container);
        waitFor(() -> gifts.getChildCount() > index);
        gifts.getChildAt(index).performClick();
    }

    private static View tab(DialogFragment panel) {
        Fragment[] tab = new Fragment[1];
        // The tab fragment lives in the panel's child fragment manager and is used only once its
        // view exists.
        waitFor(() -> (tab[0] = panel.getChildFragmentManager().findFragmentById(R.id.giftPannelContainer)) != null
                && tab[0].getView() != null);
        return tab[0].getView();
    }

    private static String lastMessageTo(StubServer.Account peer) throws Exception {
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer.uuid).getLastMsg();
        // Reads the type field of the last message, which must be a custom element.
        return new JSONObject(new String(((TIMCustomElem) last.getElement(0)).getData(), "UTF-8")).getString("type");
    }

    /**
     * Gift 0 costs 10: 100 coins become 90 and the host's income becomes 10. The panel closes, a
     * custom message of type 1 goes to the host, and the stored balance follows to 90.
     */
    @Test
    public void giftInChatIsPaidPostedAndClosesThePanel() throws Exception {
        ChatActivity chat = chat();
        View tab = tab(dialog(chat, "GiftPannelFragment"));
        pick(tab, 0);
        tab.findViewById(R.id.send_gift).performClick();

        waitFor(() -> me.coins == 90);
        assertEquals(10, host.income);
        waitFor(() -> panel(chat) == null || !panel(chat).isAdded());
        assertEquals("1", lastMessageTo(host));
        assertEquals(90, prefs().getInt("balance", -1));
    }

    /** Gifts given again replace the pages and their dots: 33 gifts in pages of 16 give 3 dots. */
    @Test
    public void rewardViewGivenNewGiftsShowsOneDotPerNewPage() {
        CustomRewardView reward = new CustomRewardView(app());
        reward.setGiftData(new ArrayList<>(Collections.nCopies(17, new GiftInfo())));
        // The first call builds 2 pages (16 + 1). The second must replace them, so 33 gifts give
        // 16 + 16 + 1, that is 3 dots, not 2 + 3 = 5.
        reward.setGiftData(new ArrayList<>(Collections.nCopies(33, new GiftInfo())));
        assertEquals(3, reward.getPageIndicator().getChildCount());
    }

    @Test
    public void chosenCountIsPaidForEachGift() {
        ChatActivity chat = chat();
        DialogFragment panel = dialog(chat, "GiftPannelFragment");
        View tab = tab(panel);
        pick(tab, 1);
        tab.findViewById(R.id.gift_num).performClick();
        DialogFragment input = dialog(panel.getChildFragmentManager(), "VideoInputDialogFragment");
        android.widget.EditText field = input.getDialog().findViewById(R.id.et_send_gift_num);
        // The field gets a leading 0, then 2, then a letter, and keeps only 2.
        field.setText("0");
        field.append("2");
        field.append("a");
        assertEquals("2", field.getText().toString());
        input.getDialog().findViewById(R.id.btn_send_gift_num).performClick();
        assertEquals("2", ((TextView) tab.findViewById(R.id.gift_num)).getText().toString());
        tab.findViewById(R.id.send_gift).performClick();

        // Gift 1 at count 2 takes all 100 coins, so each costs 50 and the host earns 2 x 50 = 100.
        waitFor(() -> me.coins == 0);
        assertEquals(100, host.income);
    }

    @Test
    public void giftTheBalanceCannotPayIsRefusedAndOpensRecharge() {
        // 5 coins cannot pay the 10-coin gift 0, and logIn stores the lower balance so the app
        // itself refuses. Recharge opens, neither account changes and the panel stays up.
        me.coins = 5;
        logIn(me);
        ChatActivity chat = chat();
        View tab = tab(dialog(chat, "GiftPannelFragment"));
        pick(tab, 0);
        tab.findViewById(R.id.send_gift).performClick();

        assertEquals(RechargeNewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(5, me.coins);
        assertEquals(0, host.income);
        assertTrue(panel(chat).isAdded());
    }

    /** A call with the other account, on this account's call screen. */
    public static VideoChatActivity2 call(StubServer.Account peer, String channel) {
        VideoChatBean bean = new VideoChatBean(channel, "", "", "Peer", peer.uuid, 0, 10);
        VideoChatActivity2 call = launch(new Intent(app(), VideoChatActivity2.class).putExtra("CALL_BEAN", bean), VideoChatActivity2.class);
        // Waits on VideoChatActivity2's private giftList, so the gift button is pressed only after
        // that list has loaded.
        waitFor(() -> {
            try {
                java.lang.reflect.Field f = VideoChatActivity2.class.getDeclaredField("giftList");
                f.setAccessible(true);
                return !((List<?>) f.get(call)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return call;
    }

    /**
     * Searches the view tree depth-first and returns true if any view in it is an instance of cls.
     */
    static boolean shows(View view, Class<?> cls) {
        if (cls.isInstance(view)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), cls)) return true;
        }
        return false;
    }

    @Test
    public void giftInCallIsPaidAndPlaysItsAnimation() {
        VideoChatActivity2 call = call(host, "call-gift");
        call.findViewById(R.id.videoGift).performClick();
        View tab = call.findViewById(R.id.giftContainer);
        pick(tab, 0);
        tab.findViewById(R.id.send_gift).performClick();

        // The price matches the chat case: 100 becomes 90 and the income 10. An SVGAImageView must
        // then appear somewhere in the call window.
        waitFor(() -> me.coins == 90);
        assertEquals(10, host.income);
        waitFor(() -> shows(call.getWindow().getDecorView(), SVGAImageView.class));
    }

    @Test
    public void giftOnProfileIsPaidToTheHost() {
        // Gift 2 at count 1 costs 200: the host earns 200 and 300 - 200 = 100 coins remain.
        me.coins = 300;
        ProfileSellerActivity profile = launch(new Intent(app(), ProfileSellerActivity.class).putExtra("id", host.uuid), ProfileSellerActivity.class);
        profile.findViewById(R.id.profileGift).performClick();
        View tab = tab(dialog(profile, "GiftPannelFragment"));
        pick(tab, 2);
        tab.findViewById(R.id.send_gift).performClick();

        waitFor(() -> host.income == 200);
        assertEquals(100, me.coins);
    }

    @Test
    public void hostAsksForAGiftThenWaitsForTheCooldown() {
        // The host is logged in and on a call with the caller; for the host the gift button opens
        // the ask sheet.
        logIn(host);
        VideoChatActivity2 call = call(me, "call-ask");
        call.findViewById(R.id.videoGift).performClick();
        DialogFragment ask = dialog(call, "AskGiftDialogFragment");
        View sheet = ask.getDialog().getWindow().getDecorView();
        pick(sheet, 1);
        sheet.findViewById(R.id.btn_ask_gift).performClick();
        // Asking closes the sheet.
        waitFor(() -> !ask.isAdded());

        // the asks left and the cooldown carry over to the next opening
        call.findViewById(R.id.videoGift).performClick();
        View again = dialog(call, "AskGiftDialogFragment").getDialog().getWindow().getDecorView();
        assertFalse(again.findViewById(R.id.btn_ask_gift).isEnabled());
        assertTrue(((TextView) again.findViewById(R.id.btn_ask_gift)).getText().toString().matches("Ask again in \\d+s"));
        again.findViewById(R.id.iv_close).performClick();
        // the cooldown runs on while the sheet is closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        call.findViewById(R.id.videoGift).performClick();
        View later = dialog(call, "AskGiftDialogFragment").getDialog().getWindow().getDecorView();
        assertTrue(later.findViewById(R.id.btn_ask_gift).isEnabled());
        // After one ask the button reports 2 left.
        assertEquals("Ask for this gift (2 left)", ((TextView) later.findViewById(R.id.btn_ask_gift)).getText().toString());
    }

    @Test
    public void userGivesTheGiftTheHostAskedFor() {
        VideoChatActivity2 call = call(host, "call-answer");
        // A queued push message of type 20 carries the gift the host asks for, priced 50, and
        // opens the receive dialog.
        DequeUtils.INSTANCE.putMessage("{\"id\":\"ask-1\",\"type\":\"20\",\"body\":{\"id\":\"2\",\"name\":\"Heart\","
                + "\"price\":50,\"icon\":\"gift/2.png\",\"svg\":\"gift_2.svga\",\"type\":1}}");
        DialogFragment receive = dialog(call, "ReceiveAskGiftDialogFragment");
        // the answer is reported to the call screen
        assertNotNull(((ReceiveAskGiftDialogFragment) receive).getReceiveAskGift());
        receive.getDialog().findViewById(R.id.btn_give).performClick();

        // Giving it pays 50: 100 becomes 50 and the host's income becomes 50.
        waitFor(() -> me.coins == 50);
        assertEquals(50, host.income);
        waitFor(() -> !receive.isAdded());
    }

    @Test
    public void hostSeesTheGiftsReceivedInTheCall() throws Exception {
        logIn(host);
        // The push channel is connected before the other client's gift is posted, so the host's
        // screen can receive the notice of it.
        connectPush();
        VideoChatActivity2 call = call(me, "call-received");
        // The caller sends gift 2 twice through the API, as its own client would; 200 is the code
        // the test expects back.
        assertEquals(200, post("REWARD_VIDEO2", me, "{\"giftId\":\"2\",\"targetUserId\":\"" + host.uuid
                + "\",\"callId\":\"call-received\",\"num\":2}"));

        RecyclerView pages = call.findViewById(R.id.receivedGifts);
        waitFor(() -> pages.getVisibility() == View.VISIBLE && pages.getChildCount() > 0);
        RecyclerView grid = pages.getChildAt(0).findViewById(R.id.rclv_receive_gift);
        waitFor(() -> grid.getChildCount() == 1);
        // One row for the gift shows count 2 and the value 50 in its tv_candy field.
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.gift_num)).getText().toString());
        assertEquals("50", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_candy)).getText().toString());
    }
}

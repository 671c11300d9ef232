/*
 * Robolectric tests of video calls: placing, refusing, receiving, robot dials, running, hanging
 * up, settling and rating, in-call chat with translation, the background notification, and call
 * history. Setup stores every route the StubServer knows as the app's config, creates a caller
 * with 500 coins and a priced host, and logs in as the caller. Tests that play the host log in
 * again as the host. The other side of a call is simulated by calling server.calls directly or by
 * changing account fields, and server state is checked after the app's requests. Replies arrive on
 * other threads, so assertions poll with waitFor. After each test the push socket is disconnected,
 * because the service instance outlives a test.
 */
package com.ralmedex.chahotvest.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.app.App;
import com.ralmedex.chahotvest.bean.VideoChatBean;
import com.ralmedex.chahotvest.gift.GiftTest;
import com.ralmedex.chahotvest.service.NotificationService;
import com.ralmedex.chahotvest.service.SocketService;
import com.ralmedex.chahotvest.ui.activity.CallHistoryActivity;
import com.ralmedex.chahotvest.ui.activity.ProfileSellerActivity;
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity;
import com.ralmedex.chahotvest.ui.activity.TransparentSettleActivity;
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2;
import com.ralmedex.chahotvest.uikit.modules.message.MessageInfoUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import server.CallApi;
import server.StubServer;

/** J09 call notification, J43 place a call, J44 incoming call, J45 robot dial, J46 run a call, J47 in-call chat, J48 controls, J49 settlement, J50 history. */
public class CallTest extends ServerTest {
    private StubServer.Account me;
    private StubServer.Account host;

    @Before
    public void logIn() throws Exception {
        // Camera and microphone are granted up front so the call screen can start without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The route config is stored before any screen launches, because screens read their
        // endpoints from it.
        storeAllPaths();
        me = server.createAccount(null, null);
        me.name = "Me";
        // The 500-coin balance is the base of the charge arithmetic in the hang-up test.
        me.coins = 500;
        host = server.createAccount(null, null);
        host.type = 2;
        host.name = "Host";
        // Every test starts logged in as the caller; tests that act as the host log in again over
        // this.
        GiftTest.logIn(me);
    }

    /** Every endpoint the server routes, stored as WelcomeActivity stores the config. */
    @SuppressWarnings("unchecked")
    static void storeAllPaths() throws Exception {
        // Reads StubServer's private api map by reflection; its keys are the route paths the
        // server answers.
        Field api = StubServer.class.getDeclaredField("api");
        api.setAccessible(true);
        GiftTest.storePaths(((Map<String, ?>) api.get(server)).keySet().toArray(new String[0]));
    }

    @After
    public void disconnectPush() {
        // The push service exists only in tests that connected it, hence the null check.
        if (SocketService.Companion.getMInstance() != null) SocketService.Companion.getMInstance().disconnect();
    }

    /**
     * Pops the next started intent, fails if it targets another class, and launches it; intents
     * must be consumed in the order the app started them.
     */
    static <T extends android.app.Activity> T started(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(intent, cls);
    }

    /**
     * Opens the host's profile by uuid and presses call, returning the call screen that opens.
     */
    private VideoChatActivity2 outgoingCall() {
        ProfileSellerActivity profile = launch(new Intent(app(), ProfileSellerActivity.class).putExtra("id", host.uuid), ProfileSellerActivity.class);
        profile.findViewById(R.id.profileCall).performClick();
        return started(VideoChatActivity2.class);
    }

    private CallApi.Call lastCall() {
        // The newest call on the server; throws if no call has been recorded.
        return server.calls.calls.get(server.calls.calls.size() - 1);
    }

    @Test
    public void placeCallFromProfile() {
        VideoChatActivity2 video = outgoingCall();
        CallApi.Call call = lastCall();
        // The channel the app was given must be the one the server created.
        assertEquals(call.channel, ((VideoChatBean) video.getIntent().getSerializableExtra("CALL_BEAN")).getChannel());
        assertEquals(me, call.caller);
        // Until the host answers, the server keeps the call ringing.
        assertEquals("ringing", call.state);
    }

    @Test
    public void callRefusals() {
        // busy host: the server refuses and the app shows its tip
        host.state = 0;
        ProfileSellerActivity profile = launch(new Intent(app(), ProfileSellerActivity.class).putExtra("id", host.uuid), ProfileSellerActivity.class);
        profile.findViewById(R.id.profileCall).performClick();
        // The busy tip arrives after the server's reply, so the toast is polled for.
        waitFor(() -> "The host is busy, try again later".equals(ShadowToast.getTextOfLatestToast()));
        // too few coins for a minute: the recharge screen opens
        host.state = 1;
        // One coin short of a minute, e.g. a price of 10 leaves 9 coins.
        me.coins = host.price - 1;
        // The call count taken before the press shows that no call reached the server when the
        // recharge screen opened.
        int calls = server.calls.calls.size();
        profile.findViewById(R.id.profileCall).performClick();
        assertEquals(RechargeNewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(calls, server.calls.calls.size());
    }

    @Test
    public void incomingCallAnsweredAndJoined() {
        GiftTest.logIn(host);
        GiftTest.connectPush();
        // the host has a screen open when the call arrives
        launch(new Intent(app(), CallHistoryActivity.class), CallHistoryActivity.class);
        server.calls.dial(me, host, false);
        VideoChatActivity2 video = started(VideoChatActivity2.class);
        // The caller's name set in setup is shown to the host.
        assertEquals("Me", ((android.widget.TextView) video.findViewById(R.id.videoPeerName)).getText().toString());
        video.findViewById(R.id.videoAnswer).performClick();
        CallApi.Call call = lastCall();
        // The host's uuid appears in joined once the app has joined the call's channel.
        waitFor(() -> call.joined.contains(host.uuid));
        assertEquals("answered", call.state);
        // J46: the heartbeat's beginTime starts the call time; the caller's device joining ends "Calling…", its leaving the call
        TextView time = video.findViewById(R.id.videoTime);
        // Two digits, a colon, two digits, e.g. "00:03", once the heartbeat starts the clock.
        waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
        // A second engine in the same process joins the channel as the caller's device.
        RtcEngine caller = RtcEngine.create(app(), "", new IRtcEngineEventHandler() {
        });
        caller.joinChannel(null, call.channel, null, 0);
        waitFor(() -> video.findViewById(R.id.videoState).getVisibility() == View.GONE);
        caller.leaveChannel();
        waitFor(video::isFinishing);
    }

    @Test
    public void declinedCallEnds() {
        GiftTest.logIn(host);
        GiftTest.connectPush();
        // the host has a screen open when the call arrives
        launch(new Intent(app(), CallHistoryActivity.class), CallHistoryActivity.class);
        server.calls.dial(me, host, false);
        VideoChatActivity2 video = started(VideoChatActivity2.class);
        // Hanging up before answering declines the call rather than ending it.
        video.findViewById(R.id.videoHangUp).performClick();
        waitFor(video::isFinishing);
        assertEquals("declined", lastCall().state);
    }

    @Test
    public void robotDialIsAnswered() {
        // The loggedIn flag is false when the robot dial arrives, and the call screen is still
        // expected to open.
        prefs().edit().putBoolean("loggedIn", false).apply();
        GiftTest.connectPush();
        CallApi.Call call = server.calls.robotDial(host, me);
        VideoChatActivity2 video = started(VideoChatActivity2.class);
        // The robot_dials extra is what marks this call as a robot dial on the call screen.
        assertTrue(video.getIntent().getBooleanExtra("robot_dials", false));
        video.findViewById(R.id.videoAnswer).performClick();
        waitFor(() -> call.joined.contains(me.uuid) && call.state.equals("answered"));
    }

    @Test
    public void hangUpChargesBegunMinutesAndSettles() {
        GiftTest.connectPush();
        VideoChatActivity2 video = outgoingCall();
        CallApi.Call call = lastCall();
        waitFor(() -> call.joined.contains(me.uuid));
        // The host answers through the server, so the app sees the answer by push.
        server.calls.answer(host, call, 1);
        // Moving the answer time back 61 s makes the call last just over a minute, so two begun
        // minutes are charged; with a price of 10, the balance goes from 500 to 480.
        call.answerTime -= 61_000;
        video.findViewById(R.id.videoHangUp).performClick();
        waitFor(video::isFinishing);
        assertEquals("ended", call.state);
        assertEquals(500 - 2 * host.price, me.coins);
        // the host earns the charge, and each side's history has a line for it
        assertEquals(2 * host.price, host.income);
        // The first ledger entry of each side carries the charge under "token": positive for the
        // host, negative for the caller.
        assertEquals(2 * host.price, host.ledger.get(0).get("token"));
        assertEquals(-2 * host.price, me.ledger.get(0).get("token"));
        // J49: the settlement push opens the rating screen; a complaint submits the rating with it
        TransparentSettleActivity settle = started(TransparentSettleActivity.class);
        // The caller's settlement screen hides the done button.
        assertEquals(View.GONE, settle.findViewById(R.id.bDone).getVisibility());
        // The complaint choices are loaded from the server before the complaint button is used.
        waitFor(() -> settle.getCCommentList().size() == CallApi.COMPLAINTS.size());
        settle.findViewById(R.id.cComplain).performClick();
        // Idling the main looper lets the complaint dialog attach before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settle.getSupportFragmentManager().getFragments().get(0);
        RecyclerView items = dialog.getView().findViewById(R.id.rclvComplain);
        // The second complaint row is picked; the server records it as complaint 2.
        items.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.btnComplain).performClick();
        waitFor(settle::isFinishing);
        // The rating was not touched, and the score sent with the complaint is 5.
        assertEquals(Integer.valueOf(5), call.score);
        assertEquals(List.of(2), call.complaints);
    }

    @Test
    public void otherSideHangingUpClosesTheCall() {
        GiftTest.connectPush();
        VideoChatActivity2 video = outgoingCall();
        // A hang-up from the host before any answer leaves the call canceled.
        server.calls.hangUp(host, lastCall());
        waitFor(video::isFinishing);
        assertEquals("canceled", lastCall().state);
    }

    @Test
    public void hostSettlementShowsComments() {
        GiftTest.logIn(host);
        GiftTest.connectPush();
        server.calls.dial(me, host, false);
        CallApi.Call call = lastCall();
        server.calls.answer(host, call, 1);
        // A 5-second call with one complaint already recorded gives the host's screen exactly one
        // comment row.
        call.answerTime -= 5_000;
        call.complaints.add(3);
        server.calls.hangUp(me, call);
        TransparentSettleActivity settle = started(TransparentSettleActivity.class);
        RecyclerView comments = settle.findViewById(R.id.bComments);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        // The host sees comments only, with no rating or complaint controls.
        assertEquals(View.GONE, settle.findViewById(R.id.cRate).getVisibility());
        assertEquals(View.GONE, settle.findViewById(R.id.cComplain).getVisibility());
        settle.findViewById(R.id.bDone).performClick();
        assertTrue(settle.isFinishing());
    }

    @Test
    public void chatAndControlsInCall() {
        VideoChatActivity2 video = outgoingCall();
        // The message button opens the input dialog, found by its tag after the looper is idled.
        video.findViewById(R.id.videoMsg).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("VideoInputDialogFragment");
        // Send stays disabled while the text box is empty.
        assertFalse(input.getView().findViewById(R.id.btn_video_msg_send).isEnabled());
        assertEquals(R.drawable.icon_gbfy, shadowOf(((ImageView) input.getView().findViewById(R.id.iv_trans)).getDrawable()).getCreatedFromResId());
        ((EditText) input.getView().findViewById(R.id.et_video_chat_msg)).setText("hello");
        input.getView().findViewById(R.id.btn_video_msg_send).performClick();
        assertEquals(1, video.getMsgList().size());
        // J48: the menu shows the microphone as switched off after it was toggled
        video.findViewById(R.id.videoMore).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("VideoMoreMenuDialog");
        // The menu is closed and reopened, so the selected state is checked on a freshly built
        // dialog.
        menu.getDialog().findViewById(R.id.menuVideoMicro).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        video.findViewById(R.id.videoMore).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        menu = (DialogFragment) video.getSupportFragmentManager().findFragmentByTag("VideoMoreMenuDialog");
        assertTrue(menu.getDialog().findViewById(R.id.menuVideoMicro).isSelected());
        menu.getDialog().findViewById(R.id.menuVideobeauty).performClick();
        // The beauty item shows the face-filter controls on the call screen.
        assertEquals(View.VISIBLE, video.findViewById(R.id.faceunityControl).getVisibility());
    }

    /** In a call with translation on: the host's text message arrives through the IM service. */
    private VideoChatActivity2 translatingCall() {
        // Logs the caller into the IM service; a login error fails the test at once.
        TIMManager.getInstance().login(me.uuid, TIMManager.userSig(me.uuid), new TIMCallBack() {
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            public void onSuccess() {
            }
        });
        // Translation is switched on before the call screen is created.
        App.Companion.setVideoTrans(true);
        return outgoingCall();
    }

    private void hostSays(String text) throws Exception {
        TIMCustomElem elem = new TIMCustomElem();
        // Builds a type "100" custom message whose title is the text; the text is placed into the
        // JSON as written.
        elem.setData(("{\"type\":\"100\",\"title\":\"" + text + "\"}").getBytes("UTF-8"));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // Delivers the message from the host to the caller, as the IM service would.
        TIMManager.getInstance().deliver(host.uuid, me.uuid, msg);
    }

    /**
     * Collects the translation line of each row on screen; a set ignores order, and the row count
     * is checked separately.
     */
    private static Set<String> translations(RecyclerView rows) {
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_msg_trans_content)).getText().toString());
        }
        return shown;
    }

    @Test
    public void incomingMessageShownTranslatedAndStickerWithoutText() throws Exception {
        VideoChatActivity2 video = translatingCall();
        // two messages sent before the first translation is back: each shows its own, once
        hostSays("hola");
        hostSays("adios");
        // the replies come on other threads; the list changes only on the main thread
        Thread.sleep(500);
        // Nothing is added to the list until the main looper runs, even though the replies are
        // back.
        assertTrue(video.getMsgList().isEmpty());
        RecyclerView rows = video.findViewById(R.id.rclv_msg);
        waitFor(() -> rows.getChildCount() == 2);
        // Expected translations take the form "[<language>] text", e.g. "[en] hola" for English.
        String to = "[" + App.Companion.getLanguage() + "] ";
        assertEquals(Set.of(to + "hola", to + "adios"), translations(rows));
        // a sticker row shows the sticker alone
        video.sendMsg(MessageInfoUtil.buildCustomMessage("{\"type\":\"17\",\"body\":{\"source\":\"e.png\",\"id\":\"1\"}}"));
        waitFor(() -> video.getMsgList().size() == 3);
        // Scrolls to the third row so that it has a view holder to inspect.
        rows.scrollToPosition(2);
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        assertFalse(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_msg_content).isShown());
        // The translation flag lives in App, so it is reset for later tests.
        App.Companion.setVideoTrans(false);
    }

    /** A translator that answers a gateway's plain-text error, or finds no translation, leaves the message as written. */
    @Test
    public void untranslatedMessagesShowAsWritten() throws Exception {
        VideoChatActivity2 video = translatingCall();
        // Port 0 lets the system pick a free port for the local translator.
        HttpServer translator = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        translator.createContext("/translate", ex -> {
            // A request mentioning "hola" gets a 502 with plain-text "Bad Gateway"; any other
            // request gets 200 with an empty JSON array.
            boolean gateway = new String(ex.getRequestBody().readAllBytes(), "UTF-8").contains("hola");
            byte[] out = (gateway ? "Bad Gateway" : "[]").getBytes("UTF-8");
            ex.sendResponseHeaders(gateway ? 502 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        translator.start();
        // The app's server base points at this translator only while the two messages are sent;
        // finally restores it, so the call's other requests keep reaching the stub server.
        System.setProperty("chahotvest.server", "http://127.0.0.1:" + translator.getAddress().getPort());
        try {
            hostSays("hola");
            hostSays("adios");
        } finally {
            System.setProperty("chahotvest.server", server.base());
        }
        RecyclerView rows = video.findViewById(R.id.rclv_msg);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(Set.of("hola", "adios"), translations(rows));
        // The translator is stopped at once, and the translation flag is reset as in the other
        // test.
        translator.stop(0);
        App.Companion.setVideoTrans(false);
    }

    @Test
    public void notificationBringsTheRunningCallBack() {
        GiftTest.connectPush();
        ProfileSellerActivity profile = launch(new Intent(app(), ProfileSellerActivity.class).putExtra("id", host.uuid), ProfileSellerActivity.class);
        profile.findViewById(R.id.profileCall).performClick();
        // A controller is kept so the call screen can be paused and stopped later.
        ActivityController<VideoChatActivity2> video = Robolectric.buildActivity(VideoChatActivity2.class, nextStarted()).setup();
        waitFor(() -> lastCall().joined.contains(me.uuid));
        // Sending the call screen to the background makes the app start the notification service.
        video.pause().stop();
        Intent background;
        // Services started earlier are skipped until the one with the background action is found.
        do background = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!"room_back_ground".equals(background.getAction()));
        // Creating the service and running one start command puts up its foreground notification.
        NotificationService service = Robolectric.buildService(NotificationService.class, background).create().startCommand(0, 1).get();
        PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
        Intent intent = shadowOf(tap).getSavedIntent();
        assertEquals(VideoChatActivity2.class.getName(), intent.getComponent().getClassName());
        // a running single-task screen takes the intent instead of a new one without the call
        ActivityInfo info = intent.resolveActivityInfo(app().getPackageManager(), 0);
        // Single-task launch mode makes the tap reuse the running call screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    @Test
    public void historyCallsBackAndClears() {
        // A call from the host to the caller, then hung up, leaves one history row.
        server.calls.dial(host, me, false);
        String channel = lastCall().channel;
        server.calls.hangUp(host, lastCall());
        CallHistoryActivity history = launch(new Intent(app(), CallHistoryActivity.class), CallHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rclvCallHistory);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Tapping the row calls the host back.
        rows.getChildAt(0).performClick();
        started(VideoChatActivity2.class);
        assertEquals(host, lastCall().callee);
        history.findViewById(R.id.delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment tips = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("BaseTips2DialogFragment");
        // The right-hand button of the tips dialog confirms clearing the history.
        tips.getDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        // The server keeps the call and records that the caller deleted it.
        assertTrue(server.calls.find(channel).deletedBy.contains(me.uuid));
    }
}

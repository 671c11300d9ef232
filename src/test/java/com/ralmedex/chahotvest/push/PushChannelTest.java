/*
 * Tests the push socket service and what the app does with pushed data. The test registers itself
 * on the default EventBus and collects balance, command and subscription events into events, which
 * the tests wait on and count. @After unregisters it and disconnects any running socket, so no
 * connection carries over into the next test. loggedIn starts the app with a session, launches the
 * main screen, builds SocketService from the service intent that was requested, and waits for the
 * first balance event and the VIP flag. The tests then drive heartbeats, reconnects, logout,
 * pushed messages, the wallet and the in-call notification.
 */
package com.ralmedex.chahotvest.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.bean.VideoChatBean;
import com.ralmedex.chahotvest.constants.SocketEventNames;
import com.ralmedex.chahotvest.constants.UserConstants;
import com.ralmedex.chahotvest.event.BalanceUpdateEvent2;
import com.ralmedex.chahotvest.event.ImCommandEvent;
import com.ralmedex.chahotvest.event.SubscriptionSuccEvent;
import com.ralmedex.chahotvest.service.NotificationService;
import com.ralmedex.chahotvest.service.SocketService;
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.ui.activity.RechargeNewActivity;
import com.ralmedex.chahotvest.ui.activity.SettingActivity;
import com.ralmedex.chahotvest.ui.activity.VideoChatActivity2;
import com.ralmedex.chahotvest.ui.activity.WelcomeActivity;
import com.ralmedex.chahotvest.util.DequeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import server.StubServer;

/** J05 socket connection and heartbeat, J06 push dispatch, J64 pushed balance, J09 in-call notification. */
public class PushChannelTest extends ServerTest {
    /**
     * Events may arrive on other threads while waitFor reads the list on the test thread; a
     * copy-on-write list keeps those reads from failing with a concurrent modification error.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * The three subscriber methods only record what they receive; the tests read the order and
     * count from events.
     */
    @Subscribe
    public void on(BalanceUpdateEvent2 e) {
        events.add(e);
    }

    @Subscribe
    public void on(ImCommandEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(SubscriptionSuccEvent e) {
        events.add(e);
    }

    @Before
    public void listen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered before each test starts any screen, so no event is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void hangUp() {
        EventBus.getDefault().unregister(this);
        // getMInstance is null when the test never started the service, hence the check.
        if (SocketService.Companion.getMInstance() != null) SocketService.Companion.getMInstance().disconnect();
    }

    private static Intent nextService() {
        Intent[] found = new Intent[1];
        // Polls for the next started service; the intent goes into a one-element array because the
        // lambda cannot assign a local variable.
        waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        return found[0];
    }

    /** Starts the app with a known session: the main screen starts the push service, which connects. */
    private StubServer.Account loggedIn() {
        StubServer.Account account = server.createAccount("pat@example.com", "secret1");
        // The balance of 75 returns in the first heartbeat reply.
        account.coins = 75;
        prefs().edit().putString("session", account.session).apply();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        launch(nextStarted(), MainActivity.class);
        // the account became VIP after its login: the connection tells the app
        account.vip = true;
        // VIP is set after login, so the app can learn it only over the connection; Long.MAX_VALUE
        // keeps the due time from ever passing.
        account.vipDue = Long.MAX_VALUE;
        // Robolectric does not run a started service by itself, so the service is built from the
        // intent the main screen sent and started with startId 1.
        Robolectric.buildService(SocketService.class, nextService()).create().startCommand(0, 1);
        waitFor(() -> events.stream().anyMatch(e -> e instanceof BalanceUpdateEvent2));
        // the server tells the VIP state only after it has opened the connection, so that event may follow the heartbeat
        waitFor(() -> UserConstants.INSTANCE.getVip());
        return account;
    }

    /**
     * Checks that the first event is the heartbeat reply with balance 75 and an empty call id, and
     * that balance and VIP reach UserConstants.
     */
    @Test
    public void afterLoginTheAppConnectsAndTheHeartbeatBringsTheBalance() {
        loggedIn();
        BalanceUpdateEvent2 ack = (BalanceUpdateEvent2) events.get(0);
        assertEquals(75, ack.getBalance());
        assertEquals("", ack.getCallId());
        assertEquals(75, UserConstants.INSTANCE.getBalance());
        assertTrue(UserConstants.INSTANCE.getVip());
    }

    @Test
    public void aSecondStartTakesTheCachedConfigAndConnects() {
        StubServer.Account account = loggedIn();
        // the app is closed and started again: the config is cached, the socket address read from the store
        SocketService.Companion.getMInstance().disconnect();
        // events is cleared after the disconnect, so the balance event awaited below comes from
        // the new connection.
        events.clear();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        launch(nextStarted(), MainActivity.class);
        Robolectric.buildService(SocketService.class, nextService()).create().startCommand(0, 1);
        waitFor(() -> events.stream().anyMatch(e -> e instanceof BalanceUpdateEvent2));
        // A balance pushed over the new connection produces an ImCommandEvent.
        server.push.balance(account);
        waitFor(() -> events.stream().anyMatch(e -> e instanceof ImCommandEvent));
    }

    /**
     * Checks that logout opens the login home and stops the socket service, and that destroying
     * the service clears its socket and instance and ends the server's connection.
     */
    @Test
    public void logoutReleasesThePushSocket() {
        StubServer.Account account = loggedIn();
        launch(new Intent(app(), SettingActivity.class), SettingActivity.class).findViewById(R.id.settingLogout).performClick();
        assertEquals(LoginHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the app stops the service that holds the socket; Android then destroys it, and the server holds no connection
        assertEquals(SocketService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        SocketService service = SocketService.Companion.getMInstance();
        // Robolectric records the stop but does not destroy the service, so onDestroy is called
        // here.
        service.onDestroy();
        assertNull(service.getMSocket());
        assertNull(SocketService.Companion.getMInstance());
        waitFor(() -> !server.push.connected(account.uuid));
    }

    private long heartbeats() {
        // Each heartbeat reply arrives as a BalanceUpdateEvent2, so counting those counts
        // heartbeats.
        return events.stream().filter(e -> e instanceof BalanceUpdateEvent2).count();
    }

    @Test
    public void oneHeartbeatRunsAndADroppedSocketComesBackWithItsListeners() throws Exception {
        loggedIn();
        SocketService service = SocketService.Companion.getMInstance();
        // a call names its channel in the running heartbeat: one ping now, then one each 30 s
        events.clear();
        service.startHeartPing("ch-1");
        waitFor(() -> heartbeats() == 1);
        // Moving the main looper clock on by 30 s runs the next scheduled ping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> heartbeats() >= 2);
        // The short real sleep gives any extra reply time to arrive, so the count of exactly 2
        // shows only one heartbeat is scheduled.
        Thread.sleep(500);
        assertEquals(2, heartbeats());

        // the connection drops and the next heartbeat connects the same socket again, each event heard once
        Socket socket = service.getMSocket();
        socket.disconnect();
        waitFor(() -> !socket.connected());
        // Sending a ping while the socket is disconnected connects it again.
        service.sendHeartPing(service.getHeartPingParam());
        waitFor(socket::connected);
        // A single message listener after the reconnect shows that listeners were not added a
        // second time.
        assertEquals(1, socket.listeners(SocketEventNames.message).size());
    }

    @Test
    public void aNewAccountsFirstStartGetsTheRobotDialAndLaterStartsDoNot() {
        // Camera and audio permissions are granted so the call screen can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        StubServer.Account account = loggedIn();
        assertFalse(UserConstants.INSTANCE.getLoggedIn());
        server.calls.robotDial(server.createAccount(null, null), account);
        Intent call = nextStarted();
        assertEquals(VideoChatActivity2.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("robot_dials", false));

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> UserConstants.INSTANCE.getLoggedIn());
    }

    @Test
    public void pushedMessagesAreDispatchedByTypeOnceEach() {
        StubServer.Account account = loggedIn();
        // After this push, the command and subscription events arrive and VIP reads false.
        server.push.send(account.uuid, 10, Map.of("type", "2"));
        waitFor(() -> events.stream().anyMatch(e -> e instanceof ImCommandEvent));
        assertTrue(events.stream().anyMatch(e -> e instanceof SubscriptionSuccEvent));
        assertFalse(UserConstants.INSTANCE.getVip());

        // a message sent again under the same id is handled once
        String repeat = "{\"id\":\"m1\",\"type\":\"10\",\"body\":{\"type\":\"1\",\"productId\":\"vip_month\"}}";
        // Both puts use the same id m1, so the second one is a repeat.
        DequeUtils.INSTANCE.putMessage(repeat);
        DequeUtils.INSTANCE.putMessage(repeat);
        assertTrue(UserConstants.INSTANCE.getVip());
        assertEquals("vip_month", UserConstants.INSTANCE.getVipLastProduct());
        // Two command events in total: one from the earlier push and one from m1, none from its
        // repeat.
        assertEquals(2, events.stream().filter(e -> e instanceof ImCommandEvent).count());
    }

    @Test
    public void theWalletFollowsAPushedBalance() {
        StubServer.Account account = loggedIn();
        RechargeNewActivity wallet = launch(new Intent(app(), RechargeNewActivity.class), RechargeNewActivity.class);
        account.coins = 240;
        server.push.balance(account);
        TextView shown = wallet.findViewById(R.id.myTotalSugar);
        waitFor(() -> shown.getText().toString().equals("240"));
        assertEquals(240, UserConstants.INSTANCE.getBalance());
    }

    @Test
    public void aCallInTheBackgroundShowsTheNotificationUntilItComesBack() {
        StubServer.Account me = server.createAccount("cal@example.com", "secret1");
        // The start screen is skipped here, so the session and uuid go straight into prefs.
        prefs().edit().putString("session", me.session).putString("uuid", me.uuid).apply();
        StubServer.Account host = server.createAccount("bea@example.com", "secret1");
        VideoChatBean call = new VideoChatBean("ch-bg", "", "", "Bea", host.uuid, 0, 60);
        ActivityController<VideoChatActivity2> screen = Robolectric.buildActivity(VideoChatActivity2.class,
                new Intent(app(), VideoChatActivity2.class).putExtra("CALL_BEAN", call)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping the call screen requests the notification service read below.
        screen.pause().stop();
        ServiceController<NotificationService> notifier =
                Robolectric.buildService(NotificationService.class, nextService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(NotificationService.notificationId);
        assertNotNull(shown);
        assertEquals(R.layout.notify_message, shown.contentView.getLayoutId());

        screen.restart().resume();
        // Returning starts the service again with startId 2, after which the notification is gone.
        notifier.withIntent(nextService()).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(NotificationService.notificationId));
    }
}

/*
 * Checks the main screen's messages tab, the full friends list and the host's one-key send against
 * the stub server. The @Before makes the two accounts friends on both sides. Each test logs in
 * through ChatTest.start, opens the tab with messagesTab(), and reads adapters after forcing a
 * layout with laidOut(). Deleting a friend is checked in both lists. One test also subscribes to
 * EventBus's subscriber-exception events to catch errors thrown in the app's own subscribers.
 */
package com.ralmedex.chahotvest.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralmedex.chahotvest.R;
import com.ralmedex.chahotvest.ServerTest;
import com.ralmedex.chahotvest.home.HomeTest;
import com.ralmedex.chahotvest.ui.activity.ChatActivity;
import com.ralmedex.chahotvest.ui.activity.FriendsActivity;
import com.ralmedex.chahotvest.ui.activity.MainActivity;
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ChatApi;
import server.StubServer;

/** J40 the messages tab, J41 the friends list, J42 one-key send. */
public class RelationShipTest extends ServerTest {
    private StubServer.Account me;
    private StubServer.Account host;

    /**
     * Friendship is set on both accounts, so lists built from either side include the other.
     */
    @Before
    public void friends() {
        me = server.createAccount("me@example.com", "secret1");
        host = server.createAccount("lily@example.com", "secret1");
        host.type = 2;
        host.name = "Lily";
        me.friends.add(host.uuid);
        host.friends.add(me.uuid);
    }

    /** The main screen on its messages tab. */
    private static MainActivity messagesTab() {
        MainActivity main = launch(new Intent(app(), MainActivity.class), MainActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mainTab)).getChildAt(0);
        // Child 2 of the tab strip is the messages tab; idling lets its fragment create the views
        // looked up next.
        tabs.getChildAt(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt
        // would return null without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static java.util.List<?> data(RecyclerView list) {
        // Works only for lists whose adapter is a BaseQuickAdapter; getData is the backing list,
        // which can be checked without any layout.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Fails unless the intent opens ChatActivity, then returns the peer id from its chatInfo
     * extra.
     */
    private static String chatPeer(Intent intent) {
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return ((ChatInfo) intent.getSerializableExtra("chatInfo")).getId();
    }

    @Test
    public void messagesTabShowsFriendsAndConversations() {
        ChatTest.start(me);
        ChatTest.deliver(host, me, "Hi");
        MainActivity main = messagesTab();
        RecyclerView strip = main.findViewById(R.id.rclvFriends);
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
        View friend = laidOut(strip).getChildAt(0);
        assertEquals("Lily", ((TextView) friend.findViewById(R.id.friendsTitle)).getText().toString());
        // The strip's row has no delete button, unlike a row on the friends screen.
        assertNull(friend.findViewById(R.id.friendsDelete));

        View conversations = main.findViewById(R.id.conversationFramelayout);
        // The conversation list sits two ViewGroups deep inside conversationFramelayout; its first
        // row is the conversation the delivered message created.
        View row = laidOut((RecyclerView) ((ViewGroup) ((ViewGroup) conversations).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("Lily", ((TextView) row.findViewById(R.id.conversation_title)).getText().toString());
        assertEquals("Hi", ((TextView) row.findViewById(R.id.conversation_last_msg)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.conversation_unread).getVisibility());
        row.performClick();
        Intent chat = nextStarted();
        assertEquals(host.uuid, chatPeer(chat));
        assertEquals("Lily", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getChatName());
        // The one-key send button stays hidden for this user, who is not the type-2 account.
        assertEquals(View.GONE, main.findViewById(R.id.aKeyToSend).getVisibility());
    }

    @Test
    public void friendsListOpensAChatAndDeletesAFriend() {
        ChatTest.start(me);
        MainActivity main = messagesTab();
        RecyclerView strip = main.findViewById(R.id.rclvFriends);
        waitFor(() -> strip.getAdapter().getItemCount() == 1);
        main.findViewById(R.id.allFriends).performClick();
        FriendsActivity friends = launch(nextStarted(), FriendsActivity.class);
        RecyclerView list = friends.findViewById(R.id.rclvFriends);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        laidOut(list).getChildAt(0).performClick();
        assertEquals(host.uuid, chatPeer(nextStarted()));

        laidOut(list).getChildAt(0).findViewById(R.id.friendsDelete).performClick();
        waitFor(() -> data(list).isEmpty());
        // Deleting removes the friendship on both accounts.
        assertFalse(me.friends.contains(host.uuid) || host.friends.contains(me.uuid));
        // FriendsDeleteEvent takes the row off the tab's strip too
        assertTrue(data(strip).isEmpty());
    }

    /** What the app's event subscribers threw. */
    private final List<Throwable> failures = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(SubscriberExceptionEvent e) {
        failures.add(e.throwable);
    }

    @Test
    public void deletingAFriendBeyondTheStripLeavesTheStripWhole() {
        // Ten more friends plus the host make 11. The tab's strip and the first page of the
        // friends screen each hold 10.
        for (int i = 0; i < 10; i++) me.friends.add(server.createAccount("f" + i + "@example.com", "secret1").uuid);
        ChatTest.start(me);
        MainActivity main = messagesTab();
        RecyclerView strip = main.findViewById(R.id.rclvFriends);
        waitFor(() -> strip.getAdapter().getItemCount() == 10);
        main.findViewById(R.id.allFriends).performClick();
        FriendsActivity friends = launch(nextStarted(), FriendsActivity.class);
        RecyclerView list = friends.findViewById(R.id.rclvFriends);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the end and then dragging up by 600 pixels triggers the load that brings in
        // the eleventh friend.
        list.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HomeTest.drag(friends.findViewById(R.id.refreshLayout), -600);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Registered only around the deletion, so only errors raised during it reach failures;
        // unregistering in finally keeps this instance out of later tests.
        EventBus.getDefault().register(this);
        try {
            // Position 10 is the friend from the second page, whom the strip never held. Removing
            // it must leave the strip's 10 rows in place and throw nothing.
            laidOut(list).findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.friendsDelete).performClick();
            waitFor(() -> data(list).size() == 10);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(List.of(), failures);
        assertEquals(10, data(strip).size());
    }

    @Test
    public void hostSendsAnOpeningLineAndTheButtonHidesWhenNoneAreLeft() {
        // With KEY_SENDS - 1 already used, one send is left, so the button must hide after it.
        server.chat.keySendsUsed.put(host.uuid, ChatApi.KEY_SENDS - 1);
        ChatTest.start(host);
        MainActivity main = messagesTab();
        View button = main.findViewById(R.id.aKeyToSend);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is found by its tag after idling; child 3 of its line list is the opening
        // line chosen.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AKeySendDialog");
        RecyclerView lines = dialog.getDialog().findViewById(R.id.aKeyMsgRecycler);
        laidOut(lines).getChildAt(3).performClick();
        dialog.getDialog().findViewById(R.id.aKeySendBtn).performClick();

        waitFor(() -> button.getVisibility() == View.GONE);
        // The server records the send under the pair me>host; ChatTest's quick-reply test starts
        // from this same value, 4.
        assertEquals(4, (int) server.chat.questions.get(me.uuid + ">" + host.uuid));
    }
}

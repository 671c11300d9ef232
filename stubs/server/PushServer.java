/*
 * Stand-in for the app's socket.io push server: netty-socketio (Engine.IO 3 / Socket.IO 2, the protocol of the
 * app's socket.io-client 1.x) on 127.0.0.1, joined to StubServer's accounts and sessions. It accepts a connection
 * whose uuid/session query the HTTP server knows, tells the user's VIP state, answers the heartbeat `heartPing` (balance,
 * current call) and pushes `message` payloads {id, type, body} to a user; a connection whose session the server removes
 * is closed. Started by StubServer.start.
 */
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PushServer {
    private final StubServer s;
    private final SocketIOServer io;
    private final int port;

    PushServer(StubServer s) throws IOException {
        this.s = s;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.setAuthorizationListener(h -> {
            String session = h.getSingleUrlParam("session");
            String uuid = session == null ? null : s.sessions.get(session);
            return uuid != null && uuid.equals(h.getSingleUrlParam("uuid"));
        });
        io = new SocketIOServer(c);
        io.addConnectListener(client -> {
            StubServer.Account a = s.accounts.get(client.getHandshakeData().getSingleUrlParam("uuid"));
            client.joinRoom(a.uuid);
            client.sendEvent("vip", s.gson.toJson(Map.of("vip", a.isVip())));
        });
        io.addEventListener("heartPing", Map.class, (client, data, ack) -> {
            StubServer.Account a = s.accounts.get(client.getHandshakeData().getSingleUrlParam("uuid"));
            // during a call the heartbeat names its channel: the answer carries that call
            CallApi.Call call = data.get("channel") == null ? null : s.calls.find(data.get("channel").toString());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", a.coins);
            m.put("beginTime", call == null ? 0L : call.answerTime);
            m.put("callId", call == null ? "" : call.channel);
            ack.sendAckData(s.gson.toJson(m));
        });
        io.start();
    }

    public String base() {
        return "http://127.0.0.1:" + port;
    }

    /** Pushes a `message` of the given type to every connection of the user. */
    public void send(String uuid, int type, Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", UUID.randomUUID().toString());
        m.put("type", String.valueOf(type));
        m.put("body", body);
        io.getRoomOperations(uuid).sendEvent("message", s.gson.toJson(m));
    }

    /** Type 18: the account's coin balance changed. */
    public void balance(StubServer.Account a) {
        send(a.uuid, 18, Map.of("token", String.valueOf(a.coins)));
    }

    /** Closes the connections made with a session that the server has removed: nothing more reaches them. */
    void drop(String session) {
        for (SocketIOClient c : io.getAllClients()) {
            if (session.equals(c.getHandshakeData().getSingleUrlParam("session"))) c.disconnect();
        }
    }

    /** Whether the user holds a connection. */
    public boolean connected(String uuid) {
        return !io.getRoomOperations(uuid).getClients().isEmpty();
    }

    void stop() {
        io.stop();
    }
}

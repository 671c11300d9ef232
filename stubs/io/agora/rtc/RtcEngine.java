// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc.RtcEngine). The real engine is native code
// talking to Agora's servers; this one carries no audio or video, and its channels are shared by
// the engines of this process only. It keeps the channel state and answers on the main thread as
// the engine would: joinChannel calls back onJoinChannelSuccess with the given uid, or a new one
// for 0; joining while in a channel, or with no channel name, is refused. Engines in the same
// channel see each other join (onUserJoined) and leave (onUserOffline).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int USER_OFFLINE_QUIT = 0;
    /** The engines in each channel of this process. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new ConcurrentHashMap<>();

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        if (channel != null) return ERR_JOIN_CHANNEL_REJECTED;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final int joinedUid = uid;
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(() -> handler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - start)));
        List<RtcEngine> engines = CHANNELS.computeIfAbsent(channelName, k -> new CopyOnWriteArrayList<>());
        for (RtcEngine other : engines) {
            final int otherUid = other.uid;
            mainHandler.post(() -> handler.onUserJoined(otherUid, 0));
            other.mainHandler.post(() -> other.handler.onUserJoined(joinedUid, 0));
        }
        engines.add(this);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        List<RtcEngine> engines = CHANNELS.get(channel);
        engines.remove(this);
        final int leftUid = uid;
        for (RtcEngine other : engines) other.mainHandler.post(() -> other.handler.onUserOffline(leftUid, USER_OFFLINE_QUIT));
        channel = null;
        return 0;
    }

    public boolean setVideoSource(IVideoSource source) {
        return true;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }
}

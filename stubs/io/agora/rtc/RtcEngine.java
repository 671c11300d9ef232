// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc.RtcEngine). The real engine is native code
// talking to Agora's servers; this one carries no audio or video and meets no remote users. It
// keeps the channel state and answers on the main thread as the engine would: joinChannel calls
// back onJoinChannelSuccess with the given uid, or a new one for 0; joining while in a channel,
// or with no channel name, is refused.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private String channel;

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
        final int uid = optionalUid != 0 ? optionalUid : 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(() -> handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    public synchronized int leaveChannel() {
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

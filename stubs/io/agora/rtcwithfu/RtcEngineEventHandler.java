// Stand-in for Agora's FaceUnity sample module (io.agora.rtcwithfu.RtcEngineEventHandler): the
// engine callbacks that the app's screens receive.
package io.agora.rtcwithfu;

public interface RtcEngineEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onUserMuteVideo(int uid, boolean muted);
}

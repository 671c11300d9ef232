// Stand-in for Agora's FaceUnity sample module (io.agora.framework.RtcVideoConsumer): the video
// source that would feed processed frames to the engine; there are none here.
package io.agora.framework;

import io.agora.rtc.mediaio.IVideoSource;

public class RtcVideoConsumer implements IVideoSource {
}

// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc.mediaio.IVideoSource): a custom video source.
// The stand-in engine carries no video, so it asks nothing of its source.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}

// Stand-in for the FaceUnity Nama module (com.faceunity.nama.FURenderer). The real renderer is a
// native GL face filter; there is none here, so it tracks no faces and draws nothing. Queued
// events run at once on the caller's thread.
package com.faceunity.nama;

public class FURenderer implements OnFaceUnityControlListener {

    public interface OnTrackStatusChangedListener {
        void onTrackStatusChanged(int type, int status);
    }

    public void setOnTrackStatusChangedListener(OnTrackStatusChangedListener listener) {
    }

    public OnFaceUnityControlListener getOnFaceUnityControlListener() {
        return this;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public void setDeviceOrientation(int orientation) {
    }
}

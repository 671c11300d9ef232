// Stand-in for the FaceUnity Nama module's beauty panel (com.faceunity.nama.ui.BeautyControlView):
// a plain panel bound to the renderer's control listener and enabled or disabled with it.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.nama.OnFaceUnityControlListener;

public class BeautyControlView extends FrameLayout {
    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFaceUnityControlListener(OnFaceUnityControlListener listener, boolean enabled) {
        setEnabled(enabled);
    }
}

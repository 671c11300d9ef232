// Stand-in for the FaceUnity Nama module (com.faceunity.nama.OnFaceUnityControlListener): how the
// beauty panel hands its settings to the renderer; the stand-in renderer applies none.
package com.faceunity.nama;

public interface OnFaceUnityControlListener {
}

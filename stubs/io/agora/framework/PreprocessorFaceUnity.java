// Stand-in for Agora's FaceUnity sample module (io.agora.framework.PreprocessorFaceUnity): the
// capture preprocessor that would run frames through the FaceUnity renderer.
package io.agora.framework;

import android.content.Context;

import com.faceunity.nama.FURenderer;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class PreprocessorFaceUnity implements IPreprocessor {
    private final FURenderer fuRenderer = new FURenderer();

    public PreprocessorFaceUnity(Context context) {
    }

    public FURenderer getFuRenderer() {
        return fuRenderer;
    }
}

// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAParser): "decodes" an SVGA asset
// into an entity that SVGADrawable shows as a plain placeholder. An empty name is an error.
package com.opensource.svgaplayer;

public class SVGAParser {
    private static final SVGAParser SHARED = new SVGAParser();

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        if (name == null || name.isEmpty()) {
            callback.onError();
        } else {
            callback.onComplete(new SVGAVideoEntity());
        }
    }
}

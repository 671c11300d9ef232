// Stand-in for the video compressor module (com.video.compressor.VideoCompressor). There is no
// hardware codec here, so compress() writes the input video unchanged to the output path, which
// the app then uploads; the requested size and bitrate are not applied. It returns whether the
// copy succeeded.
package com.video.compressor;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {
    private String input;
    private String output;

    public static VideoCompressor with(Context context) {
        return new VideoCompressor();
    }

    public VideoCompressor input(String path) {
        input = path;
        return this;
    }

    public VideoCompressor output(String path) {
        output = path;
        return this;
    }

    public VideoCompressor width(int width) {
        return this;
    }

    public VideoCompressor height(int height) {
        return this;
    }

    public VideoCompressor bitrate(int bitrate) {
        return this;
    }

    public boolean compress() {
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMImageElem): an image given
// by its local path; once sent, the in-process store keeps it in its original, large and thumbnail
// sizes, all at the file's URL.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path = "";
    final ArrayList<TIMImage> images = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<TIMImage> getImageList() {
        return images;
    }
}

// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMImage): one stored size of
// a sent image.
package com.tencent.imsdk;

public class TIMImage {
    private final TIMImageType type;
    private final String url;

    TIMImage(TIMImageType type, String url) {
        this.type = type;
        this.url = url;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}

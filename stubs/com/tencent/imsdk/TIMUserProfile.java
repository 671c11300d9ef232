// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMUserProfile).
package com.tencent.imsdk;

public class TIMUserProfile {
    String nickName = "";
    String faceUrl = "";

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}

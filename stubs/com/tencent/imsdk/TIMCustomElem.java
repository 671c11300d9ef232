// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMCustomElem): an app-defined
// payload.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}

// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMImageType).
package com.tencent.imsdk;

public enum TIMImageType {
    Original, Thumb, Large
}

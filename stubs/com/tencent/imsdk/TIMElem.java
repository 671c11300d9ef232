// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMElem): one part of a
// message.
package com.tencent.imsdk;

public abstract class TIMElem {
}

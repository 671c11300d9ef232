// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMMessageListener): told of
// messages that reach the logged-in user; returning true stops the later listeners from seeing
// them.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}

// Stand-in for the Tencent IM SDK, legacy TIM API (com.tencent.imsdk.TIMFriendshipManager):
// profiles (name and avatar) of the users the in-process store has seen (logged in, sent or received a
// message); null for any other user, as for an uncached profile.
package com.tencent.imsdk;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public TIMUserProfile queryUserProfile(String identifier) {
        return TIMManager.getInstance().profile(identifier);
    }
}

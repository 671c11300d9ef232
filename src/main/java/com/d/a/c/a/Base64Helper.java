package com.d.a.c.a;

import android.util.Base64;

public class Base64Helper {
    /**
     * flags are android.util.Base64 flags, e.g. 2 = NO_WRAP.
     */
    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }
}

/*
 * Type-3 state whose getRetryCount always reports Integer.MAX_VALUE.
 */
package com.d.a.b.a;

public class ServerUnlimitedState extends RequestState {

    public ServerUnlimitedState() {
        type = 3;
    }

    @Override
    public int getRetryCount() {
        return Integer.MAX_VALUE;
    }
}

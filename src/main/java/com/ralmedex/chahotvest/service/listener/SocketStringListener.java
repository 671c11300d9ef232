/*
 * Turns a socket.io acknowledgement's first argument into a string; with null or no arguments,
 * onMessage is not called.
 */
package com.ralmedex.chahotvest.service.listener;

import io.socket.client.Ack;

public abstract class SocketStringListener implements Ack {
    @Override
    public void call(Object... args) {
        if (args != null && args.length > 0) {
            onMessage("" + args[0]);

        }
    }

    public abstract void onMessage(String content);

}

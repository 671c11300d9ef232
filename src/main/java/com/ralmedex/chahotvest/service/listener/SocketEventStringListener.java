/*
 * Turns a socket.io event's first argument into a string for onMessage; with no arguments, it
 * passes an empty string.
 */
package com.ralmedex.chahotvest.service.listener;

import io.socket.emitter.Emitter;

public abstract class SocketEventStringListener implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        if (args.length > 0) {
            onMessage(args[0] + "");
        } else {
            onMessage("");
        }
    }

    public abstract void onMessage(String content);

}

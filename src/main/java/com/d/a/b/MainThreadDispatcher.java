/*
 * Turns batches that arrive on any thread into one-at-a-time onMessage calls on the main looper.
 */
package com.d.a.b;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import com.d.a.b.a.RequestState;

public abstract class MainThreadDispatcher implements MessageListener {
    protected Handler handler = new Handler(Looper.getMainLooper());

    private class DispatchRunnable implements Runnable {
        private final ArrayList<RequestState> messages;

        public DispatchRunnable(ArrayList<RequestState> messages) {
            this.messages = messages;
        }

        @Override
        public void run() {
            for (RequestState msg : messages) {
                onMessage(msg);
            }
        }
    }

    @Override
    public void onMessages(ArrayList<RequestState> messages) {
        // The whole batch goes in one posted runnable, so its messages run in list order, and the
        // list is read only when the runnable runs.
        handler.post(new DispatchRunnable(messages));
    }

    protected abstract void onMessage(RequestState message);
}

/*
 * Callback that receives a whole batch of request states.
 */
package com.d.a.b;

import java.util.ArrayList;

import com.d.a.b.a.RequestState;

public interface MessageListener {
    public void onMessages(ArrayList<RequestState> messages);
}

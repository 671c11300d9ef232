/*
 * Records a transport failure with its code, its detail and the state that caused it. As an
 * unlimited state its retry count reads as Integer.MAX_VALUE.
 */
package com.d.a.b.a;

import com.d.a.b.c.Logger;

public class ServerNetworkError extends ServerUnlimitedState {
    private final int errorCode;
    private final int errorDetail;
    private final RequestState source;

    public ServerNetworkError(RequestState source, int errCode, int errDetail) {
        this.errorCode = errCode;
        this.errorDetail = errDetail;
        this.source = source;
    }

    @Override
    public void onError() {
        // Only logs the code and detail and does not retry.
        Logger.d("DeepShareImpl", "Network error " + getErrorCode() + " " + getErrorDetail());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorDetail() {
        return errorDetail;
    }

    @Override
    public String toString() {
        return "ServerNetworkError " + errorCode + " " + errorDetail;
    }
}

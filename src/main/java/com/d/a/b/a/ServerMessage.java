/*
 * Response half of a request pair, marked as type 2, that holds its request and an error text
 * whose absence means success; subclasses decode the body in onBytes.
 */
package com.d.a.b.a;

public abstract class ServerMessage extends RequestState {
    private String error = null;
    protected ServerRequest request;
    private boolean rawMode = false;

    public ServerMessage(ServerRequest request) {
        type = 2;
        this.request = request;
    }

    public abstract void onBytes(byte[] bytes);

    public void setError(String error) {
        // The first error is never replaced, and passing null changes nothing.
        if (this.error == null) {
            this.error = error;
        }
    }

    public String getError() {
        return error;
    }

    public boolean isRawMode() {
        return rawMode;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public ServerRequest getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return "ServerHttpRespMessage from " + request.getClass().getSimpleName();
    }

    public void setRawMode(boolean rawMode) {
        this.rawMode = rawMode;
    }
}

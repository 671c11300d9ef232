/*
 * Base state shared by requests and responses, with a capped retry counter, a one-slot pending
 * guard and a process-wide counter that each instance compares against its last snapshot.
 */
package com.d.a.b.a;

public class RequestState {
    protected int type;
    private int retryCount = 0;
    private int pendingCount = 0;
    private static volatile int globalCount = 0;
    private int snapshot;

    public RequestState() {
        snapshot();
    }

    public static synchronized void incrementGlobal() {
        globalCount++;
    }

    public synchronized boolean tryAcquireRetry() {
        // Because the test is greater than 20, acquires succeed while the count goes from 0 to 20,
        // which is 21 times, and fail from then on.
        if (retryCount > 20) return false;
        retryCount++;
        return true;
    }

    public synchronized int getRetryCount() {
        return retryCount;
    }

    public synchronized boolean tryAcquirePending() {
        // Only one acquire succeeds until resetPending sets the count back to zero.
        if (pendingCount > 0) {
            return false;
        }
        pendingCount++;
        return true;
    }

    public synchronized int getPendingCount() {
        return pendingCount;
    }

    public synchronized void resetPending() {
        this.pendingCount = 0;
    }

    public void snapshot() {
        snapshot = globalCount;
    }

    /**
     * True once incrementGlobal has run since this instance was built or last called snapshot.
     */
    public boolean isGlobalChanged() {
        return globalCount != snapshot;
    }

    public void onError() {

    }
}

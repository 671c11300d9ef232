package com.d.a.c;

/**
 * Handed in by the caller of DeepLinkHandler and passed on to DeepLinkClient.
 */
public interface DeepLinkCallback {
}

/*
 * Static wrappers over the inherited QLog level methods that put "TUIKit-" in front of every tag,
 * so a tag "Chat" is logged as "TUIKit-Chat".
 */
package com.ralmedex.chahotvest.uikit.utils;

import com.tencent.imsdk.log.QLog;

public class LogUtils extends QLog {
    private static String prefixTag(String tag) {
        return "TUIKit-" + tag;
    }
    public static void debug(String tag, String logContent) {
        d(prefixTag(tag), logContent);
    }
    public static void info(String tag, String logContent) {
        i(prefixTag(tag), logContent);
    }
    public static void warn(String tag, String logContent) {
        w(prefixTag(tag), logContent);
    }
    public static void warnWithCause(String tag, String logContent, Throwable e) {
        // The throwable's message is appended straight after logContent with no separator and
        // logged at warn level; e must be non-null.
        warn(tag, logContent + e.getMessage());
    }
    public static void error(String tag, String logContent) {
        e(prefixTag(tag), logContent);
    }
}

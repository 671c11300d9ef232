/*
 * Startup report: channel, device ids, Int os, version, package name.
 */
package com.ralmedex.chahotvest.request

class InAppRequest(
    val channel: String,
    val meid: String,
    val os: Int,
    val version: String,
    val pkgName: String,
    val androidId: String
)

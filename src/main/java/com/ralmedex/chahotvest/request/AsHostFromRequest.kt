/*
 * Request type that declares no properties at all.
 */
package com.ralmedex.chahotvest.request

class AsHostFromRequest

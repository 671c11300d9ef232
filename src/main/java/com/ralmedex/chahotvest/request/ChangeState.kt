/*
 * Request carrying one Int state value.
 */
package com.ralmedex.chahotvest.request

class ChangeState(val state: Int)

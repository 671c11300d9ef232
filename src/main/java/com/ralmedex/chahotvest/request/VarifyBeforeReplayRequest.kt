/*
 * Request naming one user by a userId string.
 */
package com.ralmedex.chahotvest.request

class VarifyBeforeReplayRequest(val userId: String)

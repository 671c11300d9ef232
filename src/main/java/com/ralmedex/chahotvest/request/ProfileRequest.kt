/*
 * Request naming one user by a uuid string.
 */
package com.ralmedex.chahotvest.request

class ProfileRequest(val uuid: String)

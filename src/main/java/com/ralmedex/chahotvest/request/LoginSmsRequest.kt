/*
 * Request type that declares no properties.
 */
package com.ralmedex.chahotvest.request

class LoginSmsRequest

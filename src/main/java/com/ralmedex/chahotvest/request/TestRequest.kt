/*
 * Request type with no properties, posted by TestModel.
 */
package com.ralmedex.chahotvest.request

class TestRequest

/*
 * Empty class with no fields or methods; only its type distinguishes instances.
 */
package com.ralmedex.chahotvest.event

class SubscriptionSuccEvent

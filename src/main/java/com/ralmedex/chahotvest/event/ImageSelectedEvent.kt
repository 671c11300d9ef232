/*
 * Event carrying one non-null, immutable image string, set at construction.
 */
package com.ralmedex.chahotvest.event

class ImageSelectedEvent(val image: String)

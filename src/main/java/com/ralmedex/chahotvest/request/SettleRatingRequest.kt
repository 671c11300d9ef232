/*
 * Rating fields: optional seller and order ids, complaint ids, Int score.
 */
package com.ralmedex.chahotvest.request

class SettleRatingRequest(val sellerId: String?, val complainIds: ArrayList<Int>, val orderId: String?, val score: Int)

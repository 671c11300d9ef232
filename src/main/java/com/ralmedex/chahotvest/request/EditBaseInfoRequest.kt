/*
 * Profile edit: birthday, avatar, name and an Int sex code.
 */
package com.ralmedex.chahotvest.request

class EditBaseInfoRequest(val birthday: String, val avatar: String, val name: String, val sex: Int)

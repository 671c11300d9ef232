/*
 * Serializable type with no fields, so it carries no data itself.
 */
package com.ralmedex.chahotvest.bean

import java.io.Serializable

class AnchorCenterBean : Serializable

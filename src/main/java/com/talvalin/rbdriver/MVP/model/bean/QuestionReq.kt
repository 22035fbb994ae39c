/*
 * Carries only a driverId integer, as a read-only data class.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class QuestionReq(
    val driverId: Int
)

/*
 * Invited driver record; ProcessAdapter shows realName, createDate and a label mapped from the
 * status string.
 */
package com.talvalin.rbdriver.ui.power.bean

data class Driver(
    val id: Int,
    val realName: String,
    val gender: String,
    val phone: String,
    val idCard: String,
    val inviterId: Int,
    val inviterName: String,
    val status: String,
    val remark: Any,
    val createDate: String
)

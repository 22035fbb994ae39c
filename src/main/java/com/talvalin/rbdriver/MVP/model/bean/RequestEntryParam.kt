/*
 * Mutable holder for personal entry details plus inviter and group ids; every field defaults to an
 * empty string or zero.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class RequestEntryParam(
        var realName: String="",
        var gender: String="",
        var idCard: String="",
        var phone: String="",
        var city: String="",
        var inviterId: Int=0,
        var groupId:Int=0
)

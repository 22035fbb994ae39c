/*
 * Pairs an integer code and message text with one required, non-null ContactInfoData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ContactInfoBean (
        val code:Int,
        val message:String,
        val data: ContactInfoData
)

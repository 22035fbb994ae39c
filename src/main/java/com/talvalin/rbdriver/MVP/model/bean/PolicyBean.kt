package com.talvalin.rbdriver.MVP.model.bean

/**
 * 类描述:保单bean
 */
data class PolicyBean(
    val code: Int,
    val message: String,
    val data: PolicyData
)

package com.talvalin.rbdriver.MVP.model.bean

/**
 * 证件识别结构
 */
data class OCRBean(
    val ret: Int,
    val msg: String,
    val data: Data,
    val log_id: String
)

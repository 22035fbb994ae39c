package com.talvalin.rbdriver.MVP.model.bean

/**
 * 类描述：产品
 */
data class ProductCenterBean (
    val code: Int,
    val message: String,
    val data: ProductData
)

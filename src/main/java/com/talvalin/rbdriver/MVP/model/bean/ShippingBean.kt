/*
 * Response wrapper pairing a numeric code and message with a ShippingData payload.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ShippingBean(
    val code: Int,
    val message: String,
    val data: ShippingData
)

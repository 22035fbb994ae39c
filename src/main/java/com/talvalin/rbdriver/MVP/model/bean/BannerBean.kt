/*
 * Wraps a BannerData payload, holding the banners list, together with an integer code and message.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class BannerBean(
    val code: Int,
    val message: String,
    val data: BannerData
)

/*
 * Holds the list of Banner records that a BannerBean carries in its data field.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class BannerData(
    val banners: List<Banner>
)

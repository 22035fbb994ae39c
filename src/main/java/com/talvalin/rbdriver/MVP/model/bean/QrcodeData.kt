/*
 * Holds a single QRCodeUrl string as a read-only data class property.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class QrcodeData(
    val QRCodeUrl: String
)

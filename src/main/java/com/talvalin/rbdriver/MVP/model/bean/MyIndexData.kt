/*
 * Wraps a single IndexDriver and serves as the data payload of MyIndexBean.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class MyIndexData(
    val driver: IndexDriver
)

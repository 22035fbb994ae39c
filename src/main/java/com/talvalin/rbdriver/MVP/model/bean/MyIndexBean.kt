/*
 * Response wrapper whose data field nests a MyIndexData that carries an IndexDriver.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class MyIndexBean(

    val code: Int,
    val message: String,
    val data: MyIndexData
)

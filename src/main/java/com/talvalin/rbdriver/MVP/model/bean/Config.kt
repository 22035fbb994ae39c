/*
 * Immutable holder for three strings; generated equals and copy cover every field.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class Config(val licenseHead: String,//证件缩略图地址
                  val url: String,//图片直接访问地址
                  val code: String//本次授权码
)

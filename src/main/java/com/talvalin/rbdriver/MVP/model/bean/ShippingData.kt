/*
 * Immutable value holding a car model's id, name and picture, a license number, and a list of path
 * strings.
 */
package com.talvalin.rbdriver.MVP.model.bean

import java.util.ArrayList

data class ShippingData(val carModelId: Int,
                        val carModelName: String,
                        val transportationWarrantPathList: ArrayList<String>,
                        val carModelPic: String,
                        val licenseNumber: String)

/*
 * Immutable pair of two strings, compared by value through the generated equals.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class Data(
        val number: String,
        val color: String
)

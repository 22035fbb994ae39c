/*
 * Wraps a list of Factory records with a code and message.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class FactoryBean(val code: Int, val message: String, val data: List<Factory>)

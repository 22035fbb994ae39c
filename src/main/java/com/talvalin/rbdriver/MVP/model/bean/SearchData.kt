/*
 * Pairs one Driver with its list of DNode entries.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class SearchData(
    val driver: Driver,
    val nodes: List<DNode>
)

/*
 * Holds a read-only, non-null list of TeamLeaderWage entries, which may still be empty.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ManagerFeeData (
    val teamLeaderWageList: List<TeamLeaderWage>
)

/*
 * Adapts a title and two icon ints to the CustomTabEntity interface so a tab layout can ask for
 * them.
 */
package com.talvalin.rbdriver.MVP.model.bean

import tablayout.listener.CustomTabEntity

/**
 * Only the title is mutable, so a tab can be renamed later.
 */
class TabEntity(
        var title: String,
        private val selectedIcon: Int,
        private val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}

package com.talvalin.rbdriver

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals

@RunWith(RobolectricTestRunner::class)
class InfraTest {
    @Test fun loads() {
        assertEquals("示例应用", RuntimeEnvironment.getApplication().getString(R.string.app_name))
        assertEquals("2.0.4", BuildConfig.VERSION_NAME)
    }
}

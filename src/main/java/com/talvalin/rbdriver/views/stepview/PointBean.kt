package com.talvalin.rbdriver.views.stepview

/** One step of a StepView: state 1 is reached, 0 not yet; isCurrent marks the step in progress, isLast the final one. */
class PointBean(
    val name: String, val state: Int, val isCurrent: Boolean = false, val isLast: Boolean = false
)

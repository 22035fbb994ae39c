/*
 * Adds nothing to Fragment, and SampleActivity uses one per tab.
 */
package com.talvalin.rbdriver.ui.sample.fragment

import android.support.v4.app.Fragment

class SimpleFragment : Fragment() {

}

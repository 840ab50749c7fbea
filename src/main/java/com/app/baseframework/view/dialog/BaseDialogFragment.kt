/*
 * Shows the dialog by adding itself in a transaction committed with commitAllowingStateLoss, so
 * showing after the host saved state does not throw. Before adding, it resets mDismissed and sets
 * mShownByMe.
 */
package com.app.baseframework.view.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {
    var mDismissed: Boolean = false
    var mShownByMe: Boolean = false

    override fun show(manager: FragmentManager?, tag: String?) {
        mDismissed = false
        mShownByMe = true
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }
}

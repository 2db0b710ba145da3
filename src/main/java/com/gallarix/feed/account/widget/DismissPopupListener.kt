/*
 * Click listener that dismisses the PopupWindow it was built with, whatever view was clicked.
 */
package com.gallarix.feed.account.widget

import android.view.View
import android.widget.PopupWindow

internal class DismissPopupListener(val window: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View) {
        window.dismiss()
    }
}

package com.gallarix.feed.lockscreen.search

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Consumes the search and back keys so the loading dialog cannot be dismissed with them.
 */
object BackKeyListener : DialogInterface.OnKeyListener {
    /**
     * Returning true consumes the key; all other keys return false and keep their normal handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK
    }
}

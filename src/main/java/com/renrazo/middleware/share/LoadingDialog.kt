/*
 * Modal loading indicator. It inflates the loading layout, centers the window with half dimming
 * behind it, and lets the user dismiss it by back or by touching outside.
 */
package com.renrazo.middleware.share

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView

class LoadingDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.LoadingDialog) :
        Dialog(context, theme) {

  private var messageView: TextView? = null

  init {
    setContentView(R.layout.loading_dialog)
    setupWindow()
  }

  private fun setupWindow() {
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    window!!.attributes.gravity = Gravity.CENTER
    val params = window!!.attributes
    params.dimAmount = 0.5f
    window!!.attributes = params
    messageView = findViewById(R.id.message)
  }

  /**
   * Any exception from showing the dialog is swallowed, so a failed show leaves it hidden without
   * reaching the caller.
   */
  override fun show() {
    try {
      super.show()
    } catch (ignore: Exception) {
    }
  }

}

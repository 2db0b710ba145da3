/*
 * Implements a search bar that inflates a layout with a text field and search, delete and back
 * buttons, and forwards every user action to one SearchInputListener. Search requests come from
 * the search button or from the keyboard's search, done or go action, and carry the current text.
 * Clears are reported from two paths: the delete click reports onInputCleared(true), and the text
 * watcher reports any other change that empties the field as onInputCleared(false). The
 * clearingFromClick flag is shared between those two paths so that a delete click yields a single
 * report. Events raised before setInputListener is called are dropped, because each call goes
 * through a nullable listener.
 */
package com.gallarix.feed.search

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gallarix.base.utility.KeyboardUtils
import com.gallarix.feed.R

class SearchInputLayout: LinearLayout {

    private var searchButton: TextView? = null
    private var editText: EditText? = null
    private var deleteButton: ImageView? = null
    private var backButton: ImageView? = null
    private var inputListener: SearchInputListener? = null
    /**
     * True only while the delete click is running setText(""), so that the text watcher, which
     * runs inside that call, skips its own report.
     */
    private var clearingFromClick = false

    interface SearchInputListener {
        fun onBack()

        fun onSearch(searchKey: String)

        /**
         * fromClick is true for the delete button and false for any other change that leaves the
         * field empty, such as typing or setText from outside.
         */
        fun onInputCleared(fromClick: Boolean)
    }

    fun getEditText(): EditText? {
        return editText
    }

    fun setInputListener(listener: SearchInputListener?) {
        inputListener = listener
    }

    fun getInputListener(): SearchInputListener? {
        return inputListener
    }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * The shorter constructors chain into this one, so initViews runs exactly once for each way
     * the view is built.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        // Attaches the inflated children to this layout, so each findViewById below searches them,
        // and a missing id leaves that field null.
        LayoutInflater.from(context).inflate(R.layout.search_title_layout, this, true)
        searchButton = findViewById(R.id.search)
        editText = findViewById(R.id.edit_text)
        deleteButton = findViewById(R.id.delete)
        backButton = findViewById(R.id.back)

        editText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    // onSearch is called even when the text is empty, so the listener must handle
                    // a blank key.
                    getInputListener()?.onSearch(v.text.toString())
                }

                val inputText = v.text.toString()
                // True is returned only when the field is empty, so the action is marked consumed;
                // with text present, false leaves the action to the default editor handling.
                return inputText.isEmpty()
            }

        })

        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, including programmatic setText. A change that leaves
                // the field empty hides the delete button and reports a clear (fromClick false),
                // except the delete button's own setText, whose click reports it once.
                if (TextUtils.isEmpty(s.toString())) {
                    if (!clearingFromClick) {
                        getInputListener()?.onInputCleared(false)
                    }
                    deleteButton?.visibility = View.GONE
                } else {
                    deleteButton?.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // A single listener serves all three buttons and chooses its action by the clicked view's
        // id.
        val mOnClickListener: OnClickListener = object : OnClickListener {
            override fun onClick(v: View) {
                when(v.id) {
                    R.id.search -> {
                        // Falls back to an empty key when the field is absent.
                        getInputListener()?.onSearch(editText?.text?.toString() ?: "")
                    }
                    R.id.delete -> {
                        clearingFromClick = true
                        editText?.setText("")
                        clearingFromClick = false
                        getInputListener()?.onInputCleared(true)
                    }
                    R.id.back -> {
                        getInputListener()?.onBack()
                    }
                }
            }
        }

        searchButton?.setOnClickListener(mOnClickListener)
        deleteButton?.setOnClickListener(mOnClickListener)
        backButton?.setOnClickListener(mOnClickListener)
    }

    fun requestInputFocus() {
        // Makes the field focusable in both modes first, so requestFocus can take effect, and then
        // asks KeyboardUtils to show the keyboard.
        editText?.setFocusable(true)
        editText?.setFocusableInTouchMode(true)
        editText?.requestFocus()
        KeyboardUtils.showKeyboard(context)
    }

}

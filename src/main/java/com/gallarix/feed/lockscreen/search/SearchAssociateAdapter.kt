/*
 * Shows search suggestion words in a RecyclerView, each row holding a word and its joined
 * explanations. setWords replaces the whole list and redraws every row. onCreateViewHolder and
 * onBindViewHolder delegate to createAssociateWordHolder and bindAssociateWordHolder, which use
 * the single WordHolder type. Tapping a row passes that row's Payload to the listener set through
 * setOnWordClickListener.
 */
package com.gallarix.feed.lockscreen.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallarix.feed.R
import com.gallarix.feed.proto.Payload

class SearchAssociateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnWordClickListener {
        fun onWordClick(word: Payload)
    }

    /**
     * The adapter's own list; setWords copies the array's elements into it, so later changes to
     * the array itself do not change the rows.
     */
    private var words: ArrayList<Payload> = ArrayList()
    var listener: OnWordClickListener? = null
        private set


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createAssociateWordHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder always returning a WordHolder.
        bindAssociateWordHolder(holder as WordHolder, position)
    }


    fun setWords(datas: Array<Payload>) {
        words.clear()
        words.addAll(datas)
        notifyDataSetChanged()
    }

    fun createAssociateWordHolder(parent: ViewGroup, viewType: Int): WordHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_associate_word, parent, false)
        return WordHolder(itemView).apply {
            // Both TextViews are looked up once when the holder is created and kept on it, so
            // binding does not repeat findViewById.
            wordView = itemView.findViewById(R.id.tv_associate_word)
            explainView = itemView.findViewById(R.id.tv_word_explain)
        }
    }

    fun bindAssociateWordHolder(holder: WordHolder, position: Int) {
        holder.wordView?.text = words[position].word
        // Explanations are joined with a trailing space after each entry
        var explainText = ""
        // For example, explains ["n. apple", "v. eat"] gives "n. apple v. eat " with a trailing
        // space, and an empty explains list gives "".
        words[position].explains.forEach { explainText += "$it " }

        holder.explainView?.text = explainText

        // The listener is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onWordClick(words[position])
            }

        })
    }

    override fun getItemCount(): Int = words.size

    /**
     * The only way to set the listener, because its property setter is private.
     */
    fun setOnWordClickListener(listener: OnWordClickListener) {
        this.listener = listener
    }

    class WordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var wordView: TextView? = null
        var explainView: TextView? = null
    }
}

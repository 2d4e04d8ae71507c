/*
 * Lists recorded throwables in a RecyclerView and reports taps by record id. Each row holder
 * inflates the throwable item layout and registers itself as the row's click listener. On bind,
 * the holder gets the tag, class, message, formatted date and record id from throwables, and a tap
 * hands that id to the listener given to the constructor.
 */
package app.ui.network

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chuckerteam.chucker.R
import databinding.ThrowableBinding
import model.RecordedThrowableTuple
import java.text.DateFormat

class ThrowableAdapter(val listener: ThrowableClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list here makes no notify call, so callers must notify the adapter
     * themselves for rows to refresh.
     */
    var throwables: List<RecordedThrowableTuple> = emptyList()

    override fun getItemCount(): Int {
        return throwables.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val throwableHolder = holder as ThrowableViewHolder
        val throwable = throwables[position]
        // Holders are recycled, so the id is rewritten on every bind to keep clicks matched to the
        // row's current record.
        throwableHolder.throwableId = throwable.recordId
        val binding = throwableHolder.binding
        (binding.label as TextView).text = throwable.tag
        binding.mainText.text = throwable.clazz
        (binding.detail as TextView).text = throwable.message
        binding.dateText.text =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(throwable.date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ThrowableBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.chucker_list_item_throwable, parent, false))
        return ThrowableViewHolder(binding)
    }

    inner class ThrowableViewHolder(val binding: ThrowableBinding) :
        RecyclerView.ViewHolder(binding.rootView as LinearLayout),
        View.OnClickListener {

        /**
         * This stays null until the first bind, and a click before then does nothing.
         */
        var throwableId: Long? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            throwableId?.let {
                adapterPosition
                listener.onThrowableClick(it)
            }
        }
    }

    interface ThrowableClickListener {

        fun onThrowableClick(throwableId: Long)
    }
}

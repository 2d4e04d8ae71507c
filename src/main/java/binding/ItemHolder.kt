package binding

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A banner page; views caches its looked-up children by id. */
class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val views = SparseArray<View?>()
}

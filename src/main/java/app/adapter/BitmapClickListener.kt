/*
 * A tap flips this bitmap's key in the binder's shared selectedSet, redraws the row's check mark,
 * and passes the whole set to the binder's listener if one is set.
 */
package app.adapter

import android.graphics.Bitmap
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Toggles one bitmap in the binder's selection and reports the whole selection. */
class BitmapClickListener(
    private val binder: BitmapSelectBinder,
    private val bitmap: Bitmap,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val key = binder.keyOf(bitmap)
        // remove returns true when the key was present, so selected holds the new state and an
        // absent key is added back.
        val selected = !binder.selectedSet.remove(key)
        if (selected) binder.selectedSet.add(key)
        BitmapSelectBinder.updateCheckState(holder, selected)
        binder.listener?.onSelectionChanged(binder.selectedSet)
    }
}

/*
 * A RecyclerView adapter for transaction detail rows of three kinds, backed by the public items
 * list that callers fill. getItemViewType maps header, body and image items to 1, 2 and 3.
 * onCreateViewHolder inflates the matching layout and holder for that number, and onBindViewHolder
 * passes the item to the holder's bind. The holder must match the item's kind; that pairing is
 * kept only by both methods using the same numbers.
 */
package app.ui.transaction

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemBodyLineBinding
import bindings.ItemHeadersBinding
import bindings.ItemImageBinding
import com.chuckerteam.chucker.R

internal class TransactionDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<DetailItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when covers every DetailItem subtype without an else, so a new subtype will not
        // compile until it gets a type number here and a layout below.
        return when (val item = items[position]) {
            is DetailItem.HeadersItem -> 1
            is DetailItem.BodyItem -> 2
            is DetailItem.ImageItem -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created below extends TransactionDetailViewHolder, so this cast holds for
        // all view types.
        val viewHolder = holder as TransactionDetailViewHolder
        val item = items[position]
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view: View? = layoutInflater.inflate(R.layout.chucker_transaction_item_headers, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // Header and body layouts use a TextView as their root, so the same view fills
                // both the root field and the text field of the binding.
                val textView = view as TextView
                TransactionDetailViewHolder.HeadersViewHolder(
                    ItemHeadersBinding(textView, textView)
                )
            }
            2 -> {
                val view: View? = layoutInflater.inflate(R.layout.chucker_transaction_item_body_line, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val textView = view as TextView
                TransactionDetailViewHolder.BodyViewHolder(
                    ItemBodyLineBinding(textView, textView)
                )
            }
            else -> {
                // Any type other than 1 or 2, including 3, inflates the image layout. That layout
                // needs a FrameLayout root containing a binaryData ImageView.
                val view = layoutInflater.inflate(R.layout.chucker_transaction_item_image, parent, false)
                // 查找必需的图片视图，缺失时抛出异常
                val binaryDataId = R.id.binaryData
                val binaryData: ImageView? = view.findViewById(binaryDataId)
                if (binaryData == null) {
                    val resourceName = view.resources.getResourceName(binaryDataId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                TransactionDetailViewHolder.ImageViewHolder(
                    ItemImageBinding(view as FrameLayout, binaryData)
                )
            }
        }
    }
}

/*
 * A RecyclerView adapter that shows HTTP transactions as list rows and reports row clicks by
 * transaction id. Callers replace or edit the public transactions list; the adapter itself calls
 * no notify method. onCreateViewHolder inflates the row and builds its binding by hand, throwing
 * if a required child view is absent. onBindViewHolder fills in method and path, host, start time
 * and the scheme icon, plus code, duration and total size once the transaction is complete. It
 * then colors code and path by status. Colors are resolved once, in the constructor.
 */
package app.ui.transaction

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sharing.UrlFormatter
import bindings.ItemTransactionBinding
import coroutines.ByteFormatter
import com.chuckerteam.chucker.R
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import compat.drawable.DrawableHelper
import model.TransactionItem
import java.text.DateFormat
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * HTTP事务列表适配器
 * 负责将HTTP事务数据绑定到RecyclerView中显示
 */
internal class TransactionAdapter(
    context: Context,
    val clickListener: OnTransactionClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 事务点击事件监听器
     * 用于处理RecyclerView中事务项的点击事件
     */
    fun interface OnTransactionClickListener {
        /**
         * 当事务项被点击时调用
         * @param transactionId 被点击的事务的ID，用于标识具体的事务
         */
        fun onTransactionClick(transactionId: Long)
    }

    /**
     * 事务项视图持有者
     * 负责管理和更新单个事务项的UI显示
     * 同时处理点击事件并通知监听器
     *
     * @param binding 事务项的视图绑定对象，包含所有UI组件的引用
     */
    inner class TransactionViewHolder(val binding: ItemTransactionBinding) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        // 当前绑定的事务ID
        var transactionId: Long? = null

        /**
         * Clicks anywhere on the row reach onClick. The id is read at click time, so a recycled
         * holder reports whichever row it was bound to last.
         */
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * 当事务项被点击时调用
         * 获取当前事务ID并通知点击监听器
         *
         * @param p0 被点击的视图，应该是当前ViewHolder的根视图
         */
        override fun onClick(p0: View) { // 从当前ViewHolder获取绑定的事务ID
            // A click does nothing when no id has been bound or when the adapter was built with a
            // null listener.
            val transactionId = this@TransactionViewHolder.transactionId
            if (transactionId != null) {
                clickListener?.let {
                    // 获取当前项在适配器中的位置
                    var position = adapterPosition
                    it.onTransactionClick(transactionId)
                }
            }
        }
    }

    /**
     * 当前显示的事务列表
     * 存储所有需要在RecyclerView中显示的事务数据项
     * 该列表会随着数据更新而动态变化
     */
    var transactions: MutableList<TransactionItem> = ArrayList()

    /**
     * 默认的状态颜色值
     * 从资源文件中获取，用于无状态码或其他未单独区分的状态
     */
    val defaultColor: Int = ContextCompat.getColor(context, R.color.chucker_status_default)
    /**
     * 请求中状态的颜色值
     * 表示HTTP请求正在进行阶段的显示颜色
     */
    val requestedColor: Int = ContextCompat.getColor(context, R.color.chucker_status_requested)
    /**
     * 错误状态的颜色值
     * 用于显示请求失败或出现错误的颜色
     */
    val errorColor: Int = ContextCompat.getColor(context, R.color.chucker_status_error)
    /**
     * 服务器错误(500)状态的颜色值
     * 用于显示5xx服务器错误状态码时的颜色
     */
    val color500: Int = ContextCompat.getColor(context, R.color.chucker_status_500)
    /**
     * 客户端错误(400)状态的颜色值
     * 用于显示4xx客户端错误状态码时的颜色
     */
    val color400: Int = ContextCompat.getColor(context, R.color.chucker_status_400)
    /**
     * 重定向(300)状态的颜色值
     * 用于显示3xx重定向状态码时的颜色
     */
    val color300: Int = ContextCompat.getColor(context, R.color.chucker_status_300)

    /**
     * 获取列表项总数
     * 返回当前事务列表的大小，用于RecyclerView确定显示的项目数量
     *
     * @return 事务列表中的项目总数，等于transactions列表的大小
     */
    override fun getItemCount(): Int = transactions.size

    /**
     * 绑定数据到ViewHolder
     * 将指定位置的事务数据绑定到对应的视图持有者上，更新UI显示
     *
     * @param viewTransaction 要绑定数据的视图持有者
     * @param position 当前项在列表中的位置索引
     */

    override fun onBindViewHolder(viewTransaction: RecyclerView.ViewHolder, position: Int) {
        // 将ViewHolder转换为事务视图持有者
        val viewHolder = viewTransaction as TransactionViewHolder
        val transaction = transactions[position]
        // The id is set on every bind, so a recycled holder never reports the id of the row it
        // showed before.
        viewHolder.transactionId = transaction.id
        val binding = viewHolder.binding
        // The path is prefixed with a fixed absolute origin only so toHttpUrlOrNull can parse it
        // before UrlFormatter formats it. A null or unparseable path leaves just the method and a
        // space, e.g. "GET ".
        binding.path.text = transaction.method + ' ' +
                (transaction.path?.let { path ->
                    "https://www.example.com$path".toHttpUrlOrNull()?.let { formattedUrl ->
                        UrlFormatter.format(formattedUrl, wrapInHtml = false).text()
                    }
                } ?: "").toString()

        // 更新主机文本
        binding.host.setText(transaction.host)
        // 获取事务时间戳并格式化为可读的时间字符串
        val timestamp = transaction.requestDate

        // 使用DateFormat将时间戳格式化为本地时间格式
        val formattedTime = DateFormat.getTimeInstance().format(timestamp)

        // 将格式化后的时间文本设置到时间显示视图
        binding.timeStart.text = formattedTime
        // The prefix test ignores case, so "HTTPS" gets the secure style while "http" or any other
        // scheme gets the plain HTTP style.
        val statusStyle = if (!transaction.scheme.startsWith("https", ignoreCase = true)) {
            StatusStyle.HttpStyle()
        }else{
            StatusStyle.HttpsStyle()
        }
        val context = viewHolder.itemView.context
        val sslImage = DrawableHelper.getDrawable(context, statusStyle.iconRes)
        binding.ssl.setImageDrawable(sslImage)
        // The style's color is applied as a tint, so icon shape and color both reflect the scheme.
        binding.ssl.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, statusStyle.colorRes))

        // 获取视图组件引用
        val codeTextView = binding.code
        // responseCode may be null, and the color chain below falls back to defaultColor in that
        // case.
        var responseCode = transaction.responseCode
        val sizeTextView = binding.size
        val durationTextView = binding.duration

        // 如果事务状态为完成，则显示状态码、持续时间、大小
        if (transaction.status == HttpTransaction.a_2.Complete) {
            // 显示HTTP状态码
            codeTextView.text = responseCode.toString()

            // 显示请求持续时间
            durationTextView.text = transaction.tookMs?.toLong()?.let { it.toString() + " ms" }

            // 计算并显示总数据大小(请求大小+响应大小)
            var totalSize = (transaction.requestPayloadSize ?: 0L) + (transaction.responsePayloadSize ?: 0L)
            // Null sizes count as zero: a 1200-byte request with no response size sums to 1200
            // before ByteFormatter formats it.
            sizeTextView.text = ByteFormatter.format(totalSize)
        } else {
            // 事务未完成时，清空相关显示
            codeTextView.text = ""
            // Clearing is needed because holders are recycled and would otherwise keep the values
            // of a previously bound complete row.
            durationTextView.text = ""
            sizeTextView.text = ""
        }
        // 如果事务失败，显示"!!!"符号
        if (transaction.status == HttpTransaction.a_2.Failed) { // 错误/丢失数据的占位符
            // This runs after the complete/incomplete branch, so a failed row shows this marker
            // instead of the cleared code text.
            codeTextView.text = "!!!"
        }

        // 根据事务状态和状态码设置文本颜色
        val parsedColor = if (transaction.status == HttpTransaction.a_2.Failed) { // 错误时使用错误颜色
            errorColor
        } else if (transaction.status == HttpTransaction.a_2.Requested) { // 请求中使用请求状态颜色
            requestedColor
        } else if (responseCode == null) { // 无状态码时使用默认颜色
            defaultColor
        } else if (responseCode >= 500) { // 根据HTTP状态码范围设置相应颜色
            color500
        } else if (responseCode >= 400) {
            color400
        } else if (responseCode >= 300) {
            color300
        } else {
            defaultColor // 默认颜色
        }

        // 将计算出的颜色应用到代码文本和路径文本上
        codeTextView.setTextColor(parsedColor)
        // Path and code share one color, so the whole row signals the status.
        binding.path.setTextColor(parsedColor)
    }

    /**
     * 创建ViewHolder实例
     * 当需要新的ViewHolder时由RecyclerView调用
     * 负责实例化listItemView并创建相应的ViewHolder
     *
     * @param parent 新ViewHolder视图将要被添加到其中的ViewGroup
     * @param viewType 新视图的类型，用于多类型支持
     * @return 创建的TransactionViewHolder实例
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.chucker_list_item_transaction, parent, false)
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = R.id.code
        // id always holds the view currently being looked up. The first null lookup falls through
        // to the throw below, which names that id.
        val code: TextView? = view.findViewById(id)
        if (code != null) {
            id = R.id.duration
            val duration: TextView? = view.findViewById(id)
            if (duration != null) {
                id = R.id.guideline
                if (view.findViewById<Guideline>(id) != null) {
                    id = R.id.host
                    val host: TextView? = view.findViewById(id)
                    if (host != null) {
                        id = R.id.path
                        val path: TextView? = view.findViewById(id)
                        if (path != null) {
                            id = R.id.size
                            val size: TextView? = view.findViewById(id)
                            if (size != null) {
                                id = R.id.ssl
                                val ssl: ImageView? = view.findViewById(id)
                                if (ssl != null) {
                                    id = R.id.timeStart
                                    val timeStart: TextView? = view.findViewById(id)
                                    if (timeStart != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // another root type throws ClassCastException. The
                                        // guideline is checked for presence but not kept in the
                                        // binding.
                                        val binding = ItemTransactionBinding(
                                            view as ConstraintLayout, code, duration, host, path,
                                            size, ssl, timeStart
                                        )
                                        val viewHolder = TransactionViewHolder(binding)
                                        return viewHolder
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

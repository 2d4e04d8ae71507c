package app.msg

/** Shows the message at [position] as read once its detail page has been opened. */
class MarkReadRunnable(private val adapter: MsgAdapter, private val position: Int) : Runnable {
    override fun run() {
        adapter.data[position].isRead = "1"
        adapter.notifyItemChanged(position)
    }
}

package msg

import app.msg.MsgViewModel
import com.xk.doutuan.base.DCBaseResponse

/** Records that the user closed the notice [msgId] (POST ttg/notify/record), as apiRequest runs it. */
class CloseMsgTask(private val viewModel: MsgViewModel, private val msgId: String, continuation: Any?) : suspend () -> DCBaseResponse<String> {
    override suspend fun invoke() = viewModel.closeMsg(msgId)
}

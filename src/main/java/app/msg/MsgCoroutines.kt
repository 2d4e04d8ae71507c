package app.msg

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.mine.msg.MsgInfo

/** Class forms of MsgViewModel's requests that callers hand to apiRequest. */
class ReadFlagCoroutine(private val viewModel: MsgViewModel, continuation: Any?) : suspend () -> DCBaseResponse<MsgInfo> {
    override suspend fun invoke() = viewModel.readFlag()
}

class MessageNotifyCoroutine(private val viewModel: MsgViewModel, continuation: Any?) : suspend () -> DCBaseResponse<MsgInfo> {
    override suspend fun invoke() = viewModel.messageNotify()
}

/*
 * ViewModel that passes each message call straight to MsgApi, plus msgInfo, which runs one list
 * page through BaseViewModel's apiRequest with an error callback.
 */
package app.msg

import app.base.BaseViewModel
import com.cj.common.http.service.HttpManage
import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.base.DCListResponse
import com.xk.doutuan.mine.msg.MsgInfo

class MsgViewModel : BaseViewModel() {

    /**
     * The API is created lazily on first call.
     */
    private val api by lazy { HttpManage.create(MsgApi::class.java) }

    suspend fun messageNotify(): DCBaseResponse<MsgInfo> = api.fetchMessageNotify()

    suspend fun readFlag(): DCBaseResponse<MsgInfo> = api.markAsRead()

    suspend fun messageNotifyList(
        pageNum: Int,
        pageSize: Int
    ): DCBaseResponse<DCListResponse<MsgInfo>> = api.getMessageList(pageNum, pageSize)

    /**
     * msgId is posted as the id form field to record that a notice was closed.
     */
    suspend fun closeMsg(msgId: String): DCBaseResponse<String> = api.recordMessage(msgId)

    /** One page of the message list; onError also gets the failure. */
    fun msgInfo(pageNum: Int, pageSize: Int, onError: (Throwable) -> Unit) =
        apiRequest({ messageNotifyList(pageNum, pageSize) }, onError)
}

/*
 * Exposes the album-switch request as a suspend extension on CommonViewModel and as a
 * function-typed class whose invoke forwards to it.
 */
package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.main.AlbumSwitch

suspend fun CommonViewModel.albumSwitchCoroutine(): DCBaseResponse<AlbumSwitch> =
    CommonViewModel.getApi(this).getAlbumSwitch()

/** Class form handed to apiRequest. */
class AlbumSwitchCoroutine(private val viewModel: CommonViewModel, continuation: Any?) :
    suspend () -> DCBaseResponse<AlbumSwitch> {
    override suspend fun invoke() = viewModel.albumSwitchCoroutine()
}

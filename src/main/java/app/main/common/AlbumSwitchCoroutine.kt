package app.main.common

import com.xk.doutuan.base.DCBaseResponse
import com.xk.doutuan.main.AlbumSwitch

/**
 * Loads the album switch state through this view model's api.
 */
suspend fun CommonViewModel.albumSwitchCoroutine(): DCBaseResponse<AlbumSwitch> =
    CommonViewModel.getApi(this).getAlbumSwitch()

package app.drama.handler

import android.view.View
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import utils.CollectionUtils

class DramaPanelClickHandler(private val activity: DramaHandleActivity) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // Rapid repeat taps are dropped; otherwise the panels reset and the frame dialog opens.
        if (!CollectionUtils.isBusy()) {
            activity.resetState();
            activity.durationDialogLazy.value.show()
        }
    }
}

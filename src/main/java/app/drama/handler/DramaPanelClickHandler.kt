package app.drama.handler

import android.view.View
import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import util.CollectionUtils

class DramaPanelClickHandler(private val activity: DramaHandleActivity) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // Only logged-out users get the reset and the duration dialog; other clicks do nothing.
        if (!CollectionUtils.session.isLoggedIn()) {
            activity.resetState();
            activity.durationDialogLazy.value.show()
        }
    }
}

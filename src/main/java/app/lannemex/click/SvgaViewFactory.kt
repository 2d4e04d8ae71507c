/*
 * Creates a new TransSVGAView for the activity on each call, passing null as its second argument
 * and the layout's model as read at that moment.
 */
package app.lannemex.click

import com.xk.doutuan.dramamaster.activity.DramaHandleActivity
import com.xk.doutuan.dramamaster.view.TransSVGALayout
import com.xk.doutuan.dramamaster.view.TransSVGAView

class SvgaViewFactory(private val context: DramaHandleActivity, private val layout: TransSVGALayout): () -> TransSVGAView {
    override fun invoke(): TransSVGAView = TransSVGAView(context, null,layout.model)
}

/*
 * Waits 100 ms, then adds the empty-detail footer if the fragment's loaded flag is still false,
 * otherwise removes every footer.
 */
package mine.integral.ui

import binding.ViewEmptyIntegralDetailBinding
import kotlinx.coroutines.delay

suspend fun emptyListCoroutine(frg: IntegralFragment, adp: IntegralDetailAdapter) {

    delay(100)
    if (!frg.loaded) {
        val v = ViewEmptyIntegralDetailBinding.inflate(frg.layoutInflater).root
        adp.setFooterView(v)
    } else {
        adp.removeAllFooterView()
    }
}

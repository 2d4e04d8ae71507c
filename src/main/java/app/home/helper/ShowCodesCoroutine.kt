/*
 * After a 100 ms delay, adds an empty-state view as a header if the adapter's list can still
 * scroll up, and otherwise removes every header view.
 */
package app.home.helper

import binding.EmptyStateBinding
import kotlinx.coroutines.delay

internal class ShowCodesCoroutine(
    private val owner: HomeCodeAdapter,
    private val host: CodeListFragment
) {
    suspend fun execute() {
        delay(100)
        if (owner.recyclerView.canScrollVertically(-1)) {
            owner.addHeaderView(EmptyStateBinding.inflate(host.layoutInflater).root)
        } else {
            owner.removeAllHeaderView()
        }
    }
}

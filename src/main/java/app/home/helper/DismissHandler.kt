/*
 * The refund error callback: it only closes the fragment's progress dialog.
 */
package app.home.helper

class DismissHandler(private val fragment: CodeListFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.progressDialog?.dismiss()
    }
}

/*
 * Concrete status carried by StatusViewModel.statusLiveData; adds nothing beyond the code.
 */
package ui.status

class StatusState(code: Int) : StatusCode(code)

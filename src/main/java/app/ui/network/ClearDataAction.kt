/*
 * Zero-argument callback that takes target's MainViewModel and launches
 * ClearThrowablesAction(null) in its viewModelScope.
 */
package app.ui.network

import androidx.lifecycle.viewModelScope
import app.chucker.ui.ClearThrowablesAction
import app.chucker.ui.MainViewModel
import kotlinx.coroutines.launch

class ClearDataAction(val target: DramaLutListener) : Function0<Unit> {

    override fun invoke() {
        val mainViewModel = target.viewModel.value as MainViewModel
        // Because it runs in viewModelScope, the coroutine is cancelled when the view model is
        // cleared.
        mainViewModel.viewModelScope.launch(block = ClearThrowablesAction(null))
    }
}

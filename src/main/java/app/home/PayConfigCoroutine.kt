/*
 * Fetches the payment configuration through the view model's lazily created API service.
 */
package app.home

suspend fun payConfigCoroutine(viewModel: HomeViewModel)  = viewModel.apiService.getPayConfig()

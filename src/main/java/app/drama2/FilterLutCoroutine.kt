/*
 * Suspends to fetch the filter list through the view model's lazily created DramaApi.
 */
package app.drama2

suspend fun DramaViewModel.getFilterLut() = apiService.value.getFilterList()

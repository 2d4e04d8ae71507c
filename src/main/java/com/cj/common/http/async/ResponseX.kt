/*
 * Abstract request result whose requestStatus holds SUCCESS or FAIL alongside data, code and
 * message.
 */
package com.cj.common.http.async

abstract class ResponseX<T> {
    companion object {
        const val SUCCESS = 0
        const val FAIL = 1
    }

    abstract val requestData: T
    abstract val responseCode: Int
    abstract val requestStatus: Int
    abstract val errorMessage: String
}

package com.cj.common.http.async

/**
 * Always reports SUCCESS, response code -1 and an empty error message.
 */
class FullResponse<T> : ResponseX<T>() {
    override val errorMessage: String
        get() = ""

    // The whole response object is handed out as the data.
    @Suppress("UNCHECKED_CAST")
    override val requestData: T
        get() = this as T

    override val requestStatus: Int
        get() = SUCCESS

    override val responseCode: Int
        get() = -1
}

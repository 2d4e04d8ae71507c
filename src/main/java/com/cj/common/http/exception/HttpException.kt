package com.cj.common.http.exception

import java.io.IOException

/** A failure the server reports by its envelope code (or one an interceptor raises). */
class HttpException(val code: Int, override val message: String) : IOException(message)

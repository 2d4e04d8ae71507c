package net.norderel

import java.io.IOException

/** An HTTP status outside 2xx: the server could not answer the request. */
class NetworkException(val code: Int, message: String?) : IOException(message)

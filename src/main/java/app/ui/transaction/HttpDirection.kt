/*
 * Tells apart the request side and the response side of an HTTP exchange.
 */
package app.ui.transaction

internal enum class HttpDirection {
    REQUEST,
    RESPONSE,
}

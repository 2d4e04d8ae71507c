/*
 * Error handler that takes a throwable and discards it without any action.
 */
package app.home

val IgnoreThrowableHandler: (Throwable) -> Unit = { }

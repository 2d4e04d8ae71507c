/*
 * An error callback that drops every Throwable; VideoHandleViewModel uses it as its default
 * onFail.
 */
package app.mill

val IgnoreErrorHandler: (Throwable) -> Unit = {}

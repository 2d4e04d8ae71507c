/*
 * Plain holder for an integer status code; open so StatusState can extend it.
 */
package ui.status

open class StatusCode(val code: Int)

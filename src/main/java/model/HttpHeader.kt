/*
 * Holds one HTTP header as a name and value pair.
 */
package model

import z8.b_2

data class HttpHeader(
        @b_2("name") val name:String,
        @b_2("value") val value:String
)

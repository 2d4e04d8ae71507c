/*
 * Converts a Float to text with Kotlin's toString, so 1.5f gives "1.5".
 */
package app.lannemex.click

class FloatToStringFunction: (Float) -> String {
    override fun invoke(value: Float): String = value.toString()

    companion object{
        val instance = FloatToStringFunction()
    }
}

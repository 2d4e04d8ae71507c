package order.state

/** One bar's background in an OrderFilterState: a colour, a colour resource or a drawable (-1 none). */
data class FilterItem(var color: Int = 0, var colorRes: Int = -1, var drawableRes: Int = -1) {
    /** Back to a transparent background. */
    fun reset() {
        color = 0
        colorRes = -1
        drawableRes = -1
    }
}

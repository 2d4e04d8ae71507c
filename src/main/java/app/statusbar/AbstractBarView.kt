/*
 * Base bar view builder holding the tags used for lookup and a right-side navigation flag.
 */
package app.statusbar

abstract class AbstractBarView(val tags: BarTags, val right: Boolean) : BarViewFactory

/*
 * Pairs an icon with a tint color for each URL scheme: plain HTTP gets the error color and HTTPS
 * the primary color.
 */
package app.ui.transaction

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.chuckerteam.chucker.R

internal sealed class StatusStyle(@DrawableRes val iconRes: Int, @ColorRes val colorRes: Int) {
    class HttpStyle : StatusStyle(R.drawable.chucker_ic_http, R.color.chucker_color_error)
    class HttpsStyle : StatusStyle(R.drawable.chucker_ic_https, R.color.chucker_color_primary)
}

package gallery

import androidx.appcompat.R

/** Window theme of the gallery; Default keeps the manifest's theme, Full is dark without an action bar. */
enum class GalleryTheme(val themeRes: Int) {
    Default(0),
    Full(R.style.Theme_AppCompat_NoActionBar)
}

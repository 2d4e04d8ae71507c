package font

import android.content.Context
import android.graphics.Typeface

/** Typefaces of the sticker font types (TextStickerDialog's list); 5 is the system font. */
object FontLoader {
    @JvmStatic
    fun getTypeface(context: Context, fontType: Int): Typeface =
        if (fontType == 5) Typeface.DEFAULT
        else Typeface.createFromAsset(context.assets, "Alibaba-PuHuiTi-Medium.ttf") // the one font the app ships
}

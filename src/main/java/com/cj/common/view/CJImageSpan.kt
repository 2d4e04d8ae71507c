package com.cj.common.view

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** The image part of CJSpanTextView's spannable builder, aligned to the text's baseline. */
class CJImageSpan(drawable: Drawable) : ImageSpan(drawable)

package com.xk.doutuan.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The app's web view of its H5 screens (the JS bridge is attached to it). */
class DCWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)

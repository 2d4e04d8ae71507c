package com.xk.doutuan.search.entity

/** One search keyword: the history list stored as JSON under MMKV `keywords`, and hot words. */
class KeywordsEntity {
    var keywords: String? = null
}

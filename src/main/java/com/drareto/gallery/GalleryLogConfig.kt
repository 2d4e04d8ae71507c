/*
 * Logging configuration whose enable() always returns true.
 */
package com.drareto.gallery

import com.cj.common.log.CJLogConfig

class GalleryLogConfig : CJLogConfig(){
    override fun enable(): Boolean {
        return true
    }
}

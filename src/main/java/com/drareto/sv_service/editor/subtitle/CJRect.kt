/*
 * Plain holder for a subtitle's position and width, with no height stored.
 */
package com.drareto.sv_service.editor.subtitle

import androidx.annotation.Keep

@Keep
class CJRect {

    var x:Float = 0f
    var y:Float = 0f
    var width:Float = 0f

    constructor() {}
    constructor(x:Float,y:Float,width:Float){
        this.x = x
        this.y = y
        this.width = width
    }
}

/*
 * Feeds ViewUtils.isSceneChanged pairs of flat 4x4 frames: a per-pixel gap of 20 must not count as
 * a cut, and a gap of 180 must.
 */
package com.xk.doutuan.mill

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.opencv.core.Mat
import utils.ViewUtils

/** Segmenting cuts where two neighbouring frames differ as scenes. */
class SceneChangeTest {
    private fun frame(value: Int) = Mat().apply {
        create(4, 4, 0)
        put(0, 0, ByteArray(48) { value.toByte() })
    }

    @Test
    fun cutsOnlyOnALargeDifference() {
        assertFalse(ViewUtils.isSceneChanged(frame(100), frame(120)))
        assertTrue(ViewUtils.isSceneChanged(frame(20), frame(200)))
    }
}

// Stand-in for XBanner's page animation names (com.stx.xhb.androidx, JitPack only).
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default, Alpha, Rotate, Cube, Flip, Accordion, ZoomFade, ZoomCenter, ZoomStack, Stack, Depth, Zoom, Scale
}

package gallery

/** Page transition of the gallery; GalleryActivity maps the ordinal to XBanner's Transformer. */
enum class GalleryPageAnim {
    Default, Alpha, Rotate, Cube, Flip, Accordion, ZoomFade, ZoomCenter, ZoomStack, Stack, Depth, Zoom, Scale
}

package gallery

/** The config of the gallery being opened. */
object Gallery {
    var config: GalleryConfig? = null
}

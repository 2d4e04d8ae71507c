package gallery

import java.io.Serializable

/** Options passed to GalleryActivity; subclasses mark special galleries (VideoDialog's). */
open class GalleryConfig : Serializable

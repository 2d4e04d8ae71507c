package image.picker

/** Receives the file path of the picture ImagePickerFragment's picker returned. */
interface ImagePickerCallback {
    fun onImagePicked(path: String)
}

/*
 * Opens a MediaExtractor on a path, with video and audio track indices starting at -1; without a
 * path, extractor is a 16-slot array and both indices stay 0.
 */
package media

import android.media.MediaExtractor

class TrackExtractor {

    var extractor: Any
    var videoTrackIndex = 0
    var audioTrackIndex = 0

    constructor() {
        // 无路径时只分配16个元素的数组
        extractor = arrayOfNulls<Any>(16)
    }

    constructor(path: String) {
        videoTrackIndex = -1
        audioTrackIndex = -1
        val mediaExtractor = MediaExtractor()
        extractor = mediaExtractor
        mediaExtractor.setDataSource(path)
    }
}

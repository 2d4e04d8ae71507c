package preview

import player.VideoPlayerController

/** The players of the gallery's video pages, by position; player is the one shown. */
object PlayerHolder {
    var player: VideoPlayerController? = null
    val players = HashMap<Int, VideoPlayerController>()
}

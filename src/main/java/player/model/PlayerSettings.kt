/*
 * Keeps a wide set of player, danmaku and video editor settings as mutable properties of one Java
 * Serializable object. Every property has an initial value: numbers mostly start at 0, flags at
 * false, strings and the segment list empty, and a few speed, scale and edge values start at 1.
 * Java serialization derives this class's version id from its shape, so adding, removing or
 * retyping a property makes previously serialized copies fail to deserialize.
 */
package player.model

import com.xk.doutuan.dramamaster.entity.SpeedSegment
import java.io.Serializable

/**
 * 播放器设置项
 *
 */
class PlayerSettings : Serializable{

    /**
     * Counter for the danmaku dialog; the danmaku values on the following lines, through
     * danmakuTranslucentWidth, are Float and start at 0.
     */
    var danmakuDialogShownCount: Int = 0

    var danmakuAlpha: Float = 0f

    var danmakuTextSize: Float = 0f

    var danmakuLetterSpacing: Float = 0f

    var danmakuLineSpacing: Float = 0f

    var danmakuScrollSpeed: Float = 0f

    var danmakuAreaHeight: Float = 0f

    var danmakuAreaAlpha: Float = 0f

    var danmakuOverflowOffset: Float = 0f

    var danmakuTranslucentWidth: Float = 0f

    var chineseScript: Float = 0f

    var splashSkipButtonPosition: Float = 0f

    var splashCountdownMode: Int = 0

    var reconnectMode: Float = 0f

    var playerDensity: Float = 0f

    var playerOrientation: Float = 0f

    var playerTotalTime: Float = 0f

    var fullScreenState: Float = 0f

    var fullScreenWidth: Float = 0f

    var notchHeight: Float = 0f

    var navigationBarHeight: Float = 0f

    var playerAspectRatio: Float = 0f

    var videoType: Int = 0

    var brightness: Float = 0f

    var customBrightness: Float = 0f

    var playerHeight: Float = 0f

    var playerWidth: Float = 0f

    var windowWidth: Float = 0f

    var windowHeight: Float = 0f

    var playAreaHeight: Float = 0f

    var playAreaWidth: Float = 0f

    var backgroundWidth: Float = 0f

    var backgroundHeight: Float = 0f

    var nicknameDialogState: Float = 0f

    var screenLocked: Boolean = false

    /**
     * Starts at 1.0, unlike the Float fields around it that start at 0.
     */
    var lastResolutionScale: Float = 1.0f

    var resolutionIndex: Int = 0

    /**
     * Each instance gets its own list; serializing it fails with NotSerializableException unless
     * every SpeedSegment element is serializable.
     */
    var speedSegments: MutableList<SpeedSegment> = mutableListOf()

    var playerStarted: Boolean = false

    var previousResolution: Int = 0

    var scaleGestureActive: Boolean = false

    var dialogLockState: Int = 0

    var orientationMode: Int = 0

    var lastPlayPosition: Int = 0

    var danmakuEnabled: Boolean = false

    var extraPlayParam: Int = 0

    var seekStartTime: Int = 0

    /**
     * The only Long in this first group; the other time fields here are Int or Float.
     */
    var controlsHideDelay: Long = 0L

    var seekStartPosition: Float = 0f

    var resolutionsLoaded: Boolean = false

    var seekOffsetSeconds: Float = 0f

    var seekStartSpeed: Float = 0f

    var lastClickProgress: Int = 0

    var episodeRatio: Float = 0f

    var episodeScrollOffset: Float = 0f

    var progressEndTime: Float = 0f

    var progressDeltaRatio: Float = 0f

    /**
     * jumpSpeed and jumpSpeedRatio start at 1.0 while jumpSpeedOffset between them starts at 0.
     */
    var jumpSpeed: Float = 1.0f

    var progressBeforeJump: Float = 0f

    var progressJumped: Boolean = false

    var jumpSpeedOffset: Float = 0f

    var jumpSpeedRatio: Float = 1.0f

    var speedByPercent: Boolean = false

    var speedByBuffer: Boolean = false

    var switchingSubStream: Boolean = false

    var needSwitchSubStream: Boolean = false

    var subStreamSwitchProgress: Float = 0f

    var callbackDebugValue: Float = 0f

    var lockedPlayState: Float = 0f

    var lockedPlayProgress: Float = 0f

    /**
     * Non-null String, so an unset value is empty rather than null.
     */
    var skinTipText: String = ""

    var dragToTime: String = ""

    var pointsEnabled: Boolean = false

    var viewAngleX: Float = 0f

    var viewAngleY: Float = 0f

    var viewAngleZ: Float = 0f

    var hdrLevel: Float = 0f

    var surroundChannel: Int = 0

    var surroundVolume: Float = 0f

    var surroundSyncOffset: Float = 0f

    var fadeDuration: Float = 0f

    var soundEnabled: Boolean = false

    var projectVersion: String = ""

    // The drama editor's export settings: DramaOutputCallback and JoinVideoActivityV2 write them,
    // DramaVideoProcessor and DecoderCallback read them.
    var mirrored = false
    /**
     * The only non-zero default in this block besides picInPicRight, picInPicBottom, fadeInRate
     * and picInPicExtraScale.
     */
    var speed = 1f
    var colorIndex = 0
    var reversed = false
    var volumeLevel = 0
    var muted = false
    /**
     * Inferred as Int from 0, whereas the mask and picture-in-picture edges below are Float.
     */
    var cropLeft = 0
    var cropTop = 0
    var headProgress = 0
    var stabilized = false
    var filterIndex = 0
    var maskIndex = 0
    /**
     * Inferred as Long from 0L, the only Long in this block.
     */
    var durationMillis = 0L
    var keyframeExtract = false
    var trimEnabled = false
    var trackType = 0
    var saturation = 0f
    var sharpness = 0f
    var warmth = 0f
    var tint = 0f
    var vignette = 0f
    var grain = 0f
    var hueShift = 0f
    var exposure = 0f
    var gamma = 0f
    var shadows = 0f
    var highlights = 0f
    /**
     * fadeIn is Int while fadeOut is Float, so values cannot move between them without conversion.
     */
    var fadeIn = 0
    var fadeOut = 0f
    var startOffset = 0f
    var endOffset = 0f
    var sl2StartY = 0f
    var sl2Height = 0f
    var sl2Level = 0f
    var sl3StartY = 0f
    var sl3Height = 0f
    var sl3Level = 0f
    /**
     * Typed Int from its initial 0, not Boolean like isSlimMode.
     */
    var slimWaistEnabled = 0
    var sw1StartX = 0f
    var sw1StartY = 0f
    var sw1Width = 0f
    var positionX = 0f
    var positionY = 0f
    var scaleX = 0f
    var scaleY = 0f
    var rotation = 0f
    var alpha = 0f
    var pivotX = 0f
    var pivotY = 0f
    var loop = false
    var blurAmount = 0f
    var contrast = 0f
    var ldProportion = 0f
    var bhdProportion = 0f
    var swProportion = 0f
    var jzProportion = 0f
    var title = ""
    var sourcePath = ""
    var isSlimMode = false
    var maskLeft = 0f
    var maskTop = 0f
    var maskRight = 0f
    var maskBottom = 0f
    var maskType = 0
    var maskLevel = 0f
    var svgaX = 0f
    var svgaY = 0f
    var hasMedia = false
    var subtitleText = ""
    var picInPicLeft = 0f
    var picInPicTop = 0f
    /**
     * Right and bottom start at 1 while left and top start at 0.
     */
    var picInPicRight = 1f
    var picInPicBottom = 1f
    var fadeInRate = 1f
    var picInPicExtraScale = 1f
    var switchOne = false
}

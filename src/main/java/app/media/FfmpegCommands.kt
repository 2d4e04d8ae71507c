package app.media

import java.util.Locale
import java.util.regex.Pattern

object FfmpegCommands {
    /**
     * 构建缩放视频的ffmpeg命令
     */
    object ScaleCommandBuilder {

        /**
         * 构建按目标尺寸缩放视频的ffmpeg命令
         * @param width 目标宽度（像素）
         * @param height 目标高度（像素）
         * @param inputPath 输入视频路径
         * @param outputPath 输出视频路径
         * @return ffmpeg命令字符串数组
         */
        fun buildScaleCommand(
            width: Int,
            height: Int,
            inputPath: String,
            outputPath: String
        ): Array<String> {
            // Example: 1280, 720, in.mp4, out.mp4 gives "ffmpeg -i in.mp4 -b:v 0 -vf
            // scale=1280:720 -threads 5 out.mp4 -hide_banner".
            val cmd = String.format(
                Locale.US,
                "ffmpeg -i %s -b:v 0 -vf scale=%d:%d -threads 5 %s -hide_banner",
                inputPath,
                width,  // 宽度用%d
                height, // 高度用%d
                outputPath
            )
            // The string is split on single spaces, so input and output paths must not contain
            // spaces.
            return cmd.split(Pattern.compile(" ").toRegex())
                .toTypedArray()
        }
    }


    var timeoutMillis = 5000
}

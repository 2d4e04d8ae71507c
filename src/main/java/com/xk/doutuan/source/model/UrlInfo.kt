/*
 * Holds one template or material file entry: its ids, file path, numeric file type, and download
 * and allocation counters, plus flags for selection, download display and visibility. It is
 * Serializable, so a whole instance can go through Java serialization, and @Keep stops shrinking
 * from removing or renaming the class.
 */
package com.xk.doutuan.source.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class UrlInfo : Serializable {

    /**
     * Delegates with an empty path and type 0, which lies outside the documented file types 1 to
     * 5.
     */
    constructor() : this("", 0)

    constructor(fileAddress: String, type: Int) {
        this.fileAddress = fileAddress
        this.type = type
    }

    /**
     * 模版id
     */
    var id: String? = null

    /**
     * 模版id/素材id
     */
    var materialId: String? = null

    var groupId: String? = null

    /**
     * 模版id
     */
    var moduleId: String? = null

    /**
     * moduleTitle and moduleUpdateTime are read-only and start as empty strings, and neither
     * constructor sets them.
     */
    val moduleTitle: String = ""

    /**
     * 素材上传更新时间
     */
    val moduleUpdateTime: String = ""

    /**
     * 素材文件路径
     */
    var fileAddress: String = ""

    /**
     * 模板状态。0：未完成，1：完成
     */
    var isDownload: Int? = 0

    /**
     * 文件类型：1：图片，2：视频，3：音频，4：歌词，5：字体
     */
    var type: Int = 0

    /**
     * 模板所属项目管理id
     */
    var manageId: String? = null

    /**
     * 模板下载次数
     */
    var downloadNumber: Int? = 0

    /**
     * 模板可分配次数
     */
    var allocateNumber: Int? = 0

    /**
     * 是否已分配 0：未分配，1：已分配
     */
    var isAssign: Int? = 0

    /**
     * 分配时间
     */
    var allocateTime: String? = null

    /**
     * 选择是否分配模板
     */
    var isSelect = false

    /**
     * 选择需要显示的
     */
    var isShowDownload = false

    /**
     * 是否显示
     */
    var isVisible = false
}

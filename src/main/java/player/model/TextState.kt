package player.model

/**
 * 文本框状态
 */
class TextState {

    /**
     * 文本内容
     */
    var text = ""

    /**
     * 是否可见
     */
    var visible = false
}

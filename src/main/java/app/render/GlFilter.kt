package app.render

/** One GL layer of a renderer: given its texture and the surface size, draws itself each frame. */
interface GlFilter {
    fun setTextureId(textureId: Int)

    fun setSize(width: Int, height: Int)

    fun draw()
}

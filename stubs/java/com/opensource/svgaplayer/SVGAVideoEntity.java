// Stand-in for SVGAPlayer's parsed animation (com.opensource.svgaplayer, JitPack only): keeps only
// the movie's frame rate and frame count; no shapes or images are decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** Frames per second; callers rewrite it by reflection to change the speed. */
    public int FPS;
    public int frames;

    public SVGAVideoEntity(int fps, int frames) {
        this.FPS = fps;
        this.frames = frames;
    }
}

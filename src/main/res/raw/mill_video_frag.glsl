#extension GL_OES_EGL_image_external : require
precision mediump float;
// The decoded frame (uTexture), graded by a 512x512 LUT (8x8 tiles of 64 levels) when
// isOpenFilter is 1, and blended into the picture bTexture by progress when t_type is set.
uniform samplerExternalOES uTexture;
uniform sampler2D s_LutTexture;
uniform sampler2D bTexture;
uniform int isOpenFilter;
uniform float lutProportion;
uniform int t_type;
uniform float progress;
varying vec2 vCoordinate;

vec4 lut(vec4 color) {
    float blue = color.b * 63.0;
    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    vec2 inner = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;
    vec4 c1 = texture2D(s_LutTexture, q1 * 0.125 + inner);
    vec4 c2 = texture2D(s_LutTexture, q2 * 0.125 + inner);
    return vec4(mix(c1, c2, fract(blue)).rgb, color.a);
}

void main() {
    vec4 color = texture2D(uTexture, vCoordinate);
    if (isOpenFilter == 1) {
        color = mix(color, lut(color), lutProportion);
    }
    if (t_type != 0) {
        color = mix(color, texture2D(bTexture, vCoordinate), progress);
    }
    gl_FragColor = color;
}

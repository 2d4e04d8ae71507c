precision mediump float;
// BorderLutFilter: the picture's part picLeft..picRight, picTop..picBottom (fractions of the bitmap)
// fills the cell left..right, top..bottom of the frame, mirrored when flip is set; outside the cell
// the layer is clear. With a LUT (a 512x512 image of 8x8 tiles of a 64-step colour cube) the colour
// is looked up and mixed in by intensity.
uniform sampler2D uTexture;
uniform sampler2D uLut;
uniform float left;
uniform float top;
uniform float right;
uniform float bottom;
uniform vec4 picBorder;
uniform float flip;
uniform float intensity;
varying vec2 vCoordinate;

vec4 lut(vec4 color) {
    float blue = color.b * 63.0;
    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    vec2 t = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;
    vec4 c1 = texture2D(uLut, q1 * 0.125 + t);
    vec4 c2 = texture2D(uLut, q2 * 0.125 + t);
    return mix(c1, c2, fract(blue));
}

void main() {
    if (vCoordinate.x < left || vCoordinate.x > right || vCoordinate.y < top || vCoordinate.y > bottom || right <= left || bottom <= top) {
        gl_FragColor = vec4(0.0);
        return;
    }
    float u = (vCoordinate.x - left) / (right - left);
    float v = (vCoordinate.y - top) / (bottom - top);
    if (flip > 0.5) u = 1.0 - u;
    vec4 color = texture2D(uTexture, vec2(mix(picBorder.x, picBorder.z, u), mix(picBorder.y, picBorder.w, v)));
    if (intensity > 0.0) color = vec4(mix(color.rgb, lut(color).rgb, intensity), color.a);
    gl_FragColor = color;
}

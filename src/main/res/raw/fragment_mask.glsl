precision mediump float;
// Darkens what lies outside the mask at mask_level: 1 line (below mask_top), 2 mirror (outside
// mask_left..mask_right), 3 rectangle (outside the four edges).
uniform sampler2D uTexture;
uniform int maskType;
uniform float mask_left;
uniform float mask_top;
uniform float mask_right;
uniform float mask_bottom;
uniform float mask_level;
varying vec2 vCoordinate;
void main() {
    vec2 p = vec2(vCoordinate.x, 1.0 - vCoordinate.y);
    bool outside = false;
    if (maskType == 1) outside = p.y > mask_top;
    else if (maskType == 2) outside = p.x < mask_left || p.x > mask_right;
    else if (maskType == 3) outside = p.x < mask_left || p.x > mask_right || p.y < mask_top || p.y > mask_bottom;
    gl_FragColor = outside ? vec4(0.0, 0.0, 0.0, mask_level) : vec4(0.0);
}

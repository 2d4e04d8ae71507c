precision mediump float;
// Tilt compensation: the tilted frame leaves x_offset / y_offset of the view uncovered at the
// sides; those bands are filled black.
uniform sampler2D uTexture;
uniform float x_offset;
uniform float y_offset;
varying vec2 vCoordinate;
void main() {
    bool inside = vCoordinate.x >= x_offset && vCoordinate.x <= 1.0 - x_offset
        && vCoordinate.y >= y_offset && vCoordinate.y <= 1.0 - y_offset;
    gl_FragColor = inside ? vec4(0.0) : vec4(0.0, 0.0, 0.0, 1.0);
}

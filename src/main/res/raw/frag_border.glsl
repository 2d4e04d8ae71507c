precision mediump float;
// BorderLayer: the picture fills the frame left..right, top..bottom (fractions of the quad);
// outside it the layer is clear. alpha scales the picture's own alpha.
uniform sampler2D uTexture;
uniform float left;
uniform float top;
uniform float right;
uniform float bottom;
uniform float alpha;
varying vec2 vCoordinate;

void main() {
    float x0 = min(left, right), x1 = max(left, right);
    float y0 = min(top, bottom), y1 = max(top, bottom);
    if (vCoordinate.x < x0 || vCoordinate.x > x1 || vCoordinate.y < y0 || vCoordinate.y > y1 || x1 <= x0 || y1 <= y0) {
        gl_FragColor = vec4(0.0);
        return;
    }
    vec4 color = texture2D(uTexture, vec2((vCoordinate.x - x0) / (x1 - x0), (vCoordinate.y - y0) / (y1 - y0)));
    gl_FragColor = vec4(color.rgb, color.a * alpha);
}

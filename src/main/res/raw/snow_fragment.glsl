precision mediump float;
// The sticker image repeated count times across the surface, keeping its aspect when ratio is 0.
uniform sampler2D uTexture;
uniform float count;
uniform float ratio;
uniform float surfaceWidth;
uniform float surfaceHeight;
varying vec2 vCoordinate;
void main() {
    float n = max(count, 1.0);
    float aspect = ratio > 0.0 ? ratio : surfaceWidth / max(surfaceHeight, 1.0);
    vec2 cell = fract(vec2(vCoordinate.x * n, vCoordinate.y * n / aspect));
    gl_FragColor = texture2D(uTexture, cell);
}

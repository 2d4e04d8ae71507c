precision mediump float;
// The butterfly (or flying text) image drawn in a textRectWidth x textRectHeight box centred on
// centerX, centerY (surface pixels), flipped to face its flight quadrant, at effectalpha.
uniform sampler2D uTexture;
uniform float centerX;
uniform float centerY;
uniform float surfaceWidth;
uniform float surfaceHeight;
uniform float textRectWidth;
uniform float textRectHeight;
uniform float effectalpha;
uniform int quadrant;
varying vec2 vCoordinate;
void main() {
    vec2 px = vec2(vCoordinate.x * surfaceWidth, (1.0 - vCoordinate.y) * surfaceHeight);
    vec2 local = (px - vec2(centerX, centerY)) / vec2(textRectWidth, textRectHeight) + 0.5;
    if (local.x < 0.0 || local.x > 1.0 || local.y < 0.0 || local.y > 1.0) {
        gl_FragColor = vec4(0.0);
    } else {
        if (quadrant == 2 || quadrant == 3) local.x = 1.0 - local.x;
        vec4 color = texture2D(uTexture, local);
        gl_FragColor = vec4(color.rgb, color.a * effectalpha);
    }
}

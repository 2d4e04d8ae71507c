precision mediump float;
// Pane ("matrix") effect of PaneRenderer: with isOpenMatrix set the picture is shown in five
// columns of the given widths and left paddings (fractions of the width), else as it is.
uniform sampler2D uTexture;
uniform int isOpenMatrix;
uniform float proportion;
uniform float oneWidth, twoWidth, threeWidth, fourWidth, fiveWidth;
uniform float onePadding, twoPadding, threePadding, fourPadding, fivePadding;
varying vec2 vCoordinate;

vec4 pane(float x, float start, float width) {
    return texture2D(uTexture, vec2((x - start) / width, vCoordinate.y));
}

void main() {
    if (isOpenMatrix == 0) {
        gl_FragColor = texture2D(uTexture, vCoordinate);
        return;
    }
    float x = vCoordinate.x;
    float s1 = onePadding;
    float s2 = s1 + oneWidth + twoPadding;
    float s3 = s2 + twoWidth + threePadding;
    float s4 = s3 + threeWidth + fourPadding;
    float s5 = s4 + fourWidth + fivePadding;
    vec4 color = vec4(0.0);
    if (x >= s1 && x < s1 + oneWidth) color = pane(x, s1, oneWidth);
    else if (x >= s2 && x < s2 + twoWidth) color = pane(x, s2, twoWidth);
    else if (x >= s3 && x < s3 + threeWidth) color = pane(x, s3, threeWidth);
    else if (x >= s4 && x < s4 + fourWidth) color = pane(x, s4, fourWidth);
    else if (x >= s5 && x < s5 + fiveWidth) color = pane(x, s5, fiveWidth);
    gl_FragColor = mix(texture2D(uTexture, vCoordinate) * proportion, color, color.a);
}

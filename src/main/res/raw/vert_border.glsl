attribute vec4 aPosition;
attribute vec2 aCoordinate;
uniform mat4 rMatrix;
varying vec2 vCoordinate;

void main() {
    gl_Position = rMatrix * aPosition;
    vCoordinate = aCoordinate;
}

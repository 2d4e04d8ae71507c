attribute vec4 aPosition;
attribute vec4 aCoordinate;
uniform mat4 uMatrix;
uniform mat4 rMatrix;
varying vec2 vCoordinate;
void main() {
    gl_Position = uMatrix * aPosition;
    vCoordinate = (rMatrix * aCoordinate).xy;
}

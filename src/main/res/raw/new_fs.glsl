precision mediump float;
uniform sampler2D uTexture;
uniform sampler2D bTexture;
uniform float progress;
uniform int t_type;
uniform float m_alpha;
uniform float from_width;
uniform float from_height;
uniform float width;
uniform float height;
uniform float mWorldWidth;
uniform float mWorldHeight;
uniform float angle;
uniform int isOpenBeauty;
uniform float beautyProportion;
uniform int isSlimBody;
uniform float sb1_startx; uniform float sb1_starty; uniform float sb1_width; uniform float sb1_height; uniform float sb1_level;
uniform float sb2_startx; uniform float sb2_starty; uniform float sb2_width; uniform float sb2_height; uniform float sb2_level;
uniform float sb_dim_level;
uniform int isSlimLeg;
uniform float sl1_starty; uniform float sl1_height; uniform float sl1_level;
uniform float sl2_starty; uniform float sl2_height; uniform float sl2_level;
uniform float sl3_starty; uniform float sl3_height; uniform float sl3_level;
uniform float sl4_starty; uniform float sl4_height; uniform float sl4_level;
uniform int isSlimWaist;
uniform float sw1_startx; uniform float sw1_starty; uniform float sw1_width; uniform float sw1_height; uniform float sw1_level;
uniform float sw2_startx; uniform float sw2_starty; uniform float sw2_width; uniform float sw2_height; uniform float sw2_level;
uniform float sw3_startx; uniform float sw3_starty; uniform float sw3_width; uniform float sw3_height; uniform float sw3_level;
uniform float sw4_startx; uniform float sw4_starty; uniform float sw4_width; uniform float sw4_height; uniform float sw4_level;
uniform float mContrastP;
uniform float mRHP;
uniform float mLDP;
uniform float mBHDP;
uniform float mSWP;
uniform float mJZP;
uniform sampler2D s_LutTexture1;
uniform sampler2D s_LutTexture2;
uniform float lutProportion1;
uniform float lutProportion2;
varying vec2 vCoordinate;
vec4 src(vec2 uv) { return texture2D(uTexture, uv); }
// Slimming: a body box squeezes toward its vertical centre line, a leg band stretches, a waist
// ellipse pinches toward its centre. Levels arrive in slider units (about -50..50).
vec2 bodyWarp(vec2 p, float sx, float sy, float w, float h, float level) {
    if (level == 0.0 || w <= 0.0 || h <= 0.0 || p.x < sx || p.x > sx + w || p.y < sy || p.y > sy + h) return p;
    float cx = sx + w * 0.5;
    float d = abs(p.x - cx) / (w * 0.5);
    p.x = cx + (p.x - cx) * (1.0 + level * 0.006 * (1.0 - d));
    return p;
}
vec2 legWarp(vec2 p, float sy, float h, float level) {
    if (level == 0.0 || h <= 0.0 || p.y < sy || p.y > sy + h) return p;
    float t = (p.y - sy) / h;
    p.y = sy + h * (t - level * 0.004 * t * (1.0 - t));
    return p;
}
vec2 waistWarp(vec2 p, float sx, float sy, float w, float h, float level) {
    if (level == 0.0 || w <= 0.0 || h <= 0.0) return p;
    vec2 c = vec2(sx + w * 0.5, sy + h * 0.5);
    vec2 d = (p - c) / vec2(w * 0.5, h * 0.5);
    float r = dot(d, d);
    if (r >= 1.0) return p;
    return c + (p - c) * (1.0 + level * 0.006 * (1.0 - r));
}
vec2 warp(vec2 uv) {
    vec2 p = vec2(uv.x, 1.0 - uv.y);
    float a = radians(angle);
    p = vec2(0.5) + mat2(cos(a), sin(a), -sin(a), cos(a)) * (p - vec2(0.5));
    if (isSlimBody == 1) {
        p = bodyWarp(p, sb1_startx, sb1_starty, sb1_width, sb1_height, sb1_level);
        p = bodyWarp(p, sb2_startx, sb2_starty, sb2_width, sb2_height, sb2_level);
    }
    p.x = 0.5 + (p.x - 0.5) * (1.0 + sb_dim_level * 0.004);
    if (isSlimLeg == 1) {
        p = legWarp(p, sl1_starty, sl1_height, sl1_level);
        p = legWarp(p, sl2_starty, sl2_height, sl2_level);
        p = legWarp(p, sl3_starty, sl3_height, sl3_level);
        p = legWarp(p, sl4_starty, sl4_height, sl4_level);
    }
    if (isSlimWaist == 1) {
        p = waistWarp(p, sw1_startx, sw1_starty, sw1_width, sw1_height, sw1_level);
        p = waistWarp(p, sw2_startx, sw2_starty, sw2_width, sw2_height, sw2_level);
        p = waistWarp(p, sw3_startx, sw3_starty, sw3_width, sw3_height, sw3_level);
        p = waistWarp(p, sw4_startx, sw4_starty, sw4_width, sw4_height, sw4_level);
    }
    return vec2(p.x, 1.0 - p.y);
}
// An 8x8 grid of 64x64 tiles (512x512 lookup image).
vec3 lut(sampler2D table, vec3 c) {
    float blue = c.b * 63.0;
    vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    vec2 t = vec2(0.5 / 512.0) + vec2((63.0 / 512.0) * c.r, (63.0 / 512.0) * c.g);
    vec3 a = texture2D(table, q1 * 0.125 + t).rgb;
    vec3 b = texture2D(table, q2 * 0.125 + t).rgb;
    return mix(a, b, fract(blue));
}
vec3 adjust(vec3 c) {
    c = (c - 0.5) * (1.0 + mContrastP) + 0.5;
    c += mLDP;
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    c = mix(vec3(grey), c, 1.0 + mBHDP);
    c.r += mSWP * 0.1;
    c.b -= mSWP * 0.1;
    return clamp(c, 0.0, 1.0);
}
void main() {
    vec2 uv = warp(vCoordinate);
    vec2 texel = vec2(1.0 / max(width, 1.0), 1.0 / max(height, 1.0));
    vec4 color = src(uv);
    vec3 around = (src(uv + vec2(texel.x, 0.0)).rgb + src(uv - vec2(texel.x, 0.0)).rgb
        + src(uv + vec2(0.0, texel.y)).rgb + src(uv - vec2(0.0, texel.y)).rgb) * 0.25;
    vec3 c = color.rgb;
    if (isOpenBeauty == 1) c = mix(c, around, beautyProportion);
    c = mix(c, around, mJZP);
    c += (c - around) * mRHP * 2.0;
    c = adjust(c);
    if (lutProportion1 > 0.0) c = mix(c, lut(s_LutTexture1, c), lutProportion1);
    if (lutProportion2 > 0.0) c = mix(c, lut(s_LutTexture2, c), lutProportion2);
    vec4 now = vec4(c, color.a * m_alpha);
    vec4 before = texture2D(bTexture, vCoordinate);
    // Transition from the previous image: 1 fades, 2 wipes left to right, 3 zooms out of it.
    if (progress < 1.0) {
        if (t_type == 2) now = vCoordinate.x < progress ? now : before;
        else if (t_type == 3) now = mix(texture2D(bTexture, (vCoordinate - 0.5) / (1.0 + progress) + 0.5), now, progress);
        else now = mix(before, now, progress);
    }
    gl_FragColor = now;
}

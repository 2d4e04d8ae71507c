// Stand-in for the Tencent UGC SDK's constants (com.tencent.liteav:LiteAVSDK_UGC, not served).
package com.tencent.ugc;

public final class TXVideoEditConstants {
    private TXVideoEditConstants() {
    }

    public static final class TXVideoInfo {
        /** The file's bitrate in kbit/s. */
        public int bitrate;
    }
}

// Stand-in for the Douyin open SDK (share service, not served): the share request and its answer
// (type 3 and 4).
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Share {
    private Share() {
    }

    public static final class Request extends BaseReq {
        public MediaContent mMediaContent;
        public String shareId;
        public ShareParam shareParam;
        /** Shares the images as one album (needs supportsImageAlbum()). */
        public boolean isImageAlbum;
        /** Carries shareParam's title. */
        public boolean hasTitle;

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("douyin_sdk.share.id", shareId);
            // Only the image paths of an album object are put in the bundle; the real Douyin SDK's
            // share request can also carry other media, such as video.
            if (mMediaContent != null && mMediaContent.mMediaObject != null) {
                bundle.putStringArrayList("douyin_sdk.share.images", mMediaContent.mMediaObject.imagePaths);
            }
            bundle.putBoolean("douyin_sdk.share.album", isImageAlbum);
            if (hasTitle && shareParam != null && shareParam.titleObject != null) {
                bundle.putString("douyin_sdk.share.title", shareParam.titleObject.title);
            }
        }
    }

    public static final class Response extends BaseResp {
        @Override
        public int getType() {
            return 4;
        }
    }
}

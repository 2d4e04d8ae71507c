// Stand-in for the Douyin open SDK (share service, not served): what a share request carries.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public ImageAlbumObject mMediaObject;
}

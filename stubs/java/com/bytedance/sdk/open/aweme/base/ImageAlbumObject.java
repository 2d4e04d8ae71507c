// Stand-in for the Douyin open SDK (share service, not served): images shared as one album.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageAlbumObject {
    public final ArrayList<String> imagePaths;
    public final boolean isImageAlbum;

    public ImageAlbumObject(ArrayList<String> imagePaths, boolean isImageAlbum) {
        this.imagePaths = imagePaths;
        this.isImageAlbum = isImageAlbum;
    }
}

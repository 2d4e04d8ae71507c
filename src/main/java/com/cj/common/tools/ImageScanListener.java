/*
 * Forwards each media-scan completion to CJImageUtils.Companion.handleScanCompleted, with the URI
 * first and the path second.
 */
package com.cj.common.tools;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ImageScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String p, Uri uri) {
        CJImageUtils.Companion.handleScanCompleted(uri, p);
    }
}

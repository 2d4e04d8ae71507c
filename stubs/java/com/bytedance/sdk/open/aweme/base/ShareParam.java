// Stand-in for the Douyin open SDK (share service, not served): extra share parameters.
package com.bytedance.sdk.open.aweme.base;

public class ShareParam {
    public TitleObject titleObject;
}

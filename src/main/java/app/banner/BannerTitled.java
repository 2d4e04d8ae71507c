package app.banner;

/**
 * Titles may be null; EmptyBannerTitle always returns null.
 */
public interface BannerTitled {

    /**
     * 返回 Banner 标题
     */
    public String getXBannerTitle();

    /**
     * 返回 Banner 图片地址; null where an item has none
     */
    default String getXBannerUrl() {
        return null;
    }
}

package app.banner;

/**
 * Titles may be null; EmptyBannerTitle always returns null.
 */
public interface BannerTitled {

    /**
     * 返回 Banner 标题
     */
    public String getXBannerTitle();

    /** Image of the banner page (the XBanner stand-in loads it). */
    default String getXBannerUrl() { return null; }
}

/*
 * Null-object BannerTitled: the title is always null, and so is the URL from the interface
 * default.
 */
package app.banner;

public final class EmptyBannerTitle implements BannerTitled {

    @Override
    public String getXBannerTitle() {
        return null;
    }

}

/*
 * Width and height for one position of the banner-native groups.
 */
package ads.core;

public class BannerSize {
    public int width;
    public int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

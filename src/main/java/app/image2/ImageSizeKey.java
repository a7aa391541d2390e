/*
 * Value key for an image request: url, width and height are joined as url_width_height into key,
 * and equality compares only that string.
 */
package app.image2;

public class ImageSizeKey {
    public String url;
    public int width;
    public int height;
    public final String key;

    public ImageSizeKey(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.key = url + "_" + width + "_" + height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ImageSizeKey)) {
            return false;
        }
        ImageSizeKey other = (ImageSizeKey) obj;
        return this.key.equals(other.key);
    }
}

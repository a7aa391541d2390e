/*
 * Callback interface reporting an image string together with an integer scan count.
 */
package app.callbacks;

public interface ImageScanListener {
    void onImageScan(String image, int scanCount);
}

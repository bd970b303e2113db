/* Stand-in for the Banner library's ImageLoader (com.youth.banner 1.4 API, not served by any
 * registry): pages are ImageViews; the app supplies displayImage (e.g. through Glide). */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}

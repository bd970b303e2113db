/* Stand-in for the Banner library's ImageLoaderInterface (com.youth.banner 1.4 API, not served by any
 * registry): makes the view of one page and shows an image source in it. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}

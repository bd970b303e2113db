/* Stand-in for the Banner library's BannerConfig (com.youth.banner 1.4 API, not served by any
 * registry): the style and indicator gravity values Banner takes. */
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {
    /** Style: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** Style: a row of dots, the current page's dot highlighted. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: centred along the bottom. */
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
}

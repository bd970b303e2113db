/*
 * A Dialog without a title bar and with a transparent window background, so its look comes
 * entirely from the content the caller sets.
 */
package com.jalsara.yezhu.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题、透明背景的对话框，内容由调用者设置
 */
public class MyDialog extends Dialog {

    public MyDialog(Activity activity) {
        super(activity);
        // A window feature must be requested before any content is set, which is why this call
        // sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

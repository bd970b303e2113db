/*
 * Shows full-screen dialogs, mainly a loading view, while tracking one at a time: the static
 * dialog field holds the latest, show dismisses it before making a replacement, and the
 * no-argument closeDialog dismisses and clears it. Both of these synchronize on the class so calls
 * from other threads do not interleave.
 */
package com.jalsara.yezhu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsara.yezhu.R;

public class DialogUtile {
    private static Dialog dialog;

    public static Dialog showLoading(Context context) {
        // A null context yields null, so callers must handle a null result; the message overload
        // has no such check.
        if (context == null) {
            return null;
        }
        return show(context, R.style.custom_dialog_style, 0,
                ViewUtils.getLayout(context, R.layout.dialog_ly), Gravity.CENTER, true);

    }

    public static Dialog showLoading(Context context, String message) {
        View view = ViewUtils.getLayout(context, R.layout.dialog_ly);
        // The content text is made visible only here, because a message is supplied; the plain
        // overload leaves it as the layout defines it.
        TextView text = (TextView) view.findViewById(R.id.tv_content);
        text.setVisibility(View.VISIBLE);
        text.setText(message);
        return show(context, R.style.custom_dialog_style, 0,
                view, Gravity.CENTER, true);
    }


    public static synchronized Dialog show(Context context, int theme, int anim, View view, int gravity,
                              boolean cancelable) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, theme);

        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Window window = dialog.getWindow();
        // MATCH_PARENT in both dimensions makes the window fill the screen, and gravity then
        // places the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(gravity);
        // An anim of 0, as both showLoading overloads pass, keeps the theme's window animations.
        if (anim > 0) {
            window.setWindowAnimations(anim);
        }
        if (!(context instanceof Activity)) {
            // 非Activity的context需要系统窗口类型才能显示
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
        if (cancelable) {
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A key event is consumed only when its action code equals 4; all others reach
                    // the dialog's own handling, which with setCancelable(true) lets the back key
                    // dismiss it.
                    return event.getAction() == 4;
                }
            });
        }

        return dialog;
    }

    /**
     * Dismisses only the given dialog and leaves the static field set, so the next show calls
     * dismiss on it again.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭全局dialog（请求回调在 OkHttp 的线程里并发调用，与 show 互斥）
     */
    public static synchronized void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

/*
 * Builds and shows the app's dialogs on MyDialog windows with transparent backgrounds: a message
 * with two buttons, a paged confirm flow, a blank blocking overlay and a "processing" dialog with
 * three animated dots. No button handler dismisses its dialog; each hands the dialog to the
 * caller's OnDialogClick or ProcessBack, which must close it. The static dialog field is
 * overwritten by each showDialog, showConfirmDialog or showProcessDialog call. The overlay stays
 * in emptyDialog until hideEmptyDialog clears it.
 */
package com.jalsara.yezhu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsara.yezhu.R;
import com.jalsara.yezhu.adapter.DialogPagerAdapter;
import com.jalsara.yezhu.fragment.DialogBaseFragment;
import com.jalsara.yezhu.view.MyDialog;
import com.jalsara.yezhu.view.NoScrollViewPager;

import java.util.List;

/*
 * Dialog使用封装
 */

public class DialogUtils {
    /**
     * Shared by showDialog, showConfirmDialog and showProcessDialog; each call replaces it, so the
     * click callbacks are given the dialog their own call showed.
     */
    private static Dialog dialog;
    /**
     * Blank overlay from showEmptyDialog, kept so hideEmptyDialog can dismiss it; a second
     * showEmptyDialog overwrites it, so only the latest overlay is reachable.
     */
    private static MyDialog emptyDialog;

    /**
     * Throws even when reached through reflection, so the class holds only static helpers.
     */
    private DialogUtils() throws Exception {
        throw new Exception("???");
    }

    /*
     *  一个操作框
     *  返回的 dialog 不要提前进行销毁操作
     */
    public static void showDialog(Activity activity, String msg, final OnDialogClick clickListener) {
        // The layout used here puts the message in tv_dialog_msg and the two buttons in
        // tv_dialog_conform and tv_dialog_cancel.
        dialog = new MyDialog(activity);
        final Dialog shown = dialog;
        // Only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog);
        final TextView tvDialogMsg = dialog.findViewById(R.id.tv_dialog_msg);
        final TextView tvDialogConform = dialog.findViewById(R.id.tv_dialog_conform);
        TextView tvDialogCancel = dialog.findViewById(R.id.tv_dialog_cancel);
        tvDialogConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onConfirm(shown);
                }
            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancel(shown);
                }
            }
        });
        tvDialogMsg.setText(msg);
        // Touches outside cannot close it; only the listener decides when it goes away.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 70% of the screen width, e.g. 1080 px gives (int)(756.0) = 756 px, written to the window
        // attributes of the shown dialog.
        lp.width = (int) (UiUtils.getScreenWidth() * 0.7d);
        dialog.getWindow().setAttributes(lp);
    }


    /*
     *  一个操作框
     *  返回的 dialog 不要提前进行销毁操作
     */
    public static void showConfirmDialog(Fragment fragment, final List<DialogBaseFragment> fragments, final OnDialogClick clickListener) {
        dialog = new MyDialog(fragment.getActivity());
        final Dialog shown = dialog;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm);
        final NoScrollViewPager vpDialog = dialog.findViewById(R.id.vp_dialog);
        DialogPagerAdapter adapter = new DialogPagerAdapter(fragments);
        vpDialog.setAdapter(adapter);
        TextView tvDialogConform = dialog.findViewById(R.id.tv_dialog_conform);
        TextView tvDialogCancel = dialog.findViewById(R.id.tv_dialog_cancel);
        tvDialogConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curItem = vpDialog.getCurrentItem();
                DialogBaseFragment baseFragment = fragments.get(curItem);
                // With 3 pages, confirm on page 0 or 1 moves to the next page only if that page's
                // canScroll() is true; on page 2 it calls onConfirm under the same check, so a
                // page can block progress until its input is valid.
                if (curItem < fragments.size() - 1) {
                    if (baseFragment.canScroll()) {
                        vpDialog.setCurrentItem(curItem + 1, true);
                    }
                } else {
                    if (baseFragment.canScroll()) {
                        if (clickListener != null) {
                            clickListener.onConfirm(shown);
                        }
                    }
                }
            }
        });

        // Cancel is allowed from any page without asking the current fragment.
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancel(shown);
                }
            }
        });
        // Back-key cancelling is left at the Dialog default; only outside touches are switched
        // off.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*
     *  加载进度的空View
     */
    public static void showEmptyDialog(Activity activity) {
        // No content view is set, so the window is empty and transparent but still takes the
        // touches meant for the screen behind it.
        emptyDialog = new MyDialog(activity);
        emptyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only hideEmptyDialog removes it.
        emptyDialog.setCancelable(false);
        emptyDialog.show();
    }

    /**
     * The activity argument is not read; the stored emptyDialog is dismissed and cleared, so a
     * second call does nothing.
     */
    public static void hideEmptyDialog(Activity activity) {
        if (emptyDialog != null) {
            emptyDialog.dismiss();
            emptyDialog = null;
        }
    }

    /**
     * Dot views and colours of the latest process dialog, shared with its animation thread and the
     * runnables it posts.
     */
    private static TextView p1, p2, p3;
    private static int backColor;
    /**
     * Index 0 to 2 of the dot to whiten, written by the animation thread and read by the posted
     * runnable on the main thread.
     */
    private static int curCount;

    /*
     *  显示正在处理
     */
    public static void showProcessDialog(Activity activity, String msg, ProcessBack back) {
        dialog = new MyDialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_process);
        p1 = dialog.findViewById(R.id.p1);
        p2 = dialog.findViewById(R.id.p2);
        p3 = dialog.findViewById(R.id.p3);
        // Colour of the dots that are not lit.
        backColor = UiUtils.getAppContext().getResources().getColor(R.color.text_enable);
        // Views may only be changed on the main thread, so every 300 ms this thread posts the
        // highlight change through p1. It ends once the dots, attached after show() below, leave
        // the window when this dialog is dismissed.
        final View dots = p1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                boolean shown = false;
                // The loop keeps posting while the dots have not yet been attached, then stops the
                // first time it finds them detached after having seen them attached.
                while (!shown || dots.isAttachedToWindow()) {
                    shown |= dots.isAttachedToWindow();
                    curCount = i % 3;
                    p1.post(new Runnable() {
                        @Override
                        public void run() {
                            // All three are reset before one is lit, so exactly one dot is white
                            // after each post: i = 0, 1, 2, 3 lights p1, p2, p3, p1.
                            p1.setTextColor(backColor);
                            p2.setTextColor(backColor);
                            p3.setTextColor(backColor);
                            switch (curCount) {
                                case 0:
                                    p1.setTextColor(Color.WHITE);
                                    break;
                                case 1:
                                    p2.setTextColor(Color.WHITE);
                                    break;
                                case 2:
                                    p3.setTextColor(Color.WHITE);
                                    break;
                            }
                        }
                    });
                    SystemClock.sleep(300);
                    i++;
                }
            }
        }).start();
        final TextView tvMsg = dialog.findViewById(R.id.tv_dialog_process_msg);
        tvMsg.setText(msg);
        // Called once before show() with the dialog and its message view, so the caller can start
        // its work, update the text and later dismiss the dialog.
        if (back != null) {
            back.onPrecess(dialog, tvMsg);
        }
        // Neither back nor outside touch closes it; the ProcessBack owner must dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }


    public interface OnDatePickDialogClickListener {
        void onDatePickDialogClick(Dialog dialog, String data);
    }

    public interface OnTimePickDialogClickListener {
        void onTimePickDialogClick(Dialog dialog, String time);
    }

    /**
     * Both methods receive the dialog whose button was clicked; neither button dismisses it, so
     * implementations must do so.
     */
    public interface OnDialogClick {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public interface ProcessBack {
        void onPrecess(Dialog dialog, TextView tvMsg);
    }
}

/*
 * Replaces the system input method for one EditText with an on-screen plate keyboard that switches
 * between a province layout and a letter-and-digit layout. The constructor builds both layouts and
 * a hidden KeyboardView overlaid at the bottom of the activity content. Callers then call
 * hideSoftInputMethod so the system keyboard stays away, and showKeyboard or hideKeyboard as focus
 * changes. Key presses edit the field directly through the listener, which also picks the layout
 * from what the field holds.
 */
package com.jalsara.yezhu.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jalsara.yezhu.R;

/**
 * 车牌输入键盘：先选省份，再输字母和数字。
 * 键盘自己加到页面内容的底部，布局里不需要放 KeyboardView。
 */
public class KeyboardUtil {
    private Activity activity;
    private EditText editText;
    private KeyboardView keyboardView;
    private Keyboard provinceKeyboard;//省份
    private Keyboard letterKeyboard;//字母和数字

    public KeyboardUtil(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        provinceKeyboard = new Keyboard(activity, R.xml.keyboard_plate_province);
        letterKeyboard = new Keyboard(activity, R.xml.keyboard_plate_letter);

        keyboardView = new KeyboardView(activity, null);
        keyboardView.setPreviewEnabled(false);
        // The listener field is initialized before this constructor body runs, as all instance
        // field initializers are, so it is not null here.
        keyboardView.setOnKeyboardActionListener(listener);
        keyboardView.setVisibility(View.GONE);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content view is a FrameLayout, so bottom gravity floats the keyboard over the page
        // without changing its layout.
        content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * 不让系统输入法为这个输入框弹出，并收起已经弹出的系统输入法
     */
    public void hideSoftInputMethod() {
        // setShowSoftInputOnFocus exists from API 21; older releases fall back to a null input
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示车牌键盘，输入框为空时先显示省份
     */
    public void showKeyboard() {
        // An empty field always starts on provinces; otherwise the layout last used is kept, and
        // letters are chosen only when none was ever set.
        if (editText.getText().length() == 0) {
            keyboardView.setKeyboard(provinceKeyboard);
        } else if (keyboardView.getKeyboard() == null) {
            keyboardView.setKeyboard(letterKeyboard);
        }
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // A negative start means no cursor, so the input goes to the end of the text.
            if (start < 0) {
                start = end = editable.length();
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
                // Deleting the last char returns to provinces, since the plate then starts again
                // from its first character.
                if (editable.length() == 0) {
                    keyboardView.setKeyboard(provinceKeyboard);
                }
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                keyboardView.setKeyboard(keyboardView.getKeyboard() == provinceKeyboard ? letterKeyboard : provinceKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else {
                // Each key code is the char to insert, replacing any selected range.
                editable.replace(start, end, String.valueOf((char) primaryCode));
                // 省份输完换到字母数字
                if (keyboardView.getKeyboard() == provinceKeyboard) {
                    keyboardView.setKeyboard(letterKeyboard);
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}

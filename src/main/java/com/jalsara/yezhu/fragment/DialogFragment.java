/*
 * Plain base for custom dialogs, not an Android fragment: it inflates a layout and lets subclasses
 * wire it up.
 */
package com.jalsara.yezhu.fragment;

import android.view.View;

import com.jalsara.yezhu.utils.UiUtils;

/**
 * 自定义对话框的基类
 */

public abstract class DialogFragment {
  /**
   * Runs before the constructor body and before subclass fields are set, so getFragmrntLayoutId
   * and initData must not rely on subclass field values.
   */
  private View rootView = View.inflate(UiUtils.getAppContext(), getFragmrntLayoutId(), null);
  public DialogFragment(){

    //让子类覆写，初始化布局
    initData();

  }

  /**
   * 由子类覆写，初始化控件与数据
   */
  protected abstract void initData();

  /**
   * 子类的布局id
   */
  protected abstract int getFragmrntLayoutId();




  /**
   * 当前的fragmentde  绘制布局中查找孩子控件
   */
  protected <T extends View> T findViewById(int id){
    return rootView.findViewById(id);
  }
  
  
  /**
 * 返回view的布局
 */
  public View getView() {
    return rootView;
  }
}

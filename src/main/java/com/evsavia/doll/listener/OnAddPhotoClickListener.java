/*
 * Callback with no arguments for a tap on an add-photo control.
 */
package com.evsavia.doll.listener;

/**
 * 添加图片点击接口
 */

public interface OnAddPhotoClickListener {

    void onAddPhotoClick();

}

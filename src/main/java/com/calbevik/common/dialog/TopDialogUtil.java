package com.calbevik.common.dialog;

import android.content.Context;

/**
 * 顶部权限说明弹窗。与 com.belsaro.dinyan.dialog.TopDialogUtil 是同一个弹窗：
 * 实现在那里（布局 top_notice_layout），这里转交给它，两边打开/关闭的是同一个实例。
 */
public class TopDialogUtil {

    public static TopDialogUtil instance;

    public static TopDialogUtil getInstance() {
        if (instance == null)
            instance = new TopDialogUtil();
        return instance;
    }

    public void showTopDialog(String content, Context context) {
        com.belsaro.dinyan.dialog.TopDialogUtil.getInstance().showTopDialog(content, context);
    }

    public void dimissTopDialog() {
        com.belsaro.dinyan.dialog.TopDialogUtil.getInstance().dimissTopDialog();
    }
}

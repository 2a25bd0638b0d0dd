/*
 * One no-argument callback, run when the membership dialog goes away.
 */
package com.talrator.channel.myinterface;

/** 会员弹窗关闭 */
public interface VipDismissListener {
    void vipdialogDismiss();
}

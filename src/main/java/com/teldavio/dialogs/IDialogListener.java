/*
 * Receives the two button clicks that an InputDialog hands over.
 */
package com.teldavio.dialogs;

/**
 * 对话框两个按钮的回调: 按钮1为"取消"，按钮2为"确定"
 */
public interface IDialogListener {
    void onButton1Click();

    void onButton2Click();
}

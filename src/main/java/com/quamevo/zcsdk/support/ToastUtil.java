/*
 * Shows centered short toasts through one shared Toast that is created on first use and afterwards
 * only has its text replaced, so a new message overwrites the one on screen. Ordinary messages
 * appear only when SdkConfig's getMaxRetries() value is below 3, and important ones only when it
 * is below 4.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created with whichever context the first call passes, and kept for all later calls
     * regardless of their context argument.
     */
    private static Toast toast = null;

    public static void showToast(Context context, String message) {
        // 只实例化一次，之后只更新内容，显示的是最后一次的消息
        if (SdkConfig.getInstance().getMaxRetries() < 3) {
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showImportantToast(Context context, String message) {
        // 只实例化一次，之后只更新内容，显示的是最后一次的消息
        if (SdkConfig.getInstance().getMaxRetries() < 4) {
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}

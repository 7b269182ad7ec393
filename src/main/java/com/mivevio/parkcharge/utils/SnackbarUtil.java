/*
 * Builds long-duration Snackbars with a chosen text and background color: makeSnackbar creates one
 * and passes it to styleSnackbar, and showSnackbarWithAction uses that for a white-on-dark-grey
 * bar with a help action, then shows it. Colors are ARGB ints like the public constants here.
 */
package com.mivevio.parkcharge.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.R;

/**
 * <pre>
 * desc   : Snackbar封装
 * </pre>
 */
public class SnackbarUtil {

    //Error Color
    public static int errorColor = 0xFFF44336;
    //Success Color
    public static int successColor = 0xFF4CAF50;
    //Neutral Color
    public static int neutralColor = 0xFF2195F3;
    //Warning Color
    public static int warningColor = 0xFFFFC107;

    /**
     * 创建指定文字颜色和背景色的 Snackbar
     */
    public static Snackbar makeSnackbar(View view, String content, int textColor, int bgColor) {
        Snackbar snackbar = Snackbar.make(view, content, Snackbar.LENGTH_LONG);
        styleSnackbar(snackbar, textColor, bgColor);
        return snackbar;
    }

    public static void showSnackbarWithAction(View view,String content, View.OnClickListener onClickListener) {
        // Colors and the action label are read through the application context from Utils.getApp,
        // not from the view's context.
        makeSnackbar(view, content, Color.WHITE, ContextCompat.getColor(Utils.getApp(), R.color.darkGrey))
                .setActionTextColor(ContextCompat.getColor(Utils.getApp(), R.color.colorPrimaryLight))
                .setAction(Utils.getApp().getText(R.string.help), onClickListener)
                .show();
    }

    /**
     * 设置 Snackbar 的颜色
     */
    public static void styleSnackbar(Snackbar snackbar, int textColor, int bgColor) {
        View sbView = snackbar.getView();
        if (sbView != null) {
            sbView.setBackgroundColor(bgColor);
            // Looks up the message TextView by the snackbar_text id; only that text is recolored,
            // not the action.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(textColor);
        }
    }

}

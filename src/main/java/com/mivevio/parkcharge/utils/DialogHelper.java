/*
 * Builds AlertDialogs and a loading dialog. The abstract instance part is a template: a subclass
 * prepares the inflated layout in initDialogView and handles the confirm press in
 * onDialogButtonClick, and the create and show methods call these in that order. The static part
 * sends its message dialogs through buildAlertDialog, which adds each button only when its
 * listener is non-null and returns the Builder so callers choose when to show it.
 * showLoadingDialog sizes its window from the screen and spins a progress image.
 */
package com.mivevio.parkcharge.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CheckResult;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.mivevio.parkcharge.R;

public abstract class DialogHelper {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public abstract void initDialogView(View view);

    public abstract void onDialogButtonClick(View view, DialogInterface dialogInterface, int which);


    @CheckResult
    public  AlertDialog createCustomDialog(@LayoutRes int layoutId,String title, Context context,boolean canceledOnTouchOutside) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setView(view);
        if(!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // initDialogView runs before the dialog is shown, so subclasses can bind views and set
        // initial values on the inflated layout.
        initDialogView(view);
        dialog.setPositiveButton(R.string.ok, (dialogInterface, which) -> onDialogButtonClick(view,dialogInterface,which));
        dialog.setNegativeButton(R.string.cancel, (dialogInterface, which) -> dialogInterface.dismiss());
        // The flag goes to setCancelable; false blocks both the back key and outside touches.
        dialog.setCancelable(canceledOnTouchOutside);
        return dialog.show();
    }

    @CheckResult
    public AlertDialog showCustomDialog(@LayoutRes int layoutId,String title, Context context,boolean canceledOnTouchOutside) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // The title is set even when null, unlike in createCustomDialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view).setTitle(title).setCancelable(canceledOnTouchOutside).setPositiveButton(android.R.string.ok, null).
                setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss()).create();;
        initDialogView(view);
        // The OK click listener is replaced once the dialog is showing, so pressing OK no longer
        // dismisses it; onDialogButtonClick gets which 0 and must dismiss the dialog itself.
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view1 -> onDialogButtonClick(view,dialog,0)));
        dialog.show();
        return dialog;
    }

    @CheckResult
    public AlertDialog createCustomDialogById(@LayoutRes int layoutId,@StringRes int titleId, Context context,boolean canceledOnTouchOutside) {
        // Goes through showCustomDialog, so the dialog is already visible and OK does not close it
        // by itself.
        return showCustomDialog(layoutId,context.getString(titleId),context,canceledOnTouchOutside);
    }

    public void showCustomDialogById(@LayoutRes int layoutId,@StringRes int titleId, Context context,boolean canceledOnTouchOutside) {
        // Uses createCustomDialog, whose OK closes the dialog after the callback; the returned
        // dialog is dropped.
        createCustomDialog(layoutId,context.getString(titleId), context,canceledOnTouchOutside);
    }

    @CheckResult
    public static AlertDialog.Builder createAlertDialog(String title, String message, int okId, DialogInterface.OnClickListener onOkClicked, Context context) {
        // Always cancelable, and always with a Cancel button that only dismisses.
        return createCancelableAlertDialog(title, message, okId, onOkClicked, context,  true);
    }

    public static void showAlertDialog(@StringRes int msgId, Context context, DialogInterface.OnClickListener onOkClicked,boolean cancelable) {
        createCancelableAlertDialog(null,context.getString(msgId),R.string.ok,onOkClicked,context,cancelable).show();
    }

    public static Dialog showMessageDialog(String message, Context context, DialogInterface.OnClickListener onOkClicked, boolean canceledOnTouchOutside) {
        // A null cancel listener means no negative button, so cancel id 0 is never looked up.
        return buildAlertDialog(null,message,R.string.ok,0,onOkClicked,null,context,canceledOnTouchOutside).show();
    }

    @CheckResult
    public static AlertDialog.Builder createCancelableAlertDialog(String title, String message, int okId, DialogInterface.OnClickListener onOkClicked, Context context,boolean isCancelable) {
        return buildAlertDialog(title,message,okId,R.string.cancel,onOkClicked,(dialogInterface, which) -> dialogInterface.dismiss(),context,isCancelable);
    }

    @CheckResult
    public static AlertDialog.Builder buildAlertDialog(String title, String message, int okId,int cancelBtnId, DialogInterface.OnClickListener onOkClicked,DialogInterface.OnClickListener onCancelClicked, Context context,boolean isCancelable) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if(!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        if(onOkClicked!=null) {
            // A null listener leaves the button out entirely rather than adding one that does
            // nothing.
            dialog.setPositiveButton(okId, onOkClicked);
        }

        if(onCancelClicked!=null) {
            dialog.setNegativeButton(cancelBtnId, onCancelClicked);
        }


        dialog.setCancelable(isCancelable);
        dialog.create();

        return dialog;
    }

    public static void showAlertDialogWithNegative(@StringRes int msgId,@StringRes int okBtnId, DialogInterface.OnClickListener onOkClicked, Context context) {
        createAlertDialog(null,context.getString(msgId),okBtnId,onOkClicked,context).show();
    }

    public static void showOkDialog(@StringRes int msgId, DialogInterface.OnClickListener onOkClicked, Context context) {
        createAlertDialog(null,context.getString(msgId),R.string.ok,onOkClicked,context).show();
    }

    public static void showOkDialogWithMessage(String message, DialogInterface.OnClickListener onOkClicked, Context context) {
        createAlertDialog(null,message,R.string.ok,onOkClicked,context).show();
    }

    public static void showSimpleDialog(@StringRes int msgId, Context context) {
        // onOkClicked is null, so no OK button is added; only Cancel remains, because
        // createAlertDialog always supplies a dismiss listener.
        createAlertDialog(null,Utils.getApp().getString(msgId),R.string.ok,null,context).show();
    }

    public static Dialog showLoadingDialog(Context context,String msg,boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
        TextView loadingMsg = view.findViewById(R.id.loading_msg);
        ImageView progressBar = view.findViewById(R.id.loading_progressBar);
        // An empty or null message falls back to the R.string.loading text.
        if(TextUtils.isEmpty(msg)) {
            loadingMsg.setText(context.getString(R.string.loading));
        }else {
            loadingMsg.setText(msg);
        }

        Dialog dialog = new Dialog(context, R.style.LoadingDialogTheme);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        Window window=dialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        // The window takes 80% of the screen width and 13% of its height, e.g. 1080x1920 pixels
        // gives 864x249 after truncation.
        lp.width= (int) (PopupUtils.getDisplayMetrics(context).widthPixels*0.8); //设置宽度
        lp.height= (int) (PopupUtils.getDisplayMetrics(context).heightPixels*0.13); //设置高度

        window.setGravity(Gravity.CENTER);
        // The changed width and height take effect only once the attributes are written back.
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.LoadingDialogAnim);
        dialog.show();
        LinearInterpolator lin = new LinearInterpolator();
        //使用rotate_forever动画 以lin方式旋转
        final Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_forever);
        // Linear interpolation keeps the spin at a constant speed; it runs until the returned
        // dialog is dismissed.
        operatingAnim.setInterpolator(lin);

        progressBar.startAnimation(operatingAnim);

        return dialog;
    }

    public static Dialog showLoadingDialogById(Context context,int msgId,boolean cancelable) {
        return showLoadingDialog(context,context.getString(msgId),cancelable);
    }
}

// Replaces razerdp BasePopup 1.9 (BasePopupWindow); a small stand-in: a full-screen PopupWindow over the activity with show and exit animations.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Context context;
    private final View popupView;
    private final View animaView;
    private final PopupWindow popupWindow;
    private OnDismissListener onDismissListener;
    private boolean exiting;

    /** Builds the popup from the subclass: its view, the part that animates and the part that closes it when tapped. */
    public BasePopupWindow(Context context) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> dismiss());
            if (animaView != null && animaView != dismissView) {
                // Taps inside the animated body do not reach the dismissing background.
                animaView.setClickable(true);
            }
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    protected abstract Animation initExitAnimation();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public View getPopupWindowView() {
        return popupView;
    }

    /** A vertical slide; from and to are fractions of the popup's height (1 = one height down). */
    public Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    public void showPopupWindow() {
        exiting = false;
        View anchor = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        Animation show = initShowAnimation();
        if (show != null) {
            (animaView != null ? animaView : popupView).startAnimation(show);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Plays the exit animation, then closes the window. */
    public void dismiss() {
        if (!isShowing() || exiting) {
            return;
        }
        Animation exit = initExitAnimation();
        if (exit == null) {
            popupWindow.dismiss();
            return;
        }
        exiting = true;
        (animaView != null ? animaView : popupView).startAnimation(exit);
        // The window closes after the animation's duration through a posted call, not on the
        // animation's end as in BasePopup, so a start offset is not waited for.
        popupView.postDelayed(this::dismissWithOutAnimate, exit.getDuration());
    }

    public void dismissWithOutAnimate() {
        exiting = false;
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Called by the PopupWindow once it is gone; subclasses that override it call super. */
    @Override
    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}

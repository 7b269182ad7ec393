/*
 * Small menu popup for one staff item of any type T, offering edit and delete actions. Each action
 * passes the item given at construction to the listener, if one is set, and then dismisses the
 * popup. The close icon only dismisses. The host activity is dimmed while the popup is shown.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.utils.PopupUtils;

import razerdp.basepopup.BasePopupWindow;

public class StaffMenuDialog<T> extends BasePopupWindow {
    private Context context;
    private LinearLayout editView;
    private LinearLayout deleteView;
    private ImageView dismissView;
    private OperationListener<T> listener;

    public interface OperationListener<T> {
        void onDelete(T selectedStaff);

        void onEdit(T selectedStaff);
    }

    /**
     * The item that every action reports; it is fixed at construction.
     */
    private T staff;

    public void setOnOperationListener(OperationListener<T> l) {
        this.listener = l;
    }

    public StaffMenuDialog(Context context, T staff) {
        super(context);
        this.context = context;
        this.staff = staff;

        dismissView = (ImageView) findViewById(R.id.dialog_manager_staff_dismiss);
        deleteView = (LinearLayout) findViewById(R.id.dialog_manager_staff_delete);
        editView = (LinearLayout) findViewById(R.id.dialog_manager_staff_edit);
        initListeners();
    }

    private void initListeners() {
        dismissView.setOnClickListener(view -> dismiss());
        // The popup closes after either action, even when no listener is set.
        deleteView.setOnClickListener(view -> {
            if (listener != null)
                listener.onDelete(staff);
            dismiss();
        });
        editView.setOnClickListener(view -> {
            if (listener != null)
                listener.onEdit(staff);
            dismiss();
        });
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    @Override
    public View initAnimaView() {
        // The menu layout slides over 500 ms, and a tap on the container dismisses the popup.
        return getPopupWindowView().findViewById(R.id.dialog_manager_staff_layout);
    }

    @Override
    public void onDismiss() {
        // The alpha is changed before the base class runs, both here and in showPopupWindow.
        PopupUtils.setBackgroundAlpha(1.0f, (Activity) context);
        super.onDismiss();
    }

    @Override
    public void showPopupWindow() {
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
        super.showPopupWindow();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_manage_staff_menu);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.dialog_manager_staff_container);
    }
}

package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.utils.PopupUtils;

import razerdp.a.c_2;

public class StaffMenuDialog<T> extends c_2 {
    private Context context;
    private LinearLayout editView;
    private LinearLayout deleteView;
    private ImageView dismissView;
    private OperationListener<T> listener;

    public interface OperationListener<T> {
        void onDelete(T selectedStaff);

        void onEdit(T selectedStaff);
    }

    private T staff;

    public void setOnOperationListener(OperationListener<T> l) {
        this.listener = l;
    }

    public StaffMenuDialog(Context context, T staff) {
        super(context);
        this.context = context;
        this.staff = staff;

        dismissView = (ImageView) b(R.id.dialog_manager_staff_dismiss);
        deleteView = (LinearLayout) b(R.id.dialog_manager_staff_delete);
        editView = (LinearLayout) b(R.id.dialog_manager_staff_edit);
        initListeners();
    }

    private void initListeners() {
        dismissView.setOnClickListener(view -> o());
        // The dialog closes after the action even when no listener is set.
        deleteView.setOnClickListener(view -> {
            if (listener != null)
                listener.onDelete(staff);
            o();
        });
        editView.setOnClickListener(view -> {
            if (listener != null)
                listener.onEdit(staff);
            o();
        });
    }

    @Override
    protected Animation d() {
        return a(1f, 0f, 500);
    }

    @Override
    protected Animation e() {
        return a(0f, 1f, 500);
    }

    @Override
    public View a() {
        return m().findViewById(R.id.dialog_manager_staff_layout);
    }

    @Override
    public void onDismiss() {
        // Alpha is set before calling super here, the reverse of the other dialogs.
        PopupUtils.setBackgroundAlpha(1.0f, (Activity) context);
        super.onDismiss();
    }

    @Override
    public void f() {
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
        super.f();
    }

    @Override
    public View b() {
        return a(R.layout.dialog_manage_staff_menu);
    }

    @Override
    public View c() {
        return m().findViewById(R.id.dialog_manager_staff_container);
    }
}

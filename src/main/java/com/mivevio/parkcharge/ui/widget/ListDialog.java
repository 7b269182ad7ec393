/*
 * Popup listing BlockCarInfo records under the pursue title, with BlockCarAdapter supplying the
 * rows. Tapping a row opens PayActivity with that record and closes the popup. The left button
 * only closes the popup, and the right button is forwarded to the caller's listener. The host
 * activity is dimmed while the popup is shown.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.BlockCarInfo;
import com.mivevio.parkcharge.db.adapter.BlockCarAdapter;
import com.mivevio.parkcharge.ui.activities.PayActivity;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.PopupUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ListDialog extends BasePopupWindow {
    private Context context;

    private ListView listView;

    private Button leftButton;

    private Button rightButton;

    private TextView titleView;

    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    /**
     * Returns this so it can be chained after the constructor; with no listener set, the right
     * button does nothing.
     */
    public ListDialog setOnButtonClickListener(OnButtonClickListener l) {
        this.listener = l;
        return this;
    }

    /**
     * The same list backs the adapter and the row-click lookup, so a tapped position maps directly
     * to its BlockCarInfo.
     */
    public ListDialog(Context context, List<BlockCarInfo> list) {
        super(context);

        this.context = context;

        listView = (ListView) findViewById(R.id.dialog_listview_list);

        titleView = (TextView) findViewById(R.id.dialog_listview_name);

        leftButton = (Button) findViewById(R.id.dialog_listview_left_btn);

        rightButton = (Button) findViewById(R.id.dialog_listview_right_btn);

        titleView.setText(R.string.pursue);

        BlockCarAdapter adapter = new BlockCarAdapter(list, context);

        listView.setAdapter(adapter);

        // The tapped record travels as a Serializable extra under the key pursue_data, and the
        // popup is dismissed after the activity is started.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            /* 跳转到支付界面 */
            ActivityUtils.startActivityWithSerializable(context, PayActivity.class, "pursue_data", list.get(position));
            dismiss();
        });

        leftButton.setOnClickListener(view -> dismiss());

        // Unlike the left button, the right button does not dismiss the popup; closing is left to
        // the listener.
        rightButton.setOnClickListener(view -> {
            if (listener != null)
                listener.onClick(view);
        });
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 300);
    }

    @Override
    public View initAnimaView() {
        // The container slides in and out over 300 ms, and taps on dialog_listview_layout dismiss
        // the popup.
        return getPopupWindowView().findViewById(R.id.dialog_listview_container);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_listview);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.dialog_listview_layout);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        PopupUtils.setBackgroundAlpha(1.0f, (Activity) context);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
    }
}

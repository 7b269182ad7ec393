package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.adapter.MenuDialogAdapter;
import com.mivevio.parkcharge.utils.PopupUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 文本菜单对话框
 */

public class TextMenuDialog extends BasePopupWindow {
    /**
     * Cast to Activity in showPopupWindow() and onDismiss(), so this dialog must be built with an Activity
     * context or those calls throw ClassCastException.
     */
    private Context context;
    private TextView titleView;
    private ListView listView;
    private ImageView closeView;
    private List<String> items;
    private OnItemClickListener itemClickListener;
    private int itemLayout,checkedMode;
    private List<Integer> checkedItems;

    public TextMenuDialog(Context context,String title,List<String> items) {
        super(context);
        this.context = context;
        this.items = items;

        // The views come from the layout that onCreatePopupView() inflates, so they are only looked up after
        // super(context) has run.
        titleView = (TextView) findViewById(R.id.dialog_menu_title);
        titleView.setText(title);
        listView = (ListView) findViewById(R.id.dialog_menu_list);
        closeView = (ImageView) findViewById(R.id.dialog_menu_close);

        initMenu();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void initMenu() {
        // Tapping close dismisses the dialog through dismiss(), which also brings the activity back to
        // full alpha in onDismiss().
        closeView.setOnClickListener(view ->dismiss());
        final MenuDialogAdapter adapter = new MenuDialogAdapter(items);
        // checkedItems, checkedMode and itemLayout are never assigned, so the adapter always gets
        // null, 0 and 0 here.
        adapter.setIcons(checkedItems);
        adapter.setTextSize(checkedMode);
        adapter.setGravity(itemLayout);
        listView.setAdapter(adapter);
        listView.requestFocus();

        // The listener runs before dismissal, and the dialog closes on every item tap whether or
        // not a listener is set.
        listView.setOnItemClickListener((adapterView,view,position,id)->{
            if(itemClickListener != null)itemClickListener.onItemClick(position,view,adapterView);
            LogUtils.i(position + "click");
            dismiss();
        });
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Dims the activity to half alpha while the dialog shows; onDismiss() must restore it to 1
        // or the screen stays dimmed.
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
    }

    @Override
    protected Animation initShowAnimation() {
        // Fades from opaque to transparent over 500 ms; initExitAnimation() is the reverse fade over the same
        // time.
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    @Override
    public View initAnimaView() {
        return getPopupWindowView().findViewById(R.id.dialog_menu);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_text_menu);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.dialog_menu_container);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        PopupUtils.setBackgroundAlpha(1f, (Activity) context);
    }

    /**
     * 菜单项点击监听
     */
    public interface OnItemClickListener{
        void onItemClick(int position,View itemView,View adapterView);
    }
}

/*
 * Full-screen overlay built on WindowDialog that shows a message and a confirm button, whose click
 * goes to a listener set by the caller. Its views are inflated in createContainer, which
 * WindowDialog calls on show. Any message given before that point is applied at that moment.
 */
package com.mivevio.parkcharge.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivevio.parkcharge.R;

public class NotificationPopup extends WindowDialog {

    private Context context;
    private String message;
    private OnBtnClickListener btnListener;
    private TextView messageView;
    private ViewContainer container;

    public NotificationPopup(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;

    }

    public interface OnBtnClickListener {
        void onClick(View view);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.btnListener = listener;
    }

    /**
     * messageView is bound only in createContainer, so call this after show().
     */
    public void setMessage(String message) {
        this.message = message;
        messageView.setText(this.message);
    }

    @Override
    public ViewContainer createContainer() {
        ViewContainer container = (ViewContainer) View.inflate(context, R.layout.notification_pop_view, null);
        // Kept so that getContentView looks up the content view in this same inflated tree.
        this.container = container;
        messageView = (TextView) container.findViewById(R.id.notification_pop_text);
        messageView.setText(this.message);
        Button confirmBtn = (Button) container.findViewById(R.id.notification_pop_btn);
        // The confirm button does not dismiss the overlay; closing is left to the listener, an
        // outside tap or the back key.
        confirmBtn.setOnClickListener(v -> {
            if (btnListener != null) {
                btnListener.onClick(v);
            }
        });
        return container;
    }

    @Override
    public View getContentView() {
        // Look up the content inside the container that is actually shown
        return (container != null ? container : createContainer()).findViewById(R.id.notification_pop_content_view);
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        // Only the size is set here; WindowDialog.show overwrites gravity, type, flags and format.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return params;
    }


}

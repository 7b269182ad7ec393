/*
 * Popup that shows one image, loaded by Glide from the URL given at construction, with a close
 * button and background dimming. The load starts inside the constructor, so the URL is fixed for
 * the popup's life. Tapping the close icon or the outer layout dismisses the popup.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.utils.PopupUtils;

import razerdp.basepopup.BasePopupWindow;

public class ImageDialog extends BasePopupWindow implements View.OnClickListener {

    private ImageView imageView;
    private ImageView closeView;
    private Context context;
    private String imageUrl;

    public ImageDialog(Context context, String imageUrl) {
        super(context);

        this.context = context;

        this.imageUrl = imageUrl;

        /* 绑定控件 */
        imageView = (ImageView) findViewById(R.id.image);

        closeView = (ImageView) findViewById(R.id.close);

        /* 监听器 */
        closeView.setOnClickListener(this);

        /* 加载图片 */
        loadImage();

    }

    private void loadImage() {
        // Shows ic_park_loading while loading and ic_park_holder if the load fails, skips Glide's
        // fade-in, and lets Glide decide what to keep in its disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_park_loading)
                .error(R.drawable.ic_park_holder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, so any other id falls through
        // without action.
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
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
        // The image itself is the view that the 300 ms slide animations move.
        return getPopupWindowView().findViewById(R.id.image);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_image);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.image_dialog_layout);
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

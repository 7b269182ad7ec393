package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.c.b.i;
import com.bumptech.glide.f.e;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.utils.PopupUtils;

import razerdp.a.c_2;

public class ImageDialog extends c_2 implements View.OnClickListener {

    private ImageView imageView;
    private ImageView closeView;
    private Context context;
    private String imageUrl;

    public ImageDialog(Context context, String imageUrl) {
        super(context);

        this.context = context;

        this.imageUrl = imageUrl;

        /* 绑定控件 */
        imageView = (ImageView) b(R.id.image);

        closeView = (ImageView) b(R.id.close);

        /* 监听器 */
        closeView.setOnClickListener(this);

        /* 加载图片 */
        loadImage();

    }

    private void loadImage() {
        // Loading and fallback drawables are set, and the cache strategy is fixed by the library
        // constant.
        e options = new e()
                .a(R.drawable.ic_park_loading)
                .b(R.drawable.ic_park_holder)
                .g()
                .b(i.e);

        // This Glide load is tied to the given context's lifecycle.
        Glide.with(context)
                .a(imageUrl)
                .a(options)
                .a(imageView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                o();
                break;
            default:
                break;
        }
    }

    @Override
    protected Animation d() {
        return a(1f, 0f, 300);
    }

    @Override
    protected Animation e() {
        return a(0f, 1f, 300);
    }

    @Override
    public View a() {
        // The image view itself is the animated view.
        return m().findViewById(R.id.image);
    }

    @Override
    public View b() {
        return a(R.layout.dialog_image);
    }

    @Override
    public View c() {
        return m().findViewById(R.id.image_dialog_layout);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        PopupUtils.setBackgroundAlpha(1.0f, (Activity) context);

    }

    @Override
    public void f() {
        super.f();
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
    }
}

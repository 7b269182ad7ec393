/*
 * Declares the hooks the base activity and fragment classes call while a page is created: layout
 * id, data setup, view setup, context attachment and debounced clicks.
 */
package com.mivevio.parkcharge.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

interface PageLifecycle {

    /**
     * 布局
     *
     * @return
     */
    int getLayoutId();

    /**
     * 数据初始化
     *
     * @param bundle
     */
    void initData(Bundle bundle);

    void initViews(Bundle savedInstanceState, View view);

    void attachContext(Context context);

    void onWidgetClick(View view);
}

/*
 * A CoordinatorLayout behavior that pins a view, such as a bottom navigation bar, to the bottom of
 * its parent and slides it down in step with an AppBarLayout. Layout first places the child by top
 * margin, then every time the AppBarLayout moves, CoordinatorLayout calls back here and the child
 * is translated by the same share of its own height.
 */
package com.mivevio.parkcharge.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomNavigationViewBehavior() {
        super();
    }
    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The measured heights are already known at layout time, so the margin puts the child's
        // top edge exactly one child-height above the parent's bottom.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child
                .getLayoutParams();
        // 把视图放到CoordinatorLayout的底部
        params.topMargin = parent.getMeasuredHeight() - child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * 确定特定子视图是否对指定的依赖视图具有依赖（dependency 某事物取决于人或取决于人进行的某种活动）
     * AppBarLayout return true
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        // Returning true only for an AppBarLayout is what makes CoordinatorLayout call
        // onDependentViewChanged when that bar scrolls.
        return dependency instanceof AppBarLayout;
    }

    /**
     * 指定的依赖视图发生更改后执行
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                                          View dependency) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) dependency
                .getLayoutParams();
        // 获取AppBarLayout的behavior(通过getBehavior()方法)
        //按AppBarLayout的偏移量与两者高度之比平移底部导航，
        //AppBarLayout完全收起时底部导航恰好滚出底部。
        float translationY = -((AppBarLayout.Behavior) params.getBehavior()).getTopAndBottomOffset()
                * child.getMeasuredHeight() / dependency.getMeasuredHeight();
        ViewCompat.setTranslationY(child, translationY);
        // Returning false tells CoordinatorLayout the child's size and position in layout did not
        // change, since only its translation was set.
        return false;
    }
}

// Replaces dongjunkun DropDownMenu 1.0.4; a small stand-in: a row of tabs, each opening its view over the content behind a dimming mask.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int TAB_COLOR = 0xFF333333;
    private static final int SELECTED_TAB_COLOR = 0xFF1E88E5;

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupBox;
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    /**
     * The library reads its own attributes here (tab colours, arrow icons, text size, mask colour,
     * menu height); this stub reads none of them and draws its tabs without arrow icons.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> closeMenu());
        popupBox = new FrameLayout(context);
        popupBox.setBackgroundColor(Color.WHITE);
        popupBox.setVisibility(GONE);
    }

    /** One tab per text; tab i opens popupViews[i] above contentView. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Unlike the library, which throws IllegalArgumentException when the two lists differ in
        // size, this stub pairs them by index: fewer popups fail in get, and extra popups are left
        // out.
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TAB_COLOR);
            int index = i;
            tab.setOnClickListener(v -> toggle(index));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            View popupView = popupViews.get(i);
            popupView.setVisibility(GONE);
            popupBox.addView(popupView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        container.addView(contentView);
        container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(popupBox, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void toggle(int index) {
        if (current == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < popupBox.getChildCount(); i++) {
            popupBox.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? SELECTED_TAB_COLOR : TAB_COLOR);
        }
        mask.setVisibility(VISIBLE);
        popupBox.setVisibility(VISIBLE);
        current = index;
    }

    /** Sets the text of the tab whose menu is open. */
    public void setTabText(String text) {
        if (current >= 0) {
            ((TextView) tabBar.getChildAt(current)).setText(text);
        }
    }

    public void closeMenu() {
        if (current >= 0) {
            ((TextView) tabBar.getChildAt(current)).setTextColor(TAB_COLOR);
            popupBox.getChildAt(current).setVisibility(GONE);
        }
        mask.setVisibility(GONE);
        popupBox.setVisibility(GONE);
        current = -1;
    }
}

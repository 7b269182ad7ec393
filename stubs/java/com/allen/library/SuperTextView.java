// Replaces lygttpod SuperTextView 2.x; a small stand-in: a row with left text (android:text), center texts, right text, right icon and a switch.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final TextView leftText;
    private final TextView centerText;
    private final TextView centerBottomText;
    private final TextView rightText;
    private final ImageView rightIcon;
    private final Switch switchView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        // Of the layout attributes, this stub reads only android:text. The library's own row
        // attributes for texts, icons and the switch are ignored, so those parts must be set in
        // code.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (48 * density));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        }
        // The left text is the row's label, given as android:text in the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftText = new TextView(context);
        leftText.setText(a.getText(0));
        a.recycle();
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftText, leftParams);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        centerText = new TextView(context);
        centerBottomText = new TextView(context);
        centerBottomText.setVisibility(GONE);
        center.addView(centerText);
        center.addView(centerBottomText);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(center, centerParams);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightText = new TextView(context);
        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        right.addView(rightText);
        right.addView(rightIcon);
        right.addView(switchView);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(right, rightParams);
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerText.setText(text);
        return this;
    }

    public SuperTextView setCenterBottomString(CharSequence text) {
        centerBottomText.setText(text);
        centerBottomText.setVisibility(VISIBLE);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightText.setText(text);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        return this;
    }

    /** The switch shows once the row is used as a switch row. */
    public SuperTextView setSwitchIsChecked(boolean checked) {
        // Calling this shows the switch in this stub; the library shows a switch only on rows
        // whose right view type is set to one.
        switchView.setVisibility(VISIBLE);
        switchView.setChecked(checked);
        return this;
    }

    public boolean getSwitchIsChecked() {
        return switchView.isChecked();
    }

    public SuperTextView setSwitchCheckedChangeListener(OnSwitchCheckedChangeListener listener) {
        switchView.setVisibility(VISIBLE);
        switchView.setOnCheckedChangeListener(listener::onCheckedChanged);
        return this;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public ImageView getRightIconIV() {
        return rightIcon;
    }

    public TextView getCenterBottomTextView() {
        return centerBottomText;
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}

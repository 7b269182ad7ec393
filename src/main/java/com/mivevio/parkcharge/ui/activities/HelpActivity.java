/*
 * Shows the general help text followed by the charge-rule help in one padded TextView, inside a
 * ScrollView built in code with no layout file.
 */
package com.mivevio.parkcharge.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.utils.PopupUtils;

/**
 * Help for the charge-rule screen (SetChargeMethodActivity's help icon and its snackbar links): a
 * scrolling text that explains the five rule kinds and their fields.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16 dp converted to pixels, so the margin around the text stays the same size at every
        // screen density.
        int padding = PopupUtils.dp2px(this, 16);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.help) + "\n\n" + getString(R.string.charge_rule_help));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }
}

/*
 * Connects RecordFragment's annotated fields to the views in its layout. The constructor looks up
 * each view by id in the given root and casts it to the field's type. unbind drops every reference
 * so the fragment no longer holds its views, and it can run only once.
 */
package com.mivevio.parkcharge.ui.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivevio.parkcharge.R;

public class RecordFragment_ViewBinding implements Unbinder {
    private RecordFragment target;

    @UiThread
    public RecordFragment_ViewBinding(RecordFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // field name is used in that message.
        target.textField1 = Utils.findRequiredViewAsType(source, R.id.record_text1, "field 'textField1'", TextView.class);
        target.textField2 = Utils.findRequiredViewAsType(source, R.id.record_text2, "field 'textField2'", TextView.class);
        target.textField3 = Utils.findRequiredViewAsType(source, R.id.record_text3, "field 'textField3'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'mListView'", ListView.class);
        target.searchText = Utils.findRequiredViewAsType(source, R.id.search_view_edit, "field 'searchText'", EditText.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.search_view_delete, "field 'clearBtn'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.default_toolbar_title, "field 'title'", TextView.class);
        target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", LinearLayout.class);
        target.filter = Utils.findRequiredViewAsType(source, R.id.search_view_filter, "field 'filter'", ImageView.class);
        target.moreText = Utils.findRequiredViewAsType(source, R.id.default_toolbar_right_text, "field 'moreText'", TextView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.default_spinner, "field 'spinner'", AppCompatSpinner.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.record_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textField1 = null;
        target.textField2 = null;
        target.textField3 = null;
        target.mListView = null;
        target.searchText = null;
        target.clearBtn = null;
        target.title = null;
        target.emptyTip = null;
        target.filter = null;
        target.moreText = null;
        target.spinner = null;
        target.refreshLayout = null;
    }
}

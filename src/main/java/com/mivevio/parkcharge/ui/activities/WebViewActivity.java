/*
 * Displays a web page inside an AgentWeb-managed, nested-scrolling WebView placed in the
 * coordinator layout under the toolbar. The address comes from the start bundle's "url" entry,
 * with a fixed search page used when it is empty. Key presses go to AgentWeb first, so it can
 * handle them before the activity's default behaviour. Toolbar buttons reload the page, go
 * forward, or go back, and the back button closes the screen once there is no history left.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.NestedScrollAgentWebView;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener
{
    private AgentWeb agentWeb;
    
    @BindView(R.id.main)
    CoordinatorLayout main;
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    private String url;

    @Override
    public void attachContext(Context context)
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_webview;
    }

    @Override
    public void initData(Bundle bundle)
    {
        // Requires a non-null bundle; a missing "url" entry leaves the field null, which
        // `initViews` treats like an empty address.
        this.url = bundle.getString("url");
    }

    @Override
    public void initViews(Bundle bundle, View view)
    {
        this.toolbar.setTitle("");
        // -1 is the colour int 0xFFFFFFFF, opaque white.
        this.toolbar.setTitleTextColor(-1);
        setSupportActionBar(this.toolbar);
        NestedScrollAgentWebView webView = new NestedScrollAgentWebView(this);
        // -1 is `MATCH_PARENT` for both width and height. `ScrollingViewBehavior` lays the web
        // view out below the app bar and lets them scroll together.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(-1, -1);
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        
        // The web view is inserted at child index 1 of `main`. `TextUtils.isEmpty` covers both
        // null and "", so either loads the fallback page.
        this.agentWeb = AgentWeb.with(this).setAgentWebParent(this.main, 1, params).useDefaultIndicator().setWebView(webView).createAgentWeb().ready().go(TextUtils.isEmpty(this.url) ? "http://cn.bing.com/" : this.url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Falls back to the normal activity handling only when AgentWeb does not consume the key.
        return agentWeb.handleKeyEvent(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWidgetClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_refresh:
                this.agentWeb.getWebCreator().getWebView().reload();
                break;
            case R.id.btn_forward:
                if (this.agentWeb.getWebCreator().getWebView().canGoForward()) {
                    this.agentWeb.getWebCreator().getWebView().goForward();
                }
                break;
            // Steps back through the page history while there is any; once none remains, the
            // activity finishes instead.
            case R.id.btn_back:
                if (this.agentWeb.getWebCreator().getWebView().canGoBack())
                {
                    this.agentWeb.back();
                }
                else
                {
                    finish();
                    break;
                }
                break;
        }
    }
}

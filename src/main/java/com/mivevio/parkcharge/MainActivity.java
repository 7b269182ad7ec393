/*
 * The three tabs are added once to the same container and then switched by hiding and showing
 * them, so each keeps its state; shownTab tracks the visible one. initViews either builds the tabs
 * or, after the system has recreated the activity, finds the restored ones by tag. It also
 * registers the network receiver, which onDestroy unregisters, so the pair spans the activity's
 * whole life.
 */
package com.mivevio.parkcharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.MessageEvent;
import com.mivevio.parkcharge.component.print.PrintManager;
import com.mivevio.parkcharge.service.CoreService;
import com.mivevio.parkcharge.ui.frg.HomeFragment;
import com.mivevio.parkcharge.ui.frg.RecordFragment;
import com.mivevio.parkcharge.ui.frg.SettingFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: the Home, Records and Settings tabs behind a bottom navigation. It hands the
 * terminal's enter/exit keys (131, 132) to the Home tab and turns the network broadcasts into the
 * EventBus codes the pages listen for (NETWORK_CONNECTED, NETWORK_DISCONNECTED). It starts CoreService,
 * which sends those broadcasts, and connects the printer (the terminal's AIDL service, else Bluetooth).
 */
public class MainActivity extends BaseActivity {
    /**
     * The only actions the receiver is registered for in initViews.
     */
    private static final String NET_NORMAL = "com.mivevio.parkCharge.netNormal";
    private static final String NO_NET = "com.mivevio.parkCharge.noNet";

    private HomeFragment homeFragment;
    private Fragment[] tabs;
    private Fragment shownTab;

    /**
     * Any action other than NET_NORMAL posts NETWORK_DISCONNECTED; because the filter admits only
     * NET_NORMAL and NO_NET, that means NO_NET.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new MessageEvent(NET_NORMAL.equals(intent.getAction()) ? MessageEvent.NETWORK_CONNECTED : MessageEvent.NETWORK_DISCONNECTED));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle bundle) {
        PrintManager.getInstance().connectAidlPrinter();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        // A fragment tagged tab0 exists only when the system has restored the activity's
        // fragments; adding new ones then would stack a second set in main_container.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("tab0");
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            tabs = new Fragment[]{homeFragment, new RecordFragment(), new SettingFragment()};
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, tabs[0], "tab0").add(R.id.main_container, tabs[1], "tab1").add(R.id.main_container, tabs[2], "tab2")
                    .hide(tabs[1]).hide(tabs[2]).commit();
            shownTab = tabs[0];
        } else {
            tabs = new Fragment[]{homeFragment, getSupportFragmentManager().findFragmentByTag("tab1"),
                    getSupportFragmentManager().findFragmentByTag("tab2")};
            shownTab = tabs[0];
            // After a restore, the visible tab is whichever one is not hidden, with tabs[0] as the
            // fallback; if several were visible, the last one in the array wins.
            for (Fragment tab : tabs) {
                if (!tab.isHidden()) {
                    shownTab = tab;
                }
            }
        }
        BottomNavigationView navigation = findViewById(R.id.main_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            // Any item other than Records or Settings, including Home, selects index 0.
            int index = item.getItemId() == R.id.tab_record ? 1 : item.getItemId() == R.id.tab_setting ? 2 : 0;
            // Hiding the previous tab and showing the new one in a single transaction keeps
            // exactly one tab visible; selecting the tab already shown hides and shows the same
            // fragment, so it stays visible.
            getSupportFragmentManager().beginTransaction().hide(shownTab).show(tabs[index]).commit();
            shownTab = tabs[index];
            return true;
        });
        IntentFilter filter = new IntentFilter(NET_NORMAL);
        filter.addAction(NO_NET);
        // Registered here and unregistered in onDestroy; moving either call breaks the pairing.
        registerReceiver(netReceiver, filter);
        startService(new Intent(this, CoreService.class));
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These two keys go to the Home tab even while another tab is showing, and are consumed so
        // the system does not also handle them; homeFragment is set in initViews, which must run
        // before keys arrive.
        if (keyCode == 131 || keyCode == 132) {
            homeFragment.onKeyEvent(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }
}

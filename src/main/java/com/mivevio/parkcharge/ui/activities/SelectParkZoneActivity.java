/*
 * Lists the stored park zones and lets the user pick one as the zone in use. initData loads the
 * zones and builds the adapter over that same list, and initViews attaches it to the RecyclerView.
 * A row click moves the in-use flag from the current zone to the chosen one, saves both and
 * returns the choice to the caller with code 17. The toolbar back arrow closes the screen without
 * a result.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.adapter.ManageParkZoneAdapter;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.ui.widget.RecycleViewItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectParkZoneActivity extends BaseActivity {
    @BindView(R.id.add_park_zone_list)
    RecyclerView recyclerView;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.default_toolbar_left)
    ImageView back;

    private List<ParkZoneInfo> mParkZones;
    private ParkZoneRepository mParkZoneDao;
    private ParkSpaceRepository mParkZoneQueryDao;
    private ParkInfoRepository mParkRecordDao;
    private ManageParkZoneAdapter mAdapter;

    @Override
    public void initData(Bundle args) {
        mParkZoneDao = new ParkZoneRepository(this);
        mParkRecordDao = new ParkInfoRepository(this);
        mParkZoneQueryDao = new ParkSpaceRepository(this);
        List<ParkZoneInfo> parkZoneInfoList = mParkZoneDao.listParkZones();
        // A null query result becomes an empty list, so the adapter and the click handler never
        // work on null.
        if (parkZoneInfoList != null) {
            mParkZones = parkZoneInfoList;
        } else {
            mParkZones = new ArrayList<>();
        }
        // The adapter shares mParkZones, so the position it reports indexes the same list read in
        // onItemClick.
        mAdapter = new ManageParkZoneAdapter(mParkZones);
        mAdapter.setOnItemClickListener(new ManageParkZoneAdapter.ParkZoneItemListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                ParkZoneInfo selectParkZone = mParkZones.get(position);
                // Order matters: the old zone is cleared before the new one is marked. If both
                // refer to the same stored zone, the second update writes 1 over the 0 just
                // written, so picking the zone already in use leaves it in use.
                ParkZoneInfo inUseParkZone = mParkZoneDao.getInUseParkZone();
                inUseParkZone.setInUse(0);
                selectParkZone.setInUse(1);
                mParkZoneDao.updateParkZone(inUseParkZone);
                mParkZoneDao.updateParkZone(selectParkZone);
                mAdapter.notifyDataSetChanged();
                // The chosen zone goes back serialized under "selectParkZoneKey" with result code
                // 17.
                intent.putExtra("selectParkZoneKey", (Serializable) mParkZones.get(position));
                setResult(17, intent);
                finish();
            }
        });

    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_park_zone;
    }


    @Override
    public void initViews(Bundle args, View view) {
        toolbar.setTitle("");//防止app名字在上边显示
        setSupportActionBar(toolbar);
        back.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getString(R.string.select_park_zone));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewItemDecoration(this, 0));
        // Relies on initData having created mAdapter before this runs.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onWidgetClick(View v) {

    }


    @OnClick(R.id.default_toolbar_left)
    public void closeActivity(View view) {
        finish();
    }


}

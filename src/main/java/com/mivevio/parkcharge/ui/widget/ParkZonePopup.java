/*
 * Shows a popup listing the given park zones by name and lets the user pick one. A pick clears the
 * in-use flag on the repository's current zone and sets it on the chosen one. The popup then
 * closes and notifies an optional ZoneChangeListener. While shown, the host Activity's background
 * is dimmed to half alpha and restored on dismiss, so the popup's context must be an Activity.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.utils.PopupUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 切换停车场分区弹出框
 */
public class ParkZonePopup extends BasePopupWindow {

    private ListView zoneList;
    private ImageView closeButton;
    private ZoneChangeListener zoneChangeListener;
    /**
     * Zones being listed; list row positions map directly to indexes here.
     */
    private List<ParkZoneInfo> zones;

    public void setOnZoneChangeListener(ZoneChangeListener onZoneChangeListener) {
        zoneChangeListener = onZoneChangeListener;
    }

    public ParkZonePopup(Context context, List<ParkZoneInfo> zones) {
        super(context);
        // zones is assigned before bindEvents, which reads it to build the rows.
        this.zones = zones;
        closeButton = (ImageView) findViewById(R.id.close);
        zoneList = (ListView) findViewById(R.id.park_zone_list);

        bindEvents();
    }

    private void bindEvents() {
        closeButton.setOnClickListener(v -> dismiss());
        ParkZoneRepository parkZoneRepository = new ParkZoneRepository(getContext());
        List<String> strList = new ArrayList<>();
        for (ParkZoneInfo zone : zones) {
            strList.add(zone.getParkZoneName());
        }

        // Names are added in list order, so row n corresponds to zones.get(n).
        String[] strArr= strList.toArray(new String[0]);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.dialog_item, strArr);
        zoneList.setAdapter(arrayAdapter);
        zoneList.setOnItemClickListener((parent, view, position, id) -> {
            // Clears the current zone's flag (none exists on a first choice) before setting the
            // new one. Picking the zone already in use clears it and then sets it again, so it
            // ends in use.
            ParkZoneInfo oldZone = parkZoneRepository.getInUseParkZone();
            ParkZoneInfo newZone = zones.get(position);
            if (oldZone != null) {
                oldZone.setInUse(0);
                parkZoneRepository.updateParkZone(oldZone);
            }
            newZone.setInUse(1);
            parkZoneRepository.updateParkZone(newZone);
            dismiss();
            // The listener is optional and is called only after the popup has been dismissed.
            if(zoneChangeListener!=null)
                zoneChangeListener.onZoneChanged(newZone);
        });
    }

    @Override
    public View initAnimaView() {
        return getPopupWindowView().findViewById(R.id.choose_park_zone_container);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_choose_park_zone);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView().findViewById(R.id.content_container);
    }

    @Override
    protected Animation initShowAnimation() {
        // Show and exit animations each run 500 ms; exit reverses the 1f to 0f vertical
        // translation.
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Restores the full background alpha dimmed in showPopupWindow(); getContext() must be an Activity.
        PopupUtils.setBackgroundAlpha(1F, (Activity) getContext());
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Dims the host Activity to half alpha while the popup is showing.
        PopupUtils.setBackgroundAlpha(0.5F, (Activity) getContext());
    }

    public interface ZoneChangeListener {
        void onZoneChanged(ParkZoneInfo zone);
    }
}

/*
 * Shows a popup panel for one parking space, with its name, status, zone and, when occupied, its
 * entry time and plate. bindData decides from the status and the current user's account level
 * which action rows stay visible. Those actions are entering a car, taking one out to payment,
 * marking the space left and renaming it. Enter and exit start another activity and finish the
 * host, which must be a ManageParkSpaceActivity. Rename and mark-left report back through
 * OnParkSpaceChangedListener. Showing the popup dims the host activity to half alpha, and
 * dismissing it restores full alpha.
 */
package com.mivevio.parkcharge.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.ui.activities.EnterActivity;
import com.mivevio.parkcharge.ui.activities.ManageParkSpaceActivity;
import com.mivevio.parkcharge.ui.activities.PayActivity;
import com.mivevio.parkcharge.ui.activities.PlateRecogniseActivity;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.PopupUtils;
import com.mivevio.parkcharge.utils.PreferenceUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 停车位操作面板
 */

public class ParkSpaceDialog extends BasePopupWindow{
    /**
     * This is cast to Activity for the dimming and for starting PayActivity, so the dialog must be
     * built with an Activity context.
     */
    private Context context;
    private NetParkSpaceBean parkSpace;
    private ParkZoneRepository parkZoneDao;
    private OnParkSpaceChangedListener dataChangedListener;
    private TextView nameView,statusView,zoneView,enterTimeView,plateView;
    private RelativeLayout enterParkLayout,exitParkLayout,renameLayout,markLeftLayout;
    private Button enterParkButton,exitParkButton,renameButton,markLeftButton;
    private ImageView closeView;

    public void setOnDataChangedListener(OnParkSpaceChangedListener listener){
        this.dataChangedListener = listener;
    }

    public ParkSpaceDialog(Context context,NetParkSpaceBean parkSpace) {
        super(context);

        this.context = context;
        this.parkSpace = parkSpace;
        // The repository is used once, in bindData, to turn the space's zone id into a zone name.
        this.parkZoneDao = new ParkZoneRepository();

        nameView = (TextView) findViewById(R.id.park_space_name);
        statusView = (TextView) findViewById(R.id.park_space_statue);
        zoneView = (TextView) findViewById(R.id.park_zone_name);
        markLeftLayout = (RelativeLayout) findViewById(R.id.park_space_mark_left_layout);
        markLeftButton = (Button) findViewById(R.id.park_space__mark_left);
        enterTimeView = (TextView) findViewById(R.id.park_space_enter_time);
        plateView = (TextView) findViewById(R.id.park_space_plate);
        enterParkButton = (Button) findViewById(R.id.park_space_enter_park);
        enterParkLayout = (RelativeLayout) findViewById(R.id.park_space_enter_park_layout);
        exitParkLayout = (RelativeLayout) findViewById(R.id.park_space_exit_park_layout);
        renameLayout = (RelativeLayout) findViewById(R.id.park_space_rename_layout);
        exitParkButton = (Button) findViewById(R.id.park_space_exit_park);
        renameButton = (Button) findViewById(R.id.park_space_rename);
        closeView = (ImageView) findViewById(R.id.park_space_close);

        // The views must be looked up before bindData, and bindData runs before initListeners, so
        // the buttons are wired up after their rows are shown or hidden.
        bindData();
        initListeners();
    }

    private void bindData(){
        int status = parkSpace.getStatus();

        nameView.setText(parkSpace.getName());
        statusView.setText(getContext().getString(R.string.park_space_statue_) +
                getContext().getString(ManageParkSpaceActivity.statusLabelRes(status)));

        // If no zone matches the id, zoneView keeps whatever the layout set.
        ParkZoneInfo parkZone = parkZoneDao.findParkZoneByUuid(parkSpace.getPark_zone_id());
        if(parkZone != null)zoneView.setText(getContext().getString(R.string.park_zone_) +parkZone.getParkZoneName());

        // An occupied space (status 1) with a plate shows its time and plate and hides the enter
        // row. A status-1 space without a plate falls through to the last branch.
        if(status == 1 && (!TextUtils.isEmpty(parkSpace.getCar_no()))){
            enterTimeView.setText(getContext().getString(R.string.enter_time_) + parkSpace.getIntime());
            plateView.setText(getContext().getString(R.string.car_NO_) + parkSpace.getCar_no());
            enterParkLayout.setVisibility(View.GONE);
        }else if(status == 0){
            enterTimeView.setVisibility(View.GONE);
            plateView.setVisibility(View.GONE);
            exitParkLayout.setVisibility(View.GONE);
            markLeftLayout.setVisibility(View.GONE);
        }else{
            enterTimeView.setVisibility(View.GONE);
            plateView.setVisibility(View.GONE);
            exitParkLayout.setVisibility(View.GONE);
            enterParkLayout.setVisibility(View.GONE);
            markLeftLayout.setVisibility(View.GONE);
        }

        UserInfo user = new UserRepository().getCurrentUser();
        // Users with account level 1 cannot rename. A missing current user leaves the rename row
        // visible.
        if(user != null && user.getAccountLevel() == 1)renameLayout.setVisibility(View.GONE);
    }

    private void initListeners(){
        closeView.setOnClickListener(v->dismiss());

        renameButton.setOnClickListener(v->showRenameDialog());

        // The panel is dismissed before the next activity starts. The space goes along as a
        // Serializable under "enterWithParkSpace", and the host is then finished.
        enterParkButton.setOnClickListener(v->{
            dismiss();
            // Plate recognition is the default when the preference has never been set.
            if(PreferenceUtil.getBoolean2("enable_plate_recognise",true)){
                ActivityUtils.startActivityWithSerializable(getContext(),PlateRecogniseActivity.class,"enterWithParkSpace",parkSpace);
            }else{
                ActivityUtils.startActivityWithSerializable(getContext(),EnterActivity.class,"enterWithParkSpace",parkSpace);
            }
            ((ManageParkSpaceActivity)getContext()).finish();
        });

        // If the plate is empty, only a toast is shown, but the panel is still dismissed and the
        // host still finished.
        exitParkButton.setOnClickListener(v->{
            String plate = parkSpace.getCar_no();

            if(!TextUtils.isEmpty(plate)){
                ActivityUtils.startActivityWithExtra((Activity) context,PayActivity.class,"exitWithPlate",plate);
            }else {
                ToastUtils.showShort(R.string.data_failure);
            }

            dismiss();
            ((ManageParkSpaceActivity)getContext()).finish();
        });

        // The panel stays open here. Whatever the listener does next is up to the listener.
        markLeftButton.setOnClickListener(v->{
            if(dataChangedListener != null)dataChangedListener.onMarkLeft(parkSpace);
        });
    }

    private void showRenameDialog(){
        new DialogHelper() {
            @Override
            public void onDialogButtonClick(View dialogView, DialogInterface dialog, int clickedButton) {
                EditText editText = dialogView.findViewById(R.id.simple_edittext1);
                String newName = editText.getText().toString();

                if(TextUtils.isEmpty(newName)){
                    // An empty name shakes the input dialog and leaves it open, so the user can
                    // try again.
                    dialogView.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.shake));
                }else{
                    // The name is changed on the shared bean itself before the listener is called.
                    // The listener must be set before renaming.
                    parkSpace.setName(newName);
                    dataChangedListener.onNameChanged(parkSpace);
                    dialog.dismiss();
                }
            }

            @Override
            public void initDialogView(View dialogView) {
                EditText editText = dialogView.findViewById(R.id.simple_edittext1);
                String nameStr = parkSpace.getName();
                editText.setText(nameStr);
                // This puts the cursor after the current name. The name must not be null.
                editText.setSelection(nameStr.length());
            }
        }.createCustomDialogById(R.layout.dialog_simple_edittext,R.string.rename_park_space,getContext(),true);

        // The panel is dismissed right after the rename dialog is created, so only the rename
        // dialog stays on screen.
        dismiss();
    }

    @Override
    protected Animation initShowAnimation() {
        // Moves vertically from offset 1f to 0f over 1000 ms. The exit animation does the reverse
        // over the same time.
        return getTranslateVerticalAnimation(1f,0f,1000);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 1000);
    }

    @Override
    public View initAnimaView() {
        // Returns null here and in getClickToDismissView(), unlike TextMenuDialog, which returns real views.
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_park_space_operation);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // super runs first, then the host activity goes back to full alpha after every dismissal,
        // whichever action caused it.
        PopupUtils.setBackgroundAlpha(1f, (Activity) context);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The host is dimmed only after super has shown the popup.
        PopupUtils.setBackgroundAlpha(0.5f, (Activity) context);
    }

    /**
     * Both callbacks receive the same bean shown in the panel. For onNameChanged, the bean already
     * carries the new name.
     */
    public interface OnParkSpaceChangedListener{
        void onNameChanged(NetParkSpaceBean parkSpace);
        void onMarkLeft(NetParkSpaceBean parkSpace);
    }
}

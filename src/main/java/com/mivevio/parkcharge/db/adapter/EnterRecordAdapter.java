/*
 * Shows vehicles currently parked as rows with plate, entry time and an optional photo; an opened
 * row reveals its photo and action buttons. The checked list holds one open flag per record.
 * toggleItem flips a row, closes the previously toggled one and refreshes with skipReset set, so
 * notifyDataSetChanged keeps the flags instead of rebuilding them all closed. Open rows, or the
 * only row when there is one record, show the photo from local storage or through Glide. The
 * buttons open PayActivity for the plate, a rename dialog or a mark-as-left dialog, and both
 * dialogs hand their results to the OperationListener.
 */
package com.mivevio.parkcharge.db.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.config.DataSettings;
import com.mivevio.parkcharge.db.dao.RepositoryManager;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.ui.activities.PayActivity;
import com.mivevio.parkcharge.ui.activities.RecordDetailActivity;
import com.mivevio.parkcharge.ui.widget.ImageDialog;
import com.mivevio.parkcharge.utils.ActivityUtils;
import com.mivevio.parkcharge.utils.DateTimeUtils;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.ViewShaker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 进场车辆适配器
 */
public class EnterRecordAdapter extends BaseAdapter {
    private List<ParkRecord> records;
    /**
     * One open flag per record, matched to records by position; getView reads it by position, so
     * it has to be at least as long as records when rows are drawn.
     */
    private List<Boolean> checked;
    private Context context;
    private ListView listView;
    /**
     * Position last toggled; toggleItem closes it when a different row is opened.
     */
    private int selectedPosition = -1;
    /**
     * Set by toggleItem so that the following notifyDataSetChanged keeps the just-changed flags;
     * that call clears it again.
     */
    private boolean skipReset = false;
    private OperationListener operationListener;
    private RepositoryManager parkDbHelper;

    public EnterRecordAdapter(List<ParkRecord> records) {
        this.records = records;
        checked = new ArrayList<>();
        resetChecked();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Rebuilds every flag as closed, one per record; with an empty records list the previous flags
     * are left untouched.
     */
    private void resetChecked() {
        if (records.size() > 0) {
            checked.clear();
            for (int i = 0; i < records.size(); i++) {
                checked.add(false);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // A data refresh closes every row, except for the single refresh that comes right after a
        // toggle.
        if (!skipReset) {
            resetChecked();
        } else {
            skipReset = false;
        }

    }


    /**
     * Example: with row 1 open, toggleItem(3) closes 1 and opens 3; calling toggleItem(3) again
     * closes 3. A position not below checked.size() is ignored.
     */
    public void toggleItem(int pos) {
        if (checked.size() > pos) {
            if (selectedPosition >= 0 && selectedPosition != pos && selectedPosition < checked.size())
                if (checked.get(selectedPosition)) {
                    checked.set(selectedPosition, false);
                }
            boolean select = checked.get(pos);
            checked.set(pos, !select);
            skipReset = true;
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The context is taken from the parent on each call and is used later by the dialogs, the
        // image loading and the pay screen.
        context = parent.getContext();
        if (listView == null)
            listView = (ListView) parent;
        parkDbHelper = new RepositoryManager(context);
        boolean select = checked.get(position);
        ParkRecord record = records.get(position);
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enter_record, parent, false);
        } else {
            view = convertView;
        }
        // A holder is built fresh on each call and not stored on the row, so the child views are
        // looked up on every bind.
        EnterRecordHolder holder = new EnterRecordHolder(view);
        holder.carNoText.setText(record.getCarNo());
        holder.timeText.setText(DateTimeUtils.formatDateTime(record.getEnterTime(), "yy-MM-dd HH:mm"));
        final String enterResPath = record.getResPath();
        final String url = record.getResUrl();
        // The URL is kept on the icon's tag; the open-row code below loads it only when the tag
        // still matches this record's URL.
        if (!TextUtils.isEmpty(url)) {
            holder.icon.setTag(url);
            holder.icon.setImageResource(R.drawable.ic_park_holder);
        }
        // A list with a single record always shows that row open, whatever its flag.
        if (select || records.size() == 1) {
            holder.moreButton.setImageResource(R.drawable.ic_less_info);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            boolean localShown = false;
            // A local file is looked for in the configured image directory under the record's
            // resource path. When it is found, it is shown, and the icon stays visible even if no
            // URL matches.
            if (record.getResPath() != null) {
                String path = DataSettings.StoragePaths.imageDir + File.separator + enterResPath;
                if (new File(path).exists()) {
                    holder.icon.setImageBitmap(BitmapFactory.decodeFile(path));
                    holder.icon.setVisibility(View.VISIBLE);
                    localShown = true;
                }
            }
            Object tag = holder.icon.getTag();
            if (tag != null && tag.equals(url)) {
                String urlTag = (String) holder.icon.getTag();
                if (!TextUtils.isEmpty(urlTag)) {
                    // first entry is the thumbnail, the optional second one the full image
                    String[] imageUrlArr = urlTag.split(",");
                    // Glide shows the park placeholder while loading and on failure, without
                    // animation and with automatic disk caching.
                    com.bumptech.glide.request.RequestOptions option = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_park_holder)
                            .error(R.drawable.ic_park_holder).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
                    Glide.with(context).load(imageUrlArr[0]).apply(option).into(holder.icon);
                    // With a second comma-separated URL, tapping the icon opens that one in an
                    // ImageDialog; for "a.jpg,b.jpg" the row loads a.jpg and a tap opens b.jpg.
                    if (imageUrlArr.length > 1) {
                        final String imageUrl = imageUrlArr[1];
                        holder.icon.setOnClickListener(v -> {
                            ImageDialog imageDialog = new ImageDialog(context, imageUrl);
                            imageDialog.showPopupWindow();
                        });
                    }
                }
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                if (!localShown) {
                    holder.icon.setVisibility(View.GONE);
                }
                // Clearing the click listener stops a reused icon from opening another record's
                // image.
                holder.icon.setOnClickListener(null);
            }

        } else {
            holder.moreButton.setImageResource(R.drawable.ic_more_info);
            holder.buttonLayout.setVisibility(View.GONE);

        }
        // Each listener captures this call's position and record, so all of them are set again on
        // every bind.
        holder.moreLayout.setOnClickListener(v -> {
            toggleItem(position);
        });
        holder.quickLeftButton.setOnClickListener(v -> {
            String plate = record.getCarNo();
            openPay(plate);
        });

        holder.renameButton.setOnClickListener(v -> {
            showRenameDialog(position);
        });
        holder.markLeaveButton.setOnClickListener(v -> {
            showMarkLeftDialog(position);
        });

        holder.itemLayout.setOnClickListener(v -> ActivityUtils.startActivityWithSerializable(parent.getContext(), RecordDetailActivity.class, "car_detail", record));

        return view;
    }

    private void openPay(String plate) {
        // The stored context is cast to Activity, so the list has to be hosted in an activity; the
        // plate travels as the exitWithPlate extra.
        ActivityUtils.startActivityWithExtra((android.app.Activity) context, PayActivity.class, "exitWithPlate", plate);
    }

    private void showRenameDialog(int pos) {
        new DialogHelper() {
            ParkRecord record = records.get(pos);
            EditText plateInput;

            @Override
            public void onDialogButtonClick(View view, DialogInterface dialog, int buttonId) {
                String newPlate = plateInput.getText().toString();
                // A new plate must be 7 or 8 characters long and differ from the current one. A
                // 6-character entry shakes the field and shows the format error, and an unchanged
                // plate only shows a toast; in both cases the dialog stays open.
                if (!TextUtils.isEmpty(newPlate) && newPlate.length() >= 7 && newPlate.length() <= 8) {
                    if (newPlate.equals(record.getCarNo())) {
                        ToastUtils.showShort(R.string.same_plate);
                    } else {
                        // With no listener set, the dialog still closes on a valid plate; the
                        // adapter itself does not change the record.
                        if (operationListener != null) {
                            operationListener.onRename(record, newPlate);
                        }
                        dialog.dismiss();
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                    plateInput.startAnimation(shake);
                    plateInput.setError(context.getString(R.string.error_format));
                }
            }

            @Override
            public void initDialogView(View view) {
                plateInput = view.findViewById(R.id.simple_edittext1);
                plateInput.setHint(R.string.input_plate);
                // The current plate is prefilled with the cursor placed at its end.
                plateInput.setMaxLines(8);
                plateInput.setText(record.getCarNo());
                plateInput.setSelection(record.getCarNo().length());
            }
        }.createCustomDialogById(R.layout.dialog_simple_edittext, R.string.rename_plate, context, true);
    }

    private void showMarkLeftDialog(int position) {
        new DialogHelper() {
            EditText markInput;
            CheckBox blackListBox;
            CheckBox pursueBox;
            ParkRecord record = records.get(position);

            @Override
            public void onDialogButtonClick(View view, DialogInterface dialog, int buttonId) {
                String markInfo = markInput.getText().toString();
                // The typed note goes into the mark's plate field, and each box becomes 1 when
                // checked and 0 otherwise.
                LeaveMark leaveMark = new LeaveMark(markInfo, blackListBox.isChecked() ? 1 : 0, pursueBox.isChecked() ? 1 : 0);
                //若选中列入黑名单，则要输入原因
                if (blackListBox.isChecked()) {
                    if (!TextUtils.isEmpty(markInfo)) {
                        if (operationListener != null) {
                            operationListener.onMarkLeft(record, leaveMark);
                        }
                        dialog.dismiss();
                    } else {
                        //若未输入原因，则需要输入  震动TextView表示错误
                        ViewShaker.shake(markInput);
                    }
                } else {
                    if (operationListener != null) {
                        operationListener.onMarkLeft(record, leaveMark);
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void initDialogView(View view) {
                markInput = view.findViewById(R.id.dialog_mark);
                blackListBox = view.findViewById(R.id.dialog_ad_black_list);
                pursueBox = view.findViewById(R.id.dialog_is_pursue);
                markInput.setHint(R.string.input_mark_left_reason);
                // Any change to the blacklist box, checking or unchecking, checks the pursue box.
                blackListBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    pursueBox.setChecked(true);
                });
            }
        }.createCustomDialogById(R.layout.dialog_mark_left, R.string.marked_left, context, true);
    }

    class EnterRecordHolder {
        private TextView carNoText;
        private TextView timeText;
        private Button quickLeftButton;
        private Button markLeaveButton;
        private ImageView moreButton;
        private Button renameButton;
        private LinearLayout buttonLayout;
        private RelativeLayout moreLayout;
        private LinearLayout itemLayout;
        private ImageView icon;

        public EnterRecordHolder(View view) {
            timeText = (TextView) view.findViewById(R.id.item_enter_record_time);
            carNoText = (TextView) view.findViewById(R.id.item_enter_record_carno);
            markLeaveButton = (Button) view.findViewById(R.id.item_enter_record_btn_mark_leave);
            quickLeftButton = (Button) view.findViewById(R.id.item_enter_record_btn_quick_left);
            renameButton = (Button) view.findViewById(R.id.item_enter_record_btn_rename);
            buttonLayout = (LinearLayout) view.findViewById(R.id.item_enter_record_btn_layout);
            moreButton = (ImageView) view.findViewById(R.id.item_enter_record_btn_more);
            moreLayout = (RelativeLayout) view.findViewById(R.id.item_enter_record_btn_more_layout);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_enter_record_layout);
            icon = (ImageView) view.findViewById(R.id.activity_enter_record_ic);
        }
    }

    /**
     * Implemented by the host to carry out mark-left and rename; the adapter only gathers the
     * input and passes it on.
     */
    public interface OperationListener {
        void onMarkLeft(ParkRecord record, LeaveMark mark);

        void onRename(ParkRecord record, String newPlate);
    }

    /**
     * Result of the mark-left dialog: the note text plus the blacklist and pursue flags, each 1 or
     * 0.
     */
    public class LeaveMark {
        String plate;
        int blackList;
        int pursue;

        public LeaveMark(String plate, int blackList, int pursue) {
            this.plate = plate;
            this.blackList = blackList;
            this.pursue = pursue;
        }

        public String getPlate() {
            return plate;
        }

        public int getBlackList() {
            return blackList;
        }

        public int getPursue() {
            return pursue;
        }
    }

}

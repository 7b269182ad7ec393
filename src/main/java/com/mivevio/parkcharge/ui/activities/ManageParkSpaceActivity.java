/*
 * Lists one park zone's spaces in a three-column grid and lets the user add, rename, batch-rename,
 * delete and mark cars as left. Each change goes through a FiveActionPresenter as a request, and
 * results come back in the onStep1 to onStep5 callbacks or in onMessage. Pull-to-refresh,
 * load-more and a status spinner all set pageNo and filterIndex and then call loadByFilter.
 * onStep1 fills spaceList from the reply and computes pageCount, which later load-more calls
 * check. A long press enters an edit mode whose select-all, cancel, rename and delete controls act
 * on the adapter's per-item selections, and every successful change triggers a fresh refresh.
 */
package com.mivevio.parkcharge.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.bean.SpaceRetBean;
import com.mivevio.parkcharge.db.adapter.ManageParkSpaceAdapter;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.UserRepository;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.db.entity.UserInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.FiveActionPresenter;
import com.mivevio.parkcharge.state.SimpleTextWatcher;
import com.mivevio.parkcharge.ui.view.OrderCallbackFive;
import com.mivevio.parkcharge.ui.widget.ParkSpaceDialog;
import com.mivevio.parkcharge.utils.DialogHelper;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;
import com.mivevio.parkcharge.utils.ViewShaker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the OrderCallbackFive view for its own presenter; the annotated view fields stay null
 * until ButterKnife binds them in onCreate.
 */
public class ManageParkSpaceActivity extends BaseActivity implements OrderCallbackFive {

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    @BindView(R.id.default_spinner)
    AppCompatSpinner spinner;
    @BindView(R.id.manage_park_space_refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.default_toolbar_right_text)
    TextView selector;

    @BindView(R.id.default_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.manage_park_space_bottom_container)
    LinearLayout manageSpaceView;
    @BindView(R.id.manage_park_space_list)
    RecyclerView recyclerView;

    @BindView(R.id.default_toolbar_left_text)
    TextView cancel;
    @BindView(R.id.manage_park_space_delete_layout)
    LinearLayout delete;
    @BindView(R.id.manage_park_space_rename_layout)
    LinearLayout renameBtn;
    @BindView(R.id.default_toolbar_right)
    ImageView toolBarRightIcon;

    @BindView(R.id.manage_park_empty_tips)
    LinearLayout emptyTips;
    @BindView(R.id.default_toolbar_left)
    ImageView back;

    private ParkSpaceRepository spaceStore;
    private UserRepository userSession;
    /**
     * Read once from the current user in initData; the value 1 turns on the 50-space cap in
     * updateAddIcon and in the add dialog's count field.
     */
    private int accountType;

    /**
     * The adapter is built over this same list, so it is only mutated in place and each change
     * must be followed by a notify call on the adapter.
     */
    private List<NetParkSpaceBean> spaceList;
    private ManageParkSpaceAdapter adapter;

    /**
     * Null until the first delete is confirmed; read by onStep4, onMessage and onBackPressed.
     */
    private Dialog deleteProgressDialog;

    /**
     * Flips on each tap of the select-all control and decides whether that tap selects or clears
     * every item.
     */
    private boolean allSelected = false;
    /**
     * Decides whether a grid tap updates the selection title or opens the single-space dialog, and
     * whether back leaves edit mode or the screen.
     */
    private boolean inEditMode = false;

    private ParkZoneInfo parkZone;

    /**
     * Empty for all spaces, "0" for idle, "1" for in use; onStep1 reads it to decide whether the
     * reply's total describes the whole zone.
     */
    private String statusFilter;

    private int filterIndex = 0;
    private FiveActionPresenter presenter;
    /**
     * One-based page index: reset to 1 by refresh and by a new filter, increased by load-more.
     */
    private int pageNo = 1;
    private int pageSize = 50;

    /**
     * Stays -1 until an unfiltered load returns, and -1 keeps the add icon hidden for account type
     * 1.
     */
    private int totalCount = -1;
    /**
     * Number of pages for the current filter, derived in onStep1 and compared with pageNo by
     * load-more.
     */
    private int pageCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_car_space;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Callers must supply this extra, because its UUID keys every request built in this class.
        parkZone = (ParkZoneInfo) getIntent().getSerializableExtra("actionParkZoneInfo");
        spaceStore = new ParkSpaceRepository();
        spaceList = new ArrayList<>();
        adapter = new ManageParkSpaceAdapter(spaceList);
        presenter = new FiveActionPresenter(this);
        userSession = new UserRepository();
        // Cached once; updateAddIcon and the add dialog read this copy, not the repository.
        accountType = userSession.getCurrentUser().getAccountType();
    }

    private void bindItemListeners() {
        // The two callbacks split on inEditMode, so taps mean selection in edit mode and a detail
        // dialog otherwise.
        adapter.setOnItemClickListener(new ManageParkSpaceAdapter.SpaceItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (inEditMode) {
                    // The title is rebuilt from the adapter's selections, so it stays right
                    // however many taps came before.
                    int selectCount = getSelectedSpaces().size();

                    // For example, with 3 selected the title joins the already_selected text, 3,
                    // and the pcs and space texts; with 0 it is cleared.
                    String title = getString(R.string.already_selected) + selectCount + getString(R.string.pcs) + getString(R.string.space);
                    toolbarTitle.setText(selectCount <= 0 ? "" : title);
                } else {

                    // Outside edit mode a tap opens a dialog for that one space, and its rename
                    // and mark-left actions are silently ignored while the network is
                    // disconnected.
                    NetParkSpaceBean thisItem = spaceList.get(position);

                    ParkSpaceDialog dialog = new ParkSpaceDialog(ManageParkSpaceActivity.this, thisItem);
                    dialog.showPopupWindow();
                    dialog.setOnDataChangedListener(new ParkSpaceDialog.OnParkSpaceChangedListener() {
                        @Override
                        public void onNameChanged(NetParkSpaceBean item) {
                            if (NetworkUtils.isConnected()) {
                                renameSpace(item);
                            }
                        }

                        @Override
                        public void onMarkLeft(NetParkSpaceBean item) {
                            if (NetworkUtils.isConnected()) {
                                showMarkLeftDialog(item);
                                // The space dialog is closed only after the mark-left dialog is
                                // created, and only when connected.
                                dialog.dismiss();
                            }
                        }
                    });

                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                // Edit mode opens only when canManageSpaces holds, but the long press is consumed
                // either way, so no click follows it.
                if (canManageSpaces()) {
                    enterEditMode();
                }
                return true;
            }
        });
    }

    private void showMarkLeftDialog(NetParkSpaceBean item) {
        DialogHelper dialogHelper = new DialogHelper() {

            // Assigned in initDialogView and read in onDialogButtonClick.
            EditText markEdit;
            CheckBox adBlackList;
            CheckBox pursue;

            @Override
            public void onDialogButtonClick(View view, DialogInterface dialog, int whichButton) {
                String markReason = markEdit.getText().toString();
                // Examples: blacklist off with an empty reason is sent; blacklist on with reason
                // "late" is sent; blacklist on with an empty reason only shakes the field and
                // keeps the dialog open.
                if (!adBlackList.isChecked() || !TextUtils.isEmpty(markReason)) {
                    // The check boxes become 1 or 0 flags for the request.
                    markLeft(item, markEdit.getText().toString()
                            , adBlackList.isChecked() ? 1 : 0
                            , pursue.isChecked() ? 1 : 0);
                    dialog.dismiss();
                } else {
                    // A reason is required when blacklisting
                    ViewShaker.shake(markEdit);
                }
            }

            @Override
            public void initDialogView(View container) {
                markEdit = (EditText) container.findViewById(R.id.dialog_mark);
                adBlackList = (CheckBox) container.findViewById(R.id.dialog_ad_black_list);
                pursue = (CheckBox) container.findViewById(R.id.dialog_is_pursue);
                markEdit.setHint(R.string.input_mark_left_reason);
                // Ticking or unticking the blacklist box always ticks the pursue box, which the
                // user can untick again afterwards.
                adBlackList.setOnCheckedChangeListener((buttonView, isChecked) -> pursue.setChecked(true));
            }
        };

        dialogHelper.createCustomDialogById(R.layout.dialog_mark_left, R.string.marked_left, this, true);
    }

    /**
     * Each request here follows the same steps: build plain params, sign those plain params into
     * headers, and send the encryptWithToken output as the form body. The progress dialog stays up
     * until onStep5 or onMessage dismisses it.
     */
    private void markLeft(NetParkSpaceBean item, String mark, int isBlackList, int isPursue) {
        UserInfo userInfo = new UserRepository().getCurrentUser();
        // The car is identified by the space's car id and plate, and the current user's uuid is
        // attached to the request.
        String params = ParkApi.buildCarSignOutParams(item.getCar_id(), item.getCar_no(), userInfo.getUuid(), mark, isBlackList, isPursue);
        String urlParams = ParkApi.encryptWithToken(params);
        presenter.refresh(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(urlParams));
        showProgress(R.string.operation_exit, true);
    }

    private void updateAddIcon() {
        // Only account type 1 is affected, and the icon shows only when a total is known and below
        // 50. For example, totalCount 49 shows it, while 50 or -1 hide it.
        if (accountType == 1) {
            toolBarRightIcon.setVisibility(totalCount != -1 && totalCount < 50 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Swaps the browse controls for edit controls: back, spinner and add icon hide, cancel and
     * select-all show, and the bottom bar slides up.
     */
    private void enterEditMode() {
        inEditMode = true;
        manageSpaceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_anim));
        manageSpaceView.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        adapter.setEditMode(true);
        back.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);

        toolBarRightIcon.setVisibility(View.GONE);
        selector.setText(R.string.select_all);
        selector.setVisibility(View.VISIBLE);

        // The listeners are bound again on each entry and replace the earlier ones, so no handler
        // is attached twice.
        bindEditActions();
    }

    private void exitEditMode() {
        inEditMode = false;

        // The slide-down animation is started before the bar is hidden.
        manageSpaceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_anim));
        manageSpaceView.setVisibility(View.GONE);
        adapter.setEditMode(false);
        toolbarTitle.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);

        // Order matters here: refreshAddIcon first shows the icon from canManageSpaces, then
        // updateAddIcon may hide it again once account type 1 reaches the cap.
        refreshAddIcon();
        selector.setVisibility(View.GONE);
        updateAddIcon();
    }

    /**
     * The icon's visibility follows canManageSpaces alone; the cap is applied separately in
     * updateAddIcon.
     */
    private void refreshAddIcon() {
        toolBarRightIcon.setVisibility(canManageSpaces() ? View.VISIBLE : View.GONE);
    }

    private void bindEditActions() {
        cancel.setOnClickListener(v -> exitEditMode());
        selector.setOnClickListener(v -> {
            allSelected = !allSelected;
            // fillSelections sets every item to the new flag, and its returned count feeds the
            // title.
            int selectCount = adapter.fillSelections(allSelected);
            if (allSelected) {
                selector.setText(R.string.select_no);
                String title = getString(R.string.already_selected) + selectCount + getString(R.string.pcs) + getString(R.string.space);
                toolbarTitle.setText(selectCount <= 0 ? "" : title);
            } else {
                selector.setText(R.string.select_all);
                toolbarTitle.setText("");
            }
        });

        delete.setOnClickListener(view -> {
            // An empty result covers two cases, nothing selected or any selected space not idle,
            // and both only show the toast.
            final List<NetParkSpaceBean> removable = getDeletableSpaces();
            if (removable.size() == 0) {
                ToastUtils.showShort(R.string.unable_delete_tip);
                return;
            }

            // The delete request is sent only after the user confirms in this dialog.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_park_space_tips)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        deleteSpaces(removable);
                        // The loading dialog is kept in deleteProgressDialog so that the delete result,
                        // an error message or back can dismiss it.
                        deleteProgressDialog = DialogHelper.showLoadingDialogById(
                                ManageParkSpaceActivity.this, R.string.deleting, true);
                    })
                    .show();
        });

        renameBtn.setOnClickListener(view -> {

            // Renaming needs at least one selection; the dialog reads the selection again when
            // confirmed, so changes made meanwhile are used.
            List<NetParkSpaceBean> list = getSelectedSpaces();
            if (list.size() == 0) {
                ToastUtils.showShort(R.string.zore_select_space);
                return;
            }

            // Mode 1 opens the shared dialog as a batch rename.
            showSpaceDialog(1);
        });
    }

    /**
     * Walks the selection from last to first, so the result is in reverse grid order. For example,
     * idle A, B and C give [C, B, A]; if B were in use the loop would clear and stop, returning
     * [].
     */
    private List<NetParkSpaceBean> getDeletableSpaces() {
        List<NetParkSpaceBean> selected = getSelectedSpaces();
        List<NetParkSpaceBean> result = new ArrayList<>();
        for (int i = selected.size() - 1; i >= 0; i--) {
            NetParkSpaceBean currentSpace = selected.get(i);
            if (currentSpace.getStatus() != 0) {
                // Only idle spaces can be deleted; any other status cancels the whole selection
                result.clear();
                break;
            }
            result.add(currentSpace);
        }
        return result;
    }

    /**
     * Maps the adapter's selection flags onto spaceList by index, so the flags list must not be
     * longer than spaceList; the result keeps grid order.
     */
    private List<NetParkSpaceBean> getSelectedSpaces() {
       List<Boolean> states = adapter.getSelections();
       List<NetParkSpaceBean> result = new ArrayList<>();

       // An empty flags list returns an empty result right away.
       if (states.size() == 0){
           return result;
       }
       for (int i = 0 ; i < states.size(); i++){
         if (states.get(i)){
             result.add(spaceList.get(i));
         }
       }
       return result;

    }

    private void deleteSpaces(List<NetParkSpaceBean> toBeDeleted) {
        // The chosen beans are serialised as they are and sent with the zone UUID.
        String json = JsonUtils.listToJson(toBeDeleted);
        String params = ParkApi.buildDeleteSpaceParams(parkZone.getParkZoneUUID(), json);
        String urlParams = ParkApi.encryptWithToken(params);
        presenter.save(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(urlParams));
    }

    // mode 2 adds spaces, mode 1 renames the selected spaces
    private void showSpaceDialog(final int mode) {
        // One dialog serves both modes, and its button handler reads the fields from the view it
        // is given.
        DialogHelper dialogHelper = new DialogHelper() {

            @Override
            public void onDialogButtonClick(View view, DialogInterface dialog, int whichButton) {
                MaterialEditText prefixEdit = (MaterialEditText) view.findViewById(R.id.dialog_add_space_prefix);
                MaterialEditText startNumberEdit = (MaterialEditText) view.findViewById(R.id.dialog_add_space_postfix);
                MaterialEditText countEdit = (MaterialEditText) view.findViewById(R.id.dialog_add_space_number);

                String prefix = prefixEdit.getText().toString();
                String startStr = startNumberEdit.getText().toString();
                String countStr = countEdit.getText().toString();

                // Validation stops at the first empty field and shakes it, checking prefix, then
                // start number, then the count in add mode only. This handler never dismisses the
                // dialog itself.
                if (TextUtils.isEmpty(prefix)) {
                    prefixEdit.startAnimation(AnimationUtils.loadAnimation(ManageParkSpaceActivity.this, R.anim.shake));
                } else if (TextUtils.isEmpty(startStr)) {
                    startNumberEdit.startAnimation(AnimationUtils.loadAnimation(ManageParkSpaceActivity.this, R.anim.shake));
                } else if (mode == 2 && TextUtils.isEmpty(countStr)) {
                    countEdit.startAnimation(AnimationUtils.loadAnimation(ManageParkSpaceActivity.this, R.anim.shake));
                } else if (mode == 2) {
                    // Integer.valueOf throws NumberFormatException for text that does not fit an
                    // int.
                    addSpace(prefix, Integer.valueOf(startStr), Integer.valueOf(countStr));
                    // The empty tip is hidden right away, before the server confirms the add.
                    setEmptyTipsVisible(false);
                } else if (mode == 1) {
                    // Renaming numbers the current selection in grid order, starting from the
                    // start number.
                    batchRename(getSelectedSpaces(), prefix, Integer.valueOf(startStr));
                }
            }

            @Override
            public void initDialogView(View view) {
                AppCompatEditText countEdit = (AppCompatEditText) view.findViewById(R.id.dialog_add_space_number);
                // Account type 1 may hold at most 50 spaces in total
                countEdit.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onAfterTextChanged(Editable s) {
                        final String str = s.toString();
                        if (!TextUtils.isEmpty(str)) {
                            // For example, with totalCount 45 and 8 typed, 53 is above 50, so the
                            // field is rewritten to 5 with the cursor at its end. That rewrite
                            // fires the watcher again, but 5 + 45 is not above 50, so it stops
                            // there.
                            if ((Integer.valueOf(str) + totalCount  > 50 && accountType == 1)) {
                                countEdit.setText(String.valueOf(50 - totalCount));
                                countEdit.setSelection(String.valueOf(50 - totalCount).length());
                                ToastUtils.showShort(R.string.park_space_limited);
                            }
                        }
                    }
                });
                // Rename reuses the add layout with the count hidden, and mode 1 never checks the
                // count in onDialogButtonClick.
                if (mode == 1) {
                    countEdit.setVisibility(View.GONE);
                }
            }
        };

        if (mode == 2) {
            dialogHelper.showCustomDialogById(R.layout.dialog_add_park_space, R.string.add_park_space, this, true);
        }


        if (mode == 1) {
            dialogHelper.showCustomDialogById(R.layout.dialog_add_park_space, R.string.batch_change_name, this, true);
        }
    }


    private void loadSpaces(String statusFilter) {
        // The zone, page, page size and filter are sent as strings. onStep1 reads whatever pageNo
        // is current when the reply arrives to decide between replacing and appending.
        String params = ParkApi.buildGetSpaceParams(parkZone.getParkZoneUUID(), pageNo+"", pageSize+"", statusFilter);
        String urlParams = ParkApi.encryptWithToken(params);
        presenter.load(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(urlParams));
    }

    private void addSpace(String prefix, int startNumber, int count) {

        ParkInfoRepository parkStore = new ParkInfoRepository();
        // The park UUID comes from ParkInfoRepository, not from the zone passed in.
        String params = ParkApi.buildAddSpaceParams(parkZone.getParkZoneUUID(), parkStore.getPark().getParkUUID(), count+"",prefix,  startNumber+"");
        String urlParams = ParkApi.encryptWithToken(params);
        presenter.remove(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(urlParams));
        // A filtered reload does not reset totalCount, so the new spaces are counted here.
        totalCount += count;
    }

    private void batchRename(List<NetParkSpaceBean> selected, String prefix, int startNumber) {
        // buildRenamedList edits the selected beans themselves, so the grid's items carry the new
        // names before the server replies.
        String json = JsonUtils.listToJson(buildRenamedList(selected, prefix, startNumber));
        String params = ParkApi.buildUpdateSpaceParams(parkZone.getParkZoneUUID(), json);
        String urlParams = ParkApi.encryptWithToken(params);
        presenter.update(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(urlParams));
    }


    /**
     * Called from the single-space dialog flow with the edited bean.
     */
    public void renameSpace(NetParkSpaceBean item) {
        // Send a copy holding only id, name and status
        final NetParkSpaceBean object = new NetParkSpaceBean();
        object.setId(item.getId());
        object.setName(item.getName());
        object.setStatus(item.getStatus());
        List<NetParkSpaceBean> list = new ArrayList<>();
        list.add(object);
        // A one-element list, so this request has the same shape as a batch rename.
        String json = JsonUtils.listToJson(list);

        String params = ParkApi.buildUpdateSpaceParams(parkZone.getParkZoneUUID(), json);
        String urlParams = ParkApi.encryptWithToken(params);
        presenter.update(ParkApi.buildSignedHeadersForAction(params), ParkApi.buildFormBody(urlParams));
    }

    /**
     * Names are prefix plus start plus index. For example, prefix "A" and start 7 over three
     * spaces give A7, A8 and A9.
     */
    private List<NetParkSpaceBean> buildRenamedList(List<NetParkSpaceBean> selectedSpaces, String prefix, int startWith) {
        List<NetParkSpaceBean> thisList = new ArrayList<>();
        if (selectedSpaces.size() == 0) {
            return thisList;
        }

        for (int i = 0; i < selectedSpaces.size(); i++) {
            NetParkSpaceBean space = selectedSpaces.get(i);
            space.setName(prefix + (startWith + i));
            thisList.add(space);
        }
        return thisList;
    }

    /**
     * Every return to the screen starts a refresh, whose listener resets to page 1 and reloads the
     * current filter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(Bundle savedInstanceState, View mRootView) {
        setupToolbar();
        setupSpinner();

        refreshAddIcon();

        // Show the empty tips when there is no data and no network
        setEmptyTipsVisible(spaceList.size() == 0 && !NetworkUtils.isConnected());

        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        bindItemListeners();
        bindRefreshListeners();


        // Runs after refreshAddIcon so the account type 1 cap can override it; while totalCount is
        // still -1 the icon starts hidden for that type.
        updateAddIcon();
    }

    /**
     * Ends whichever animation is running, so one result handler serves both refresh and
     * load-more; in any other state it does nothing.
     */
    private void finishRefreshing(boolean result) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(result);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(result);
        }
    }

    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // A refresh always restarts at page 1, so onStep1 replaces the list instead of
            // appending to it.
            pageNo = 1;
            loadByFilter(filterIndex);
            // Without network, the refresh animation is also ended as failed after 500 ms.
            if (!NetworkUtils.isConnected()) {
                refreshlayout.finishRefresh(500, false);
            }
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // pageNo is raised before the check and not lowered when past the end. For example,
            // with pageCount 2, a load-more on page 2 makes pageNo 3 and only shows the toast
            // until a refresh or filter change resets it.
            pageNo++;
            if (pageNo <= pageCount) {
                loadByFilter(filterIndex);
            } else {
                refreshlayout.finishLoadMore();
                ToastUtils.showShort(R.string.no_more_data);
            }

        });

        // Mode 2 opens the shared dialog as an add.
        toolBarRightIcon.setOnClickListener(v -> showSpaceDialog(2));
    }

    private void setupToolbar() {
        // The system title is cleared so the custom title, back and selector views control the
        // toolbar instead.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitle.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        toolBarRightIcon.setImageResource(R.drawable.ic_add_white);

        back.setOnClickListener(v -> finish());
        selector.setVisibility(View.GONE);
        cancel.setText(R.string.cancel);
        selector.setText(R.string.batch_change_name);
    }

    private void setupSpinner() {
        spinner.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter
                .createFromResource(this, R.array.park_space_filter, R.layout.spinner_item);
        filterAdapter.setDropDownViewResource(R.layout.drop_down_text);
        spinner.setAdapter(filterAdapter);
        // Spinner positions must match the order of the park_space_filter array, since
        // loadByFilter maps positions 0 to 2 to status codes.
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

    }

    @Override
    public void onStep1(JsonObject object) {
        LogUtils.i("all park space--->" + object.toString());
        // A reply counts as success only when its state field is the string "true".
        boolean isOk = "true".equals(object.get("state").getAsString());
        if (isOk) {
            // The result field is passed through RsaUtil.decryptFromBase64 with the private key
            // from KeyCache before it is parsed.
            String result = RsaUtil.decryptFromBase64(object.get("result").getAsString(),
                    KeyCache.getInstance().getPrivateKey());
            LogUtils.i(result);
            SpaceRetBean dataBean = JsonUtils.fromJson(result, SpaceRetBean.class);

            if (dataBean != null) {
                // The free version's limit counts all the zone's spaces, so only an unfiltered
                // page sets totalCount; paging below uses the page's own total.
                if (TextUtils.isEmpty(statusFilter)) {
                    totalCount = dataBean.getTotal();
                }
                updateAddIcon();
                // Rounds up. For example, a total of 120 with pageSize 50 gives 2.4, so pageCount
                // is 3; a total of 0 gives 0.
                pageCount = new BigDecimal(dataBean.getTotal()).divide(new BigDecimal(pageSize), 0, BigDecimal.ROUND_UP).intValue();
                // The first page replaces the list, later pages are appended
                if (pageNo==1){
                    spaceList.clear();
                }
                spaceList.addAll(dataBean.getData());
                setEmptyTipsVisible(dataBean.getData().size() <= 0);
            } else {
                // A result that does not parse clears the list and shows the empty tip.
                spaceList.clear();
                setEmptyTipsVisible(true);
            }
            adapter.notifyDataSetChanged();
            LogUtils.i(spaceList);

            // The pull animation ends only after the adapter has been notified.
            finishRefreshing(true);
        } else {
            ToastUtils.showShort(R.string.parse_data_failure);
            finishRefreshing(false);
        }
    }

    private void setEmptyTipsVisible(boolean b) {
        emptyTips.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * On success the refresh reloads page 1, which brings in the added spaces.
     */
    @Override
    public void onStep2(JsonObject object) {
        LogUtils.i("add park ret:" + object.toString());
        if (object != null) {
            boolean isOK = "true".equals(object.get("state").getAsString());
            if (isOK) {
                refreshLayout.autoRefresh();
                ToastUtils.showShort(R.string.add_success);
            } else {
                ToastUtils.showShort(R.string.add_failure);
            }
        }
    }

    /**
     * Handles both single and batch renames; on success the refresh reloads the names from the
     * server.
     */
    @Override
    public void onStep3(JsonObject object) {
        if (object != null) {
            LogUtils.i(object.toString());
            boolean isOK = "true".equals(object.get("state").getAsString());
            if (isOK) {
                refreshLayout.autoRefresh();
                ToastUtils.showShort(R.string.modify_success);
            } else {
                ToastUtils.showShort(R.string.modify_failure);
            }
        }
    }

    /**
     * The loading dialog here is the one shown when the delete was confirmed. Success and failure
     * both dismiss it and leave edit mode.
     */
    @Override
    public void onStep4(JsonObject object) {
        if (object != null) {
            boolean isOK = "true".equals(object.get("state").getAsString());
            if (isOK) {
                refreshLayout.autoRefresh();
                adapter.notifyDataSetChanged();
                ToastUtils.showShort(R.string.delete_success);
                refreshLayout.autoRefresh();
            } else {
                ToastUtils.showShort(R.string.delete_failure);
            }
        }

        deleteProgressDialog.dismiss();
        exitEditMode();
    }

    /**
     * dismissProgress closes the dialog that markLeft opened, whatever the result.
     */
    @Override
    public void onStep5(JsonObject object) {
        boolean isOK = "true".equals(object.get("state").getAsString());
        if (isOK) {
            ToastUtils.showShort(R.string.mark_left_success);
            refreshLayout.autoRefresh();
        } else {
            ToastUtils.showShort(R.string.mark_left_failure);
        }
        dismissProgress();

    }

    @Override
    public void onMessage(String message) {
        // deleteProgressDialog stays null until a delete has been confirmed, hence the check before
        // dismissing it.
        if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
            deleteProgressDialog.dismiss();
        }

        // Shared failure path for all requests: it ends any refresh or load-more as failed and
        // closes the general progress dialog too.
        finishRefreshing(false);
        dismissProgress();
    }

    /**
     * A new filter always restarts at page 1, so the list is replaced rather than appended.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            filterIndex = position;
            pageNo = 1;
            loadByFilter(filterIndex);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Positions other than 0 to 2 keep the previous statusFilter and reload with it.
     */
    private void loadByFilter(int position) {
        switch (position) {
            case 0:
                // all spaces
                statusFilter = "";
                break;
            case 1:
                // idle
                statusFilter = "0";
                break;
            case 2:
                // in use
                statusFilter = "1";
                break;
            default:
                break;
        }

        loadSpaces(statusFilter);
    }


    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is detached before the base class teardown runs.
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Back first leaves edit mode, then closes a showing delete dialog, and only then leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (inEditMode) {
            exitEditMode();
        } else if (deleteProgressDialog != null && deleteProgressDialog.isShowing()) {
            deleteProgressDialog.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Gates both the long-press edit mode and the add icon in refreshAddIcon.
     */
    private boolean canManageSpaces() {
        return userSession.isBasicAccount();
    }

    // String resource for a space status
    public static int statusLabelRes(int status) {


        // Statuses other than 0, 1 and 3 fall through and return 0.
        int statusColor = 0;
        switch (status) {
            case 0:
                statusColor = R.string.available;
                break;
            case 1:
                statusColor = R.string.in_use;
                break;
            case 3:
                statusColor = R.string.lock;

        }
        return statusColor;
    }


}

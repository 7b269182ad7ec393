/*
 * Lists the parking spaces of the zone currently in use, page by page, and returns the tapped one
 * to the caller. initData creates the list, the presenter and the caller's flag; initViews gives
 * that same list to the adapter and starts an automatic refresh, which resets pageIndex to 1 and
 * calls loadSpaces. loadSpaces sends an encrypted, signed request through the presenter, and
 * onClose handles the reply. onClose decrypts the reply, replaces or appends rows, updates
 * pageIndex and pageCount, and ends the refresh or load-more animation. Failures only stop the
 * animation, plus a toast when the reply state is not true.
 */
package com.mivevio.parkcharge.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.mivevio.parkcharge.R;
import com.mivevio.parkcharge.auth.KeyCache;
import com.mivevio.parkcharge.bean.NetParkSpaceBean;
import com.mivevio.parkcharge.bean.SpaceRetBean;
import com.mivevio.parkcharge.config.AppState;
import com.mivevio.parkcharge.db.adapter.ParkSpaceNameAdapter;
import com.mivevio.parkcharge.db.dao.ParkSpaceRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.network.ParkApi;
import com.mivevio.parkcharge.presenter.VehiclePresenter;
import com.mivevio.parkcharge.base.BaseActivity;
import com.mivevio.parkcharge.ui.view.CloseListener;
import com.mivevio.parkcharge.utils.JsonUtils;
import com.mivevio.parkcharge.utils.RsaUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChooseParkSpaceActivity extends BaseActivity
	implements CloseListener{

	@BindView(R.id.default_toolbar)
	Toolbar toolbar;

	@BindView(R.id.default_toolbar_title)
	TextView toolbarTitle;

	@BindView(R.id.default_toolbar_left)
	ImageView back;

	@BindView(R.id.activity_choose_park_space_list)
	ListView parkSpaceList;

	@BindView(R.id.default_spinner)
	AppCompatSpinner spinner;

	@BindView(R.id.activity_choose_park_empty_view)
	LinearLayout emptyView;

	@BindView(R.id.activity_choose_park_space_refresh_layout)
	SmartRefreshLayout mRefreshLayout;

	private ParkSpaceNameAdapter adapter;

	private VehiclePresenter presenter;
	/**
	 * Backing list shared with the adapter, so changes show only after notifyDataSetChanged.
	 */
	private List<NetParkSpaceBean> parkSpaces;

	private int pageIndex = 1;
	private int pageSize = 15;
	private int loadCount = 0;
	/**
	 * Total page count from the latest reply; it stays 0 until a reply arrives, so load-more
	 * before then reports no more data.
	 */
	private int pageCount;

	/**
	 * Flag read from the starting bundle; it chooses which result code is returned.
	 */
	private String source;
	private ParkSpaceRepository parkSpaceRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutId(){
		return R.layout.activity_choose_park_space;
	}

	@Override
	public void initData(Bundle bundle){
		parkSpaceRepository = new ParkSpaceRepository();
		parkSpaces = new ArrayList<>();
		presenter = new VehiclePresenter(this);
		source = bundle.getString(AppState.IntentKeys.intentFlag);
	}

	@Override
	public void initViews(Bundle savedInstanceState, View parent){
		setupToolbar();
		adapter = new ParkSpaceNameAdapter(parkSpaces);
		parkSpaceList.setAdapter(adapter);

		parkSpaceList.setOnItemClickListener((parent1, view, position, id) -> {
			NetParkSpaceBean bean = parkSpaces.get(position);
			// Callers passing "appointment_space" receive result code 291, all others 17; both get
			// the tapped bean under "parkSpaceData".
			if ("appointment_space".equals(source)) {
				Intent intent = new Intent();
				intent.putExtra("parkSpaceData", bean);
				setResult(291, intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("parkSpaceData", bean);
				setResult(17, intent);
			}
			finish();
		});

		mRefreshLayout.setOnRefreshListener(refresh->{
			pageIndex = 1;
			loadSpaces();
		});
		mRefreshLayout.autoRefresh();
		mRefreshLayout.setOnLoadMoreListener(loadMore->{
			// Advances first, then compares; with pageCount 3 after page 3 is shown, pageIndex
			// becomes 4, no request is sent and a no-more-data toast appears.
			pageIndex++;
			if(pageIndex <= pageCount){
				loadSpaces();
			}else{
				loadMore.finishLoadMore();
				ToastUtils.showShort(R.string.no_more_data);
			}
		});
	}

	private void setupToolbar(){
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbarTitle.setText(R.string.choose_park_space);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(view->finish());
	}

	/**
	 * true shows the empty view and hides the list; false does the reverse.
	 */
	private void showEmptyState(boolean visibility){
		parkSpaceList.setVisibility(visibility ? View.GONE: View.VISIBLE);
		emptyView.setVisibility(visibility? View.VISIBLE: View.GONE);
	}

	private void loadSpaces(){
		ParkZoneRepository repository = new ParkZoneRepository();
		ParkZoneInfo info = repository.getInUseParkZone();
		// With no zone in use, no request is sent.
		if(info != null){
			// The signed headers are built from the plain parameters, while the form body carries
			// their encrypted form.
			String data = ParkApi.buildGetSpaceParams(info.getParkZoneUUID(), pageIndex + "", pageSize+"", "0");
			String encryptData = ParkApi.encryptWithToken(data);
			presenter.fetchVehicles(ParkApi.buildSignedHeadersForAction(data), ParkApi.buildFormBody(encryptData));
		}
	}

	@Override
	public void onClose(JsonObject object) {
		// Only the string "true" counts as success; "result" holds Base64 RSA ciphertext,
		// decrypted with the cached private key and parsed into SpaceRetBean.
		if("true".equals(object.get("state").getAsString())){
			String decrypt = RsaUtil.decryptFromBase64(object.get("result").getAsString(),
				KeyCache.getInstance().getPrivateKey());
			LogUtils.i(decrypt);
			SpaceRetBean bean = JsonUtils.fromJson(decrypt, SpaceRetBean.class);
			List<NetParkSpaceBean> spaces = new ArrayList<>();
			if(bean != null){
				// Only a first-page reply clears the rows, so a refresh replaces them and
				// load-more appends.
				if(pageIndex == 1){
					parkSpaces.clear();
				}
				// The server's page index replaces the local one; pageCount is then derived from
				// total, e.g. total 31 with pageSize 15 gives 2.07, rounded up to 3.
				pageIndex = bean.getPageIndex();
				// Rounded up so a partly filled last page still counts
				pageCount = new BigDecimal(bean.getTotal())
					.divide(new BigDecimal(pageSize), 0, BigDecimal.ROUND_UP).intValue();
				spaces = bean.getData();
			}

			// An empty page leaves existing rows in place; the empty view appears only when
			// nothing has been loaded at all.
			if(spaces != null && spaces.size() > 0){
				showEmptyState(false);
				parkSpaces.addAll(spaces);
				adapter.notifyDataSetChanged();
			}else if(parkSpaces.size() == 0){
				showEmptyState(true);
			}
			finishRefreshing(true);
		}else{
			ToastUtils.showShort(R.string.get_data_failure);
			finishRefreshing(false);
		}
	}

	/**
	 * Ends whichever animation is running, pull refresh or load-more; in any other state it does
	 * nothing.
	 */
	private void finishRefreshing(boolean isSuccess){
		if(mRefreshLayout.getState() == RefreshState.Refreshing){
			mRefreshLayout.finishRefresh(isSuccess);
		}else if(mRefreshLayout.getState() == RefreshState.Loading){
			mRefreshLayout.finishLoadMore(isSuccess);
		}
	}

	@Override
	public void onMessage(String message) {
		// Presenter messages are not shown; they only stop the animation as failed.
		finishRefreshing(false);
	}

	@Override
	protected void onDestroy() {
		// The presenter was built with this activity in initData; detaching ends that link before
		// the activity is torn down.
		presenter.detachView();
		super.onDestroy();
	}

	@Override
	public void onWidgetClick(View view) {}

	@Override
	public void attachContext(Context context) {}
}

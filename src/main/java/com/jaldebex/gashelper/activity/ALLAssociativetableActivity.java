/*
 * Shows a paged, pull-to-refresh list of meters linked to one device and lets each row open gas
 * analysis or reading history. initView picks the row adapter and the server path from the intent
 * "type" and, for type 3, from the "wlwType" label. initData, onRefresh and onLoadMoreRequested
 * all go through getList, which posts the intent's request bean with the page number held in
 * begin. When the server answers status -2 with "无权限", getTokenReqeust logs in again with saved
 * credentials and reloads page 1, and the reLogined flag limits this to one retry.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.DTUAssociativetableAdapter;
import com.jaldebex.gashelper.adapter.JZQAssociativetableAdapter;
import com.jaldebex.gashelper.adapter.WLWAssociativetableAdapter;
import com.jaldebex.gashelper.entity.BIAOJUEntity;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.gashelper.http.responseobj.BIAOJUResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ALLAssociativetableActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	/**
	 * Next page number to request; it is reset to 1 on a first-page load and advanced only after a
	 * page arrives while more rows remain.
	 */
	private int begin = 1;
	/**
	 * Used only to decide whether more rows remain: with total 25, page 1 gives 10 < 25 so begin
	 * becomes 2, page 2 gives 20 < 25 so begin becomes 3, and page 3 gives 30 >= 25 so loading
	 * more is ended.
	 */
	private int pagesize = 10;
	private int total = 0;
	/**
	 * Replaced in initView by the intent value, which defaults to 1: 1 selects the JZQ adapter, 3
	 * the WLW adapter, and any other value the DTU adapter.
	 */
	private int mType = 3;
	private String wlwType = "";
	private List<BIAOJUEntity> mlist = new ArrayList<>();
	/**
	 * Handed to the adapter when a first-page load returns no rows, so the list is cleared.
	 */
	private List<BIAOJUEntity> emptyList = new ArrayList<>();
	private BaseQuickAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private TextView mTvnum;
	/**
	 * Request body from the launching intent; getList changes only its page number before each
	 * post.
	 */
	private GetBJInfoRequestBean mBean;
	/**
	 * Server path appended to AppCons.BASE_URL, chosen in initView by mType and, for type 3, by
	 * wlwType.
	 */
	private String listPath;
	private boolean reLogined = false; // 重新登录后重发的请求，再无权限时不再登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allassociativetable);
	}

	@Override
	protected void processClick(View v) {
	}

	@Override
	protected void initView() {
		mTvnum = F(R.id.tv_totalnum);
		mType = getIntent().getIntExtra("type", 1);
		mBean = (GetBJInfoRequestBean) getIntent().getSerializableExtra("bean");
		titleViewContraller = new TitleViewContraller(F(R.id.associativetable_title), this);
		titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("关联表具").setLeftTvText("")
				.setTextColor(R.color.white);
		mSwipeRefreshLayout = F(R.id.associativetable_sw);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
		mRecyclerView = F(R.id.associativetable_recycleview);
		if (mType == 1) {
			mAdapter = new JZQAssociativetableAdapter(R.layout.item_jzqglbj, mlist);
			listPath = "/manager/equipment/getlorameter";
		} else if (mType == 3) {
			mAdapter = new WLWAssociativetableAdapter(R.layout.item_wlwgl, mlist);
			wlwType = getIntent().getStringExtra("wlwType");
			((WLWAssociativetableAdapter) mAdapter).setType(wlwType);
			if ("GPRS物联表网表".equals(wlwType)) {
				listPath = "/manager/equipment/getgprsiotmeter";
			} else if ("NB物联网表".equals(wlwType)) {
				listPath = "/manager/equipment/getnbiotmeter";
			} else if ("BK表".equals(wlwType)) {
				listPath = "/manager/equipment/getbkmeter";
			}
		} else {
			mAdapter = new DTUAssociativetableAdapter(R.layout.item_dtugl, mlist);
			listPath = "/manager/equipment/getdtumeter";
		}
		mAdapter.setOnLoadMoreListener(this, mRecyclerView);
		mAdapter.disableLoadMoreIfNotFullPage();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent();
				BIAOJUEntity bean = (BIAOJUEntity) adapter.getItem(position);
				switch (view.getId()) {
				case R.id.tv_qlfx:
					// 气量分析
					if (bean != null) {
						intent.setClass(ALLAssociativetableActivity.this, PickGasAnalysisActivity.class);
						intent.putExtra("bjBean", bean);
						startActivity(intent);
					}
					break;
				case R.id.tv_caobiao:
					// 抄表
					if (bean != null) {
						intent.setClass(ALLAssociativetableActivity.this, ALLCAOBIAOActivity.class);
						intent.putExtra("id", bean.getId());
						// The reading screen receives the type as a string. Type 1 sends no meter
						// type, and the last branch also passes wlwType so the history screen uses
						// the same meter kind label.
						if (mType == 1) {
							intent.putExtra("type", "1");
							intent.putExtra("message1", bean.getEqId());
							intent.putExtra("message2", bean.getUserName());
							intent.putExtra("message3", bean.getGasUserNumber() + "");
						} else if (mType == 2) {
							intent.putExtra("type", "2");
							intent.putExtra("message1", bean.getEqId());
							intent.putExtra("message2", bean.getUserName());
							intent.putExtra("message3", bean.getGasUserNumber() + "");
							intent.putExtra("message4", bean.getMeterType());
						} else {
							intent.putExtra("type", "3");
							intent.putExtra("message1", bean.getEqId());
							intent.putExtra("message2", bean.getUserName());
							intent.putExtra("message3", bean.getGasUserNumber() + "");
							intent.putExtra("message4", bean.getMeterType());
							intent.putExtra("wlwType", wlwType);
						}
						startActivity(intent);
					}
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		getList(1);
	}

	@Override
	public void onRefresh() {
		getList(1);
	}

	@Override
	public void onLoadMoreRequested() {
		// Pull-to-refresh is turned off while a further page loads, so a refresh cannot reset
		// begin mid-load; both callbacks turn it back on.
		mSwipeRefreshLayout.setEnabled(false);
		getList(2);
	}

	/**
	 * pageType 1 loads the first page and replaces the rows; any other value appends the page
	 * numbered begin.
	 */
	private void getList(final int pageType) {
		if (pageType == 1) {
			begin = 1;
			mBean.getPagination().setPage(begin);
		} else {
			mBean.getPagination().setPage(begin);
		}
		showProgressDialogNew();
		new NohttpStringRequest(AppCons.BASE_URL + listPath, RequestMethod.POST)
				.addHeader("Authorization", AppCons.getUser().getToken()).post(mBean,
				new NohttpStringRequest.SuccessCallBack() {
					@Override
					public void callBack(String response) {
						dismissProgressDialogNew();
						mSwipeRefreshLayout.setRefreshing(false);
						mSwipeRefreshLayout.setEnabled(true);
						BaseParser2<BIAOJUResponse> parser = new BaseParser2<>(response, BIAOJUResponse.class);
						// The flag is read and cleared before branching. Only the response to the
						// reload sent right after a re-login skips the re-login branch, and any
						// later response can trigger it again.
						boolean retried = reLogined;
						reLogined = false;
						if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage()) && !retried) {
							getTokenReqeust();
						} else if (parser.body.isSuccess() && parser.info.getDataList() != null
								&& parser.info.getDataList().size() != 0) {
							// mlist is pointed at the new page rather than filled, so the adapter
							// holds whatever setNewData or addData last received.
							mlist = parser.info.getDataList();
							total = parser.info.getTotal();
							if (pageType == 1) {
								mAdapter.setNewData(mlist);
								// The total count is shown only on first-page loads.
								mTvnum.setText(total + "");
							} else {
								mAdapter.addData(mlist);
								mAdapter.loadMoreComplete();
							}
							if (begin * pagesize < total) {
								begin++;
							} else {
								mAdapter.loadMoreEnd(true);
							}
						} else {
							// An empty or unsuccessful answer clears the rows only on a first-page
							// load. For a later page the loaded rows stay, and loading more is
							// ended.
							if (pageType == 1)
								mAdapter.setNewData(emptyList);
							mAdapter.loadMoreEnd();
							mAdapter.setEmptyView(R.layout.item_empty);
						}
					}

				}, new NohttpStringRequest.FaileCallBack() {
					@Override
					public void callBack(String response) {
						dismissProgressDialogNew();
						mSwipeRefreshLayout.setRefreshing(false);
						mSwipeRefreshLayout.setEnabled(true);
						// On failure begin is not advanced, so a retried load-more asks for the
						// same page.
						mAdapter.loadMoreFail();
					}
				});
	}

	/**
	 * Posts the phone number and password saved in the "jaldebex" preferences to /login. On
	 * success it stores the returned user, with the phone number added, as JSON under "user", sets
	 * reLogined and reloads page 1. A failed login does nothing further, so the list stays as it
	 * was.
	 */
	public void getTokenReqeust() {
		new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
				.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
				.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
				.post(new NohttpStringRequest.SuccessCallBack() {

					@Override
					public void callBack(String response) {
						BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
						if (parser.body.isSuccess()) {
							UserEntity user = parser.info;
							user.setPhoneNumber(
									SPUtils.getInstance("jaldebex").getString("phoneNumber"));
							SPUtils.getInstance("jaldebex").put("user",
									JSON.toJSONString(user));
							reLogined = true;
							getList(1);
						}
					}

				}, new NohttpStringRequest.FaileCallBack() {

					@Override
					public void callBack(String response) {

					}
				});
	}
}

/*
 * Lists the gas user numbers bound to the logged-in account, fetched page by page from the server,
 * with pull-to-refresh and load-more paging, and lets the user rename or delete a binding through
 * two popups. Tapping an item's edit or delete control stores that item's gas user number in
 * currentGasUserNumber, which the rename and delete requests then send. Every list, rename and
 * delete response is checked for status -2 with the "无权限" message; in that case the activity logs
 * in again with the stored phone number and password, saves the new user JSON and reloads page 1.
 * After a successful rename or delete, page 1 is loaded again so the list shows the change.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.BindingManagementAdapter;
import com.jaldebex.gashelper.entity.BindUserInfoEntity;
import com.jaldebex.gashelper.entity.GasBindRequestBean;
import com.jaldebex.gashelper.entity.UserEntity;
import com.jaldebex.gashelper.http.responseobj.BindUserListResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class BindingManagementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BindingManagementAdapter mAdapter;
    /**
     * Null when initView builds the adapter; later it holds only the most recently fetched page,
     * not the whole list.
     */
    private List<BindUserInfoEntity> mlist;
    /**
     * Handed to the adapter to clear it when a page-1 load fails or comes back empty.
     */
    private List<BindUserInfoEntity> emptyList = new ArrayList<>();
    /**
     * 1-based number of the next page to request; reset to 1 on a refresh and advanced only when
     * the total shows more rows remain.
     */
    private int begin = 1;
    /**
     * Not sent to the server in the code here; it is only multiplied by begin to decide whether
     * another page exists.
     */
    private int pagesize = 10;
    private int total = 0;
    public PopupWindow modifyPop;
    public PopupWindow confirmPop;
    public View popView;
    public View confirmPopView;
    /**
     * Written on every item child click before a popup opens, so rename and delete act on the last
     * tapped item.
     */
    public String currentGasUserNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_management);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bindnew_bindmanage:
                Intent intent = new Intent(this, BindNumberActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            // The confirm popup is closed first, then the delete runs for the number stored when
            // the delete control was tapped.
            case R.id.delete_confirm:
                if (null != confirmPop && confirmPop.isShowing()) {
                    confirmPop.dismiss();
                }
                deleteUser(currentGasUserNumber);
                break;
            case R.id.delete_cancel:
                if (null != confirmPop && confirmPop.isShowing()) {
                    confirmPop.dismiss();
                }
                break;
            case R.id.confirm:
                modifyGasUserName();
                break;
            case R.id.cancel:
                popDismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the alias from the rename popup, which already exists because this runs only from that
     * popup's confirm button. Empty names and names over 5 chars (String.length counts UTF-16
     * units) are rejected with a toast and no request.
     */
    private void modifyGasUserName() {
        String newName = ((EditText) popView.findViewById(R.id.new_name)).getText().toString();
        if (EmptyUtils.isEmpty(newName)) {
            ToastUtils.showLongSafe("别名不能为空");
            return;
        }
        if (newName.length() > 5) {
            ToastUtils.showLongSafe("别名最多5个字");
            return;
        }
        NohttpStringRequest request=new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/setgasuser", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", currentGasUserNumber)
                .addStringParam("gasUserNumberName", newName);
        // The text field is cleared right after this call posts the request, without waiting for
        // the response. The popup is closed whether the request succeeds or fails.
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                popDismiss();
                BaseParser2 parser = new BaseParser2<>(response);
                // On the permission failure the rename is not retried; only the re-login and list
                // reload run.
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (!parser.body.isSuccess()) {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                } else {
                    getList(1);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                popDismiss();
            }
        });
        ((EditText) popView.findViewById(R.id.new_name)).setText("");
    }

    private void popDismiss() {
        if (null != modifyPop && modifyPop.isShowing()) {
            modifyPop.dismiss();
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("绑定管理").setTextColor(R.color.white);
        mSwipeRefreshLayout = F(R.id.sw_main_bindmanage);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        mRecyclerView = F(R.id.rv_main_bindmanage);
        // mlist is still null here, so the adapter starts with no rows until getList fills it.
        mAdapter = new BindingManagementAdapter(R.layout.item_bindmanage, mlist);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Stops the load-more footer from firing while the rows do not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The gas user number is read from the adapter's current data before the switch,
                // so both the edit and delete cases use it.
                currentGasUserNumber = ((BindUserInfoEntity)adapter.getData().get(position)).getGasUserCostomInfo().getGasUserNumber();
                switch (view.getId()) {
                    case R.id.tv_edit_bindmanager:
                        popModifyWindow();
                        break;
                    case R.id.tv_delete_bindmanage:
                        confirmPop();
                        break;
                    default:
                        break;
                }

            }
        });
        C(F(R.id.tv_bindnew_bindmanage));
    }


    /**
     * Inflates the delete confirmation popup once and reuses it. Because it is full screen and not
     * outside-touchable, it is closed only by its confirm or cancel button.
     */
    private void confirmPop() {
        if (null == confirmPop) {
            confirmPopView = LayoutInflater.from(this).inflate(R.layout.confrim_delete_pop_layout, null);
            confirmPop = new PopupWindow(confirmPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            confirmPop.setOutsideTouchable(false);
            C(confirmPopView.findViewById(R.id.delete_confirm));
            C(confirmPopView.findViewById(R.id.delete_cancel));
        }
        if (!confirmPop.isShowing()) {
            confirmPop.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Built on first use and reused, keeping whatever text its field holds. It is focusable and
     * uses ADJUST_RESIZE, so the EditText can take typing and the keyboard resizes the window
     * rather than covering the field.
     */
    private void popModifyWindow() {
        if (null == modifyPop) {
            popView = LayoutInflater.from(this).inflate(R.layout.modify_pop_layout, null);
            modifyPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            modifyPop.setFocusable(true);
            EditText editText=popView.findViewById(R.id.new_name);
            editText.setFocusable(true);
            editText.requestFocus();
            modifyPop.setOutsideTouchable(false);
            modifyPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            C(popView.findViewById(R.id.confirm));
            C(popView.findViewById(R.id.cancel));
        }
        if (!modifyPop.isShowing()) {
            modifyPop.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Any successful response shows a toast and reloads page 1. Other failures show a generic
     * retry toast. A network failure only closes the progress dialog.
     */
    private void deleteUser(String id) {
        showProgressDialogNew();
        new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/delgasuser", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", id)
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 parser = new BaseParser2<>(response);
                        if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                            getTokenReqeust();
                        } else if (parser.body.isSuccess()) {
                            ToastUtils.showLong("删除成功");
                            getList(1);
                        } else {
                            ToastUtils.showLong("请稍后再试");
                        }

                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();

                    }
                });

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means a binding added in BindNumberActivity shows up when the user
        // returns.
        getList(1);
    }

    /**
     * loadType 1 replaces the list with page 1. Any other value appends page begin. The request
     * carries only the page number and the auth token.
     */
    private void getList(final int loadType) {
        GasBindRequestBean requestinfo=new GasBindRequestBean();
        if (loadType == 1) {
            begin = 1;
            requestinfo.getPagination().setPage(begin);
        } else {
            requestinfo.getPagination().setPage(begin);
        }
        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/normal/user/getgasuser", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        request.post(requestinfo, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                BaseParser2<BindUserListResponse> parser = new BaseParser2<BindUserListResponse>(response, BindUserListResponse.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (!parser.body.isSuccess() || parser.info.getDataList() == null || parser.info.getDataList().size() == 0) {
                    if (loadType == 1) {
                        mAdapter.setNewData(emptyList);
                    }
                    mAdapter.loadMoreEnd();
                    mAdapter.setEmptyView(R.layout.item_empty);
                } else {
                    mlist = parser.info.getDataList();
                    total = parser.info.getTotal();
                    if (loadType == 1) {
                        mAdapter.setNewData(mlist);
                    } else {
                        mAdapter.addData(mlist);
                        mAdapter.loadMoreComplete();
                    }
                    // With pagesize 10 and total 25, page 1 gives 10<25 so begin becomes 2, page 2
                    // gives 20<25 so begin becomes 3, and page 3 gives 30>=25 so load-more ends.
                    if (begin * pagesize < total) {
                        begin++;
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
                dismissProgressDialogNew();
                // The failure callback's text is parsed like a normal body to get the message for
                // the toast.
                BaseParser2 parser = new BaseParser2<>(response);
                ToastUtils.showLongSafe(parser.body.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        getList(1);
    }


    /**
     * Asks for the next page through getList(2); the page number comes from begin as left by the
     * previous load.
     */
    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        getList(2);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Logs in again with the phone number and password stored in the "jaldebex" preferences. On
     * success it saves the returned user, with the stored phone number added, as JSON under
     * "user", then reloads page 1. Login failures are ignored, so no retry happens.
     */
    public void getTokenReqeust() {
        NohttpStringRequest request = new NohttpStringRequest(AppCons.BASE_URL + "/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity info = parser.info;
                    info.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(info));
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

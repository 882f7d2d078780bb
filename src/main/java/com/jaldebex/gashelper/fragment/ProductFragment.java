/*
 * Lists products in a RecyclerView, filtered by one of two tabs, and opens a product's page in
 * WebActivity when it is tapped. The selected tab sets mType, and getData sends it as userType in
 * a JSON POST; the page results in the reply replace the adapter's data. getData runs on every
 * onResume, on each tab switch and on pull-to-refresh. A phone number typed into mEtphone is
 * passed on to the product page when it has the expected shape.
 */
package com.jaldebex.gashelper.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.activity.WebActivity;
import com.jaldebex.gashelper.adapter.ProductNewAdapter;
import com.jaldebex.gashelper.entity.Product;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductFragment extends BaseFragment {

    private RecyclerView product_list;
    private TextView mTvsy,mTvgr;
    private EditText mEtphone;
    private ProductNewAdapter mAdapter;
    /**
     * Replaced as a whole by each successful load. The adapter is built on this list first, then
     * handed each new list through setNewData.
     */
    private ArrayList<Product> mlist = new ArrayList<>();
    /**
     * Never filled. It goes to the adapter when a successful reply has no data, so the list clears
     * and the empty view shows.
     */
    private ArrayList<Product> emptyList = new ArrayList<>();

    /**
     * switchitem(true) in initView overwrites this, so requests start with "2", not this initial
     * "1".
     */
    private String mType = "1";
    private ImageView backbtn;
    private RelativeLayout product_loading;
    private SwipeRefreshLayout refresh_layout;

    @Override
    protected void initView(View contentView) {
        //init  widgets, textview和btn点击事件之类的
        mEtphone = F(R.id.et_phone);
        mTvgr = F(R.id.tv_gr);
        mTvsy = F(R.id.tv_sy);
        C(mTvgr);
        C(mTvsy);
        //划到个人版
        switchitem(true);

        product_list = F(R.id.product_list);
        product_loading = F(R.id.product_loading);
        backbtn = F(R.id.back);
        refresh_layout = F(R.id.refresh_layout);
        // 实例化并为product_list填充adapter
        mAdapter = new ProductNewAdapter(R.layout.item_product,mlist);
        product_list.setAdapter(mAdapter);
        product_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        product_list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // 点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Product p = mAdapter.getItem(position);
                // Products without an id are skipped, because the page path is built from it.
                if (p == null || TextUtils.isEmpty(p.getProductId())) {
                    return;
                }
                // The target path travels through the shared AppCons.TARGET_URL field, not the
                // intent. The intent carries only type 0 and, in some cases, a phone.
                AppCons.TARGET_URL = "/product/show/"+p.getProductId();
                Intent intent = new Intent( getActivity(),WebActivity.class);
                intent.putExtra("type", 0);
                // The phone is attached only if it is exactly 11 characters and starts with "1".
                // For example, "12345678901" passes, while "1234567890" fails on length. When the
                // check fails a toast is shown, but the page still opens, just without the phone
                // extra.
                if (!TextUtils.isEmpty(mEtphone.getText().toString()) && mEtphone.getText().toString().startsWith("1") && mEtphone.getText().toString().length() == 11){
                    intent.putExtra("phone", mEtphone.getText().toString());
                } else {
                    ToastUtils.showLong("输入的不是手机号！");
                }
                startActivity(intent);
            }
        });
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        refresh_layout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
    }

    /**
     * Selects one tab and deselects the other, and makes only the unselected tab clickable, so
     * tapping the current tab again does nothing. It also sets mType: the left tab (tv_gr) gives
     * "2" and the right tab (tv_sy) gives "1". Callers must call getData afterwards to load the
     * new type.
     */
    private void switchitem(boolean isleft){
        mTvgr.setSelected(isleft);
        mTvsy.setSelected(!isleft);
        mTvgr.setClickable(!isleft);
        mTvsy.setClickable(isleft);
        if(isleft) {
            mType = "2";
            mTvgr.setTextColor(getResources().getColor(R.color.white));
            mTvsy.setTextColor(getResources().getColor(R.color.gray_text));
        }
        else {
            mType = "1";
            mTvgr.setTextColor(getResources().getColor(R.color.gray_text));
            mTvsy.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.product;    //return  the view Do not forget to bind
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.tv_gr:
                switchitem(true);
                getData();
                break;
            case R.id.tv_sy:
                switchitem(false);
                getData();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        settitleString("产品列表");
        // These views belong to the host activity's layout, so they are found through
        // getActivity() and hidden again each time this fragment resumes.
        getActivity().findViewById(R.id.back).setVisibility(View.GONE);
        getActivity().findViewById(R.id.close).setVisibility(View.GONE);
        getActivity().findViewById(R.id.user_ll).setVisibility(View.GONE);
        getData();
    }

    private void initLayout(){
    }

    private void getData() {
        // Every reply path hides the loading overlay again. Any success reply or an error or
        // cancel sets it to GONE, and a failed flag or a JSON parse error then sets it to
        // INVISIBLE.
        product_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams(AppCons.PRODUCT_HOST + "/api/product/query.html");
        JSONObject mjson = new JSONObject();
        try {

            // Always asks for page 1 with a page size of 30; no later pages are ever requested.
            mjson.put("pageSize",30);
            mjson.put("pageNo",1);
            mjson.put("userType",mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setAsJsonContent(true);
        params.setBodyContent(mjson.toString());
        params.addHeader("Content-Type", "application/json");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                System.out.println(result);
                product_loading.setVisibility(View.GONE);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // 判断结果中是否有flag字段,如果有,看是否成功
                    if (resultJson.has("flag") && resultJson.getBoolean("flag")) {
                        Gson gson = new Gson();
                        // 判断结果中是否有data
                        if (resultJson.has("data")) {
                            JSONArray pageResults = resultJson.getJSONObject("data").getJSONObject("page").getJSONArray("pageResults");
                            // The TypeToken keeps the generic element type, so Gson builds an
                            // ArrayList of Product from the array's JSON text.
                            java.lang.reflect.Type type = new TypeToken<ArrayList<Product>>() {}.getType();
                            mlist = gson.fromJson(pageResults.toString(), type);
                            mAdapter.setNewData(mlist);

                        } else {
                            // 没有data说明没有返回 空布局
                            mAdapter.setNewData(emptyList);
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }
                    } else {
                        product_loading.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), "产品列表查询失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    product_loading.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                product_loading.setVisibility(View.GONE);
                LogUtil.e(ex.getMessage());
                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                product_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the pull-to-refresh
                // spinner stops whatever the outcome.
                refresh_layout.setRefreshing(false);
            }
        });
    }
    /**
     * 设置title的String内容
     * @param str 传入的字符串
     */
    protected void settitleString(String str){
        ((TextView)getActivity().findViewById(R.id.title)).setText(str);
    }
}

/*
 * Lists products from a remote query in a swipe-to-refresh list and opens a web page for a tapped
 * product. Two tabs pick the user type sent with the query; each tab tap, pull to refresh and
 * every onResume fetches the first page again, and the loading overlay and refresh spinner are
 * reset in the xUtils callbacks. In manager mode, set by the "ismanager" extra, a phone field is
 * shown and its value goes with the product page request when it looks like a mobile number.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.jaldebex.gashelper.adapter.ProductNewAdapter;
import com.jaldebex.gashelper.entity.Product;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProductActivity extends BaseActivity {

    private RecyclerView product_list;
    private RelativeLayout product_loading;
    /**
     * Replaced by the parsed server list on each successful query; emptyList is handed to the
     * adapter when the response has no data.
     */
    private ArrayList<Product> mlist = new ArrayList<>();
    private ArrayList<Product> emptyList = new ArrayList<>();
    private TextView mTvgr;
    private TextView mTvsy;
    /**
     * User type sent as "userType"; switchitem sets "2" for the left tab and "1" for the right
     * tab.
     */
    private String mType = "1";
    private EditText mEtphone;
    private ImageView backbtn;
    private ProductNewAdapter mAdapter;
    /**
     * Decides whether the phone field is shown and whether WebActivity gets type 0 with a phone or
     * type 1.
     */
    private boolean ismanager = false;
    private SwipeRefreshLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
    }


    @Override
    protected void onResume() {
        super.onResume();
        settitleString("产品列表");
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        C(F(R.id.back));
        findViewById(R.id.close).setVisibility(View.GONE);
        findViewById(R.id.user_ll).setVisibility(View.GONE);
        getData();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gr:
                switchitem(true);
                getData();
                break;
            case R.id.tv_sy:
                switchitem(false);
                getData();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        ismanager = getIntent().getBooleanExtra("ismanager", false);
        mTvgr = F(R.id.tv_gr);
        mTvsy = F(R.id.tv_sy);
        C(mTvgr);
        C(mTvsy);
        // Selects the left tab, so mType becomes "2" before any query runs from these tabs.
        switchitem(true);
        mEtphone = F(R.id.et_phone);
        if (ismanager) {
            mEtphone.setVisibility(View.VISIBLE);
        } else {
            mEtphone.setVisibility(View.GONE);
        }
        product_list = F(R.id.product_list);
        product_loading = F(R.id.product_loading);
        backbtn = F(R.id.back);
        refresh_layout = F(R.id.refresh_layout);
        // The adapter starts on mlist, but later loads swap in new list objects through
        // setNewData.
        mAdapter = new ProductNewAdapter(R.layout.item_product, mlist);
        product_list.setAdapter(mAdapter);
        product_list.setLayoutManager(new LinearLayoutManager(this));
        product_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Product p = mAdapter.getItem(position);
                // Taps on rows without a product id are ignored.
                if (p == null || TextUtils.isEmpty(p.getProductId()))
                    return;
                // The product page path is kept in the shared AppCons.TARGET_URL field, not in the
                // intent.
                AppCons.TARGET_URL = "/product/show/" + p.getProductId();
                Intent i = new Intent(ProductActivity.this, WebActivity.class);
                if (ismanager) {
                    i.putExtra("type", 0);
                    // A phone is attached only if it has 11 characters and starts with "1", such
                    // as a "1" followed by ten digits; otherwise a toast warns but the page still
                    // opens without a phone.
                    if (!TextUtils.isEmpty(mEtphone.getText().toString())
                            && mEtphone.getText().toString().startsWith("1")
                            && mEtphone.getText().toString().length() == 11) {

                        i.putExtra("phone", mEtphone.getText().toString());
                    } else {
                        ToastUtils.showLong("输入的不是手机号！");
                    }

                } else {
                    i.putExtra("type", 1);
                }
                startActivity(i);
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

    @Override
    protected void initData() {

    }

    /**
     * Highlights the chosen tab in white and greys the other; making the selected tab unclickable
     * stops a repeated tap from reloading the same type.
     */
    private void switchitem(boolean isleft) {
        mTvgr.setSelected(isleft);
        mTvsy.setSelected(!isleft);
        mTvgr.setClickable(!isleft);
        mTvsy.setClickable(isleft);
        if (isleft) {
            mType = "2";
            mTvgr.setTextColor(getResources().getColor(R.color.white));
            mTvsy.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            mType = "1";
            mTvgr.setTextColor(getResources().getColor(R.color.gray_text));
            mTvsy.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void getData() {
        // Shows the overlay until a callback hides it; onSuccess, onError and onCancelled each
        // hide it.
        product_loading.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams(AppCons.PRODUCT_HOST + "/api/product/query.html");
        JSONObject mjson = new JSONObject();
        try {
            // Always asks for page 1 with up to 30 items, so longer catalogues are cut to their
            // first 30 products.
            mjson.put("pageSize", 30);
            mjson.put("pageNo", 1);
            mjson.put("userType", mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.setAsJsonContent(true);
        params.setBodyContent(mjson.toString());
        params.addHeader("Content-Type", "application/json");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                System.out.println(result);
                product_loading.setVisibility(View.GONE);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // A missing or false "flag" is treated as failure and shows a toast, while the
                    // current list is left in place.
                    if (resultJson.has("flag") && resultJson.getBoolean("flag")) {
                        Gson gson = new Gson();
                        if (resultJson.has("data")) {
                            // Expects data.page.pageResults; if "page" or "pageResults" is missing
                            // the JSONException path runs and only the overlay is hidden.
                            JSONArray pageResults = resultJson.getJSONObject("data").getJSONObject("page").getJSONArray("pageResults");
                            Type type = new TypeToken<ArrayList<Product>>() {
                            }.getType();
                            mlist = gson.fromJson(pageResults.toString(), type);
                            mAdapter.setNewData(mlist);
                        } else {
                            // A successful reply with no "data" shows an empty list with the
                            // item_empty layout.
                            mAdapter.setNewData(emptyList);
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }
                    } else {
                        product_loading.setVisibility(View.INVISIBLE);
                        Toast.makeText(ProductActivity.this, "产品列表查询失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    product_loading.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception message as a toast, and the list keeps its earlier content.
                product_loading.setVisibility(View.GONE);
                LogUtil.e(ex.getMessage());
                Toast.makeText(ProductActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                product_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so the pull-to-refresh spinner always stops.
                refresh_layout.setRefreshing(false);
            }
        });
    }

    /**
     * Expects the view with id title to be a TextView in the current layout.
     */
    protected void settitleString(String s) {
        ((TextView) findViewById(R.id.title)).setText(s);
    }
}

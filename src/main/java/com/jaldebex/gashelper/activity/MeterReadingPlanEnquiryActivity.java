/*
 * Builds a search form for meter-reading plans: three picker rows fill their TextViews from named
 * dictionaries, and the search button gathers the typed fields and picked ids into one request
 * entity, then opens the plan list with it. Each picker stores a choice twice, the display name as
 * the view's text and the entity id as the view's tag, and initParamValue later reads only the
 * tags. The fields optionList and typeList are shared by all three pickers and refilled on each
 * row click, so they always hold the data of the most recently opened picker.
 */
package com.jaldebex.gashelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.MeterReadPlanRequestEntity;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：抄表计划查询
 */
public class MeterReadingPlanEnquiryActivity extends BaseActivity {
    private TitleViewContraller titleViewContraller;
    private OptionsPickerView pvOptions;
    private TextView mTvSearch;
    /**
     * Reused across searches: each search overwrites all six fields before the bean is sent, so no
     * value from an earlier search carries over.
     */
    private MeterReadPlanRequestEntity mBean = new MeterReadPlanRequestEntity();
    /**
     * Index i of typeList and index i of optionList describe the same dictionary entry, and the
     * picker callback relies on that pairing.
     */
    private List<TypeEntity> typeList = new ArrayList<>();
    private List<String> optionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading_plan_enquiry);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.plan_search_btn_tv:
                // Must run before the intent is built, because the filled bean is attached as the
                // "requestEntity" extra for MeterReadingPlanActivity.
                initParamValue();
                Intent intent = new Intent(this, MeterReadingPlanActivity.class);
                intent.putExtra("requestEntity", mBean);
                startActivity(intent);
                break;
            case R.id.ll_plan_type: // 计划类型
                optionList.clear();
                // The dictionary is looked up by name on every click, so the picker shows whatever
                // AppCons holds at that moment.
                typeList = (List<TypeEntity>) AppCons.getDictByName("planTypeDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_plan_type), optionList,typeList);
                break;
            case R.id.ll_create_time_start_id: // 费用周期
                optionList.clear();
                // Same pattern as the plan type row: names go to the picker, and the entities stay
                // in typeList for the id lookup.
                typeList = (List<TypeEntity>) AppCons.getDictByName("feePeriodDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                // 费用周期数据字典
                getConditionView(F(R.id.tv_create_time_start_id), optionList,typeList);
                break;
            case R.id.ll_plan_time: // 计划周期
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("planPeriodDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_plan_time), optionList,typeList);
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.meter_reading_plan_enquiry_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("抄表计划查询").setLeftTvText("").setTextColor(R.color.white);
        mTvSearch = F(R.id.plan_search_btn_tv);
        C(new TextView[]{mTvSearch});
        C(F(R.id.ll_plan_type)); // 计划类型
        C(F(R.id.ll_create_time_start_id)); // 费用周期
        C(F(R.id.ll_plan_time));  // 计划周期

    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化参数
     */
    private void initParamValue() {
        mBean.setPlanId(getTextValue(R.id.et_plan_number)); // 计划号
        mBean.setPlanDes(getTextValue(R.id.et_plan_des)); // 计划描述
        mBean.setAddress(getTextValue(R.id.et_dtu)); // dtu
        // A row that was never picked has no tag, and tagIsNull turns an empty tag into "" so that
        // toString is never called on null. The request then carries "" for that filter.
        mBean.setPlanTypeId(tagIsNull(F(R.id.tv_plan_type).getTag()).toString()); // 计划类型
        mBean.setCostCircleId(tagIsNull(F(R.id.tv_create_time_start_id).getTag()).toString()); // 费用周期
        mBean.setPlanCircleId(tagIsNull(F(R.id.tv_plan_time).getTag()).toString()); // 计划周期
    }

    /**
     * 条件选择器
     *
     * @param tv 填充的控件
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {
        // 条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the picked row and indexes both lists. For example, picking
                        // row 2 shows optionList.get(2) and tags the view with the id of
                        // list.get(2).
                        tv.setText("" + optionList.get(options1));
                        // Each element must be an Entity for this cast to succeed, and the id
                        // stored here is the value initParamValue sends.
                        tv.setTag(((Entity)list.get(options1)).getId());
                    }
                })
                .build();
        // A new picker is built on every click, so its callback always writes to the TextView
        // passed in for this row.
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }


    /**
     * 判断对象是否为空
     *
     * @param obj 对象
     * @return 为空时返回 ""，否则返回 obj.toString()
     */
    private String tagIsNull(Object obj) {
        return EmptyUtils.isEmpty(obj) ? "" : obj.toString();
    }
}

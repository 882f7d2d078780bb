/*
 * Edits an existing concentrator ledger record and posts the changes to the server. The record
 * comes in as the "bean" intent extra, and initData copies it into mBean and the views; the type,
 * install state and operator are shown by name, with their dictionary IDs kept as view tags. The
 * three pickers replace both the text and the tag, and typing a user number looks up an address
 * and fills the install location. On submit, initParam copies every view back into mBean,
 * checkParam rejects missing required fields, and mBean is posted with the user's token.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.CreateTZRequestEntity;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.GetAddressResponseEntity;
import com.jaldebex.gashelper.entity.JZQInfoEntitiy;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * mBean is the request body: it is filled from the record at start and overwritten from the views
 * on submit. infoEntitiy keeps the record for its ID and install date, and the activity is its own
 * TextWatcher for the user number field.
 */
public class MangerEditJZQTZActivity extends BaseActivity implements TextWatcher {
    private EditText gasUserNumberEt;
    private CreateTZRequestEntity mBean = new CreateTZRequestEntity();
    private JZQInfoEntitiy infoEntitiy = new JZQInfoEntitiy();
    private OptionsPickerView pvOptions;
    /**
     * Both lists are shared by all three pickers, and each click refills them from one dictionary,
     * so they always hold the most recently opened one.
     */
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> typeList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittz_jzq_layout);
        // The server-time callback reads infoEntitiy when its response is handled, so the record's
        // install date is shown only if initData has set the record by then.
        getSetupTime();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_install_state_id:
                // optionList is built in typeList order, so a picker index points at the same
                // entry in both lists, and getConditionView depends on that.
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_install_state_id), optionList, typeList);
                break;
            case R.id.ll_yys:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("operatorDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_yys), optionList, typeList);
                break;
            case R.id.ll_jzq_type:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("jzqxhDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_jzq_type), optionList, typeList);
                break;
            case R.id.tv_edit_tz:
                // initParam has to run first because the request sends mBean, which still holds
                // the opening values until the views are copied into it.
                initParam();
                editJZQTZreqeust();
                break;
        }
    }

    /**
     * Resets every field: each picker label goes back to "请选择" and its tag to "", so checkParam
     * fails until the type and install state are picked again.
     */
    private void cleanAllParam() {
        mBean.clear();
        setTextValue(R.id.et_user_number, "");//集中器用户编号
        setTextValue(R.id.et_jzq_description, "");//集中器描述
        setTextValue(R.id.et_beizhu, "");//备注
        setTextValue(R.id.tv_setup_location, "");//安装地址
        setTextValue(R.id.et_sim_id, "");//SIM号
        setTextValue(R.id.et_eqid, "");//设备号
        setTextValue(R.id.tv_jzq_type, "请选择");//集中器类型
        setTextValue(R.id.tv_install_state_id, "请选择");//安装状态
        setTextValue(R.id.tv_yys, "请选择");//运营商

        setTextTagValue(R.id.tv_jzq_type, ""); //集中器类型ID
        setTextTagValue(R.id.tv_install_state_id, "");//安装状态ID
        setTextTagValue(R.id.tv_yys, "");//运营商ID
    }

    private void initParam() {
        // The tag holds the chosen dictionary ID, not the shown name. tagIsNull turns a missing
        // tag into "".
        mBean.setCcrTypeId(tagIsNull(F(R.id.tv_jzq_type).getTag()) + "");//集中器类型ID
        mBean.setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()) + "");//安装状态
        mBean.setDescription(getTextValue(R.id.et_jzq_description));//描述
        mBean.setRemark(getTextValue(R.id.et_beizhu));//备注
        mBean.setInstallPlace(getTextValue(R.id.tv_setup_location));//安装地点
        mBean.setMobileOperator(tagIsNull(F(R.id.tv_yys).getTag()) + "");//运营商
        mBean.setSimId(getTextValue(R.id.et_sim_id));//SIM卡号
        mBean.setEqId(getTextValue(R.id.et_eqid));//设备号
        // The date is taken from the view that getSetupTime fills with the record's date, or the
        // server's date for a record without one.
        mBean.setInstallDate(getTextValue(R.id.setup_time_tv));//实施日期
        // The record ID tells the server which record to update, and no view can change it.
        mBean.setCcrId(infoEntitiy.getId());//集中器id
    }

    /********
     *编辑属性为空时传""
     *****/
    private String tagIsNull(Object tag) {
        // A null or empty tag gives "", and any other tag is turned into its string form, so an ID
        // 12 becomes "12".
        return EmptyUtils.isEmpty(tag) ? "" : tag + "";
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_edit_jzqtz_title), this);
        titleViewContraller.setCenterTvText("编辑集中器台账");
        gasUserNumberEt = F(R.id.et_user_number);
        gasUserNumberEt.addTextChangedListener(this);
        C(F(R.id.tv_edit_tz));
        C(F(R.id.ll_setup_location));
        C(F(R.id.ll_jzq_type));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_yys));
    }


    @Override
    protected void initData() {
        // If the extra is absent, infoEntitiy is null, initRequestBean does nothing, and the views
        // keep their layout defaults.
        infoEntitiy = (JZQInfoEntitiy) getIntent().getSerializableExtra("bean");
        initRequestBean();
    }

    /**
     * 请求参数
     */
    private void initRequestBean() {
        if (infoEntitiy != null) {
            mBean.setDescription(infoEntitiy.getDescription());
            mBean.setEqId(infoEntitiy.getEqId());
            mBean.setInstallDate(infoEntitiy.getInstallDate());
            mBean.setInstallPlace(infoEntitiy.getInstallAddress());
            mBean.setRemark(infoEntitiy.getRemark());
            mBean.setSimId(infoEntitiy.getSimId());
            mBean.setGasUserNumber("");
            // The record stores names, and getId turns each name into its dictionary ID. A null
            // type is swapped for the placeholder, which gives "" unless an entry has that exact
            // name.
            mBean.setCcrTypeId(getId((List) AppCons.getDictByName("jzqxhDict"), infoEntitiy.getType() == null ? "请选择" : infoEntitiy.getType()));
            // The ID is written to the tag so that initParam and checkParam read the record's
            // value even if the picker is never opened. An empty ID makes checkParam fail.
            setTextTagValue(R.id.tv_jzq_type, mBean.getCcrTypeId());
            mBean.setInstallStateId(getId((List) AppCons.getDictByName("azztDict"), infoEntitiy.getInstallState()));
            setTextTagValue(R.id.tv_install_state_id, mBean.getInstallStateId());
            mBean.setMobileOperator(getId((List) AppCons.getDictByName("operatorDict"), infoEntitiy.getMobileOperator()));
            setTextTagValue(R.id.tv_yys, mBean.getMobileOperator());
            //-----显示
            setTextValue(R.id.et_user_number, mBean.getGasUserNumber());
            setTextValue(R.id.et_jzq_description, mBean.getDescription());
            setTextValue(R.id.et_beizhu, mBean.getRemark());
            setTextValue(R.id.tv_setup_location, mBean.getInstallPlace());
            setTextValue(R.id.et_sim_id, mBean.getSimId());
            setTextValue(R.id.et_eqid, mBean.getEqId());

            // An empty type shows the placeholder, but the install state and operator names are
            // shown as stored, even when null.
            setTextValue(R.id.tv_jzq_type, EmptyUtils.isEmpty(infoEntitiy.getType()) ? "请选择" : infoEntitiy.getType());
            setTextValue(R.id.tv_install_state_id, infoEntitiy.getInstallState());
            setTextValue(R.id.tv_yys, infoEntitiy.getMobileOperator());
        }
    }

    /**
     * This is a linear scan where the first entry whose name equals value wins. A null list, a
     * null value or no match returns "". For example, entries {id "3", name "A"} and {id "5", name
     * "A"} with value "A" give "3".
     */
    private static String getId(List<TypeEntity> list, String value) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (value != null && value.equals(list.get(i).getName())) {
                    return list.get(i).getId();
                }
            }
            return "";
        } else {
            return "";
        }
    }


    /**
     * 请求参数判断
     */
    private boolean checkParam() {
        // Returns true when something is missing, so true means the request is blocked. The
        // required fields are the date text, the type tag, the device number and the install state
        // tag, while the operator and other fields may be empty.
        return TextUtils.isEmpty(getTextValue(R.id.setup_time_tv)) ||
                EmptyUtils.isEmpty(F(R.id.tv_jzq_type).getTag()) ||//集中器类型ID
                TextUtils.isEmpty(getTextValue(R.id.et_eqid)) ||//设备号
                EmptyUtils.isEmpty(F(R.id.tv_install_state_id).getTag());//安装状态ID
    }

    /**
     * 请求网络数据
     */
    private void editJZQTZreqeust() {
        if (checkParam()) {
            ToastUtils.showLong("集中器类型、设备号、实施日期、安装状态为必填字段，请检查是否完善！");
            return;
        }

        showProgressDialogNew();
        // The dialog opened just above is closed in both callbacks, so it never stays on screen
        // after a response or a failure.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/equipment/ccrs/put", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 baseParser = new BaseParser2(response);
                        // A successful body shows a confirmation, and a failed body shows the
                        // server's message. A null body or a network failure shows nothing.
                        if (baseParser.body != null && baseParser.body.isSuccess()) {
                            ToastUtils.showLongSafe("修改成功");
                        } else {
                            if (baseParser.body != null) {
                                ToastUtils.showLongSafe(baseParser.body.getMessage());
                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * A new picker is built on every click. The selected index options1 is used on both lists, so
     * optionList and list must match entry for entry. The label gets the name and the tag gets the
     * Entity ID, which initParam and checkParam then read.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List list) {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // Appending "" turns the chosen option into a String before it is set as the
                // label.
                tv.setText(optionList.get(options1) + "");
                tv.setTag(((Entity) list.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /*****
     * 获取服务器时间
     *****/
    private void getSetupTime() {
        // This request carries no Authorization header, unlike the update and user lookups.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL
                + "/server/current-time", RequestMethod.POST);
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2 baseParser = new BaseParser2(response);
                // The date view is written only when the body reports success. A network failure
                // shows the raw response as a toast instead.
                if (baseParser.body.isSuccess()) {
                    JSONObject res = JSON.parseObject(response);
                    // currentTime is read as a long and shown as year-month-day only. The time of
                    // day is dropped. It only stands in for a record that has no install date.
                    setTextValue(R.id.setup_time_tv, infoEntitiy != null && !EmptyUtils.isEmpty(infoEntitiy.getInstallDate()) ? infoEntitiy.getInstallDate()
                            : UsefulMethodUtils.INSTANCE.getDateToStringByFormat(res.getLongValue("currentTime"), "yyyy-MM-dd"));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    /******
     * 根据用户编号搜索用户
     ******/
    public void getSetupAddress(String userNumber) {
        // Looks up a gas user by number with the user's token. The result only changes the install
        // location view, and mBean picks it up at submit time.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/gas-users/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).addStringParam("gasUserNumber", userNumber).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<GetAddressResponseEntity> baseParser = new BaseParser2<>(response, GetAddressResponseEntity.class);
                if (baseParser.body.isSuccess()) {
                    // This overwrites whatever the location view held, including the record's own
                    // address or anything typed there. An unsuccessful body clears it to "", so an
                    // unknown number leaves the address empty.
                    setTextValue(R.id.tv_setup_location, baseParser.info.getAddress());
                } else {
                    setTextValue(R.id.tv_setup_location, "");
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit to the user number sends its own lookup, but an empty number (as set when the
        // screen opens) sends none, so it keeps the record's address. The address shows whichever
        // response is handled last.
        if (s.length() > 0) getSetupAddress(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

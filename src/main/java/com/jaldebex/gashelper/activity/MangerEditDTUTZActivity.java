/*
 * Edits one DTU ledger record and sends it back to the server. The record arrives as the "bean"
 * intent extra and fills both the request object mBean and the form. Dictionary fields show a name
 * as text and keep the dictionary id in the view's tag; the picker writes both. Submitting checks
 * the required fields, copies the form into mBean and posts it with the user's token, and the
 * screen closes on success. The install date field is filled from a server-time request started in
 * onCreate, and typing a gas user number triggers an address lookup that fills the install
 * location.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.entity.CreateTZRequestEntity;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.GetAddressResponseEntity;
import com.jaldebex.gashelper.entity.ManagerDTUEntity;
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

public class MangerEditDTUTZActivity extends BaseActivity implements TextWatcher {
    /**
     * Request body for the update; it is filled once from the record and then overwritten from the
     * form on every submit.
     */
    private CreateTZRequestEntity mBean = new CreateTZRequestEntity();
    /**
     * Record passed in by the caller; its getId() becomes the DTU id of the update, so submitting
     * needs it to be non-null.
     */
    private ManagerDTUEntity infoEntitiy = new ManagerDTUEntity();
    /**
     * Display names for the picker, cleared and refilled on each picker click. The open picker
     * keeps a reference to this same list object.
     */
    private List<String> optionList = new ArrayList<>();
    /**
     * Dictionary entries in the same order as optionList, so index i in one matches index i in the
     * other.
     */
    private List<TypeEntity> typeList = new ArrayList<>();
    public View popView;
    public PopupWindow popWindow;
    private EditText gasUserNumberEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittz_dtu_layout);
        // Until this asynchronous reply fills setup_time_tv, the date field stays empty and
        // checkParam rejects submission, even for a record that has its own install date.
        getSetupTime();
    }

    @Override
    protected void processClick(View v) {
        // The three dictionary rows share one pattern: load the named dictionary, collect its
        // names in order, and open a picker that writes name and id onto the row's TextView.
        switch (v.getId()) {
            case R.id.ll_dtu_type:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("dtuxhDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_dtu_type), optionList, typeList);
                break;
            case R.id.ll_install_state_id:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_install_state_id), optionList, typeList);
                break;
            case R.id.ll_yys:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("operatorManagerDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_yys), optionList, typeList);
                break;
            // Submit button: validates first, and only sends the update if every required field is
            // present.
            case R.id.tv_edit_tz:
                initParam();
                break;
            case R.id.back_tv:
                // Closes any open popup before leaving so it is not left attached to a finished
                // activity.
                popDismiss();
                finish();
                break;
            default:
                break;
        }
    }

    //修改台账信息
    private void editDTUTZreqeust() {
        showProgressDialogNew();
        // Posts mBean as the body, authorised with the logged-in user's token. The progress dialog
        // shown before it is dismissed in both the success and failure callbacks.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/equipment/dtus/put", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                BaseParser2 baseParser = new BaseParser2(response);
                // Only a parsed, successful body closes the screen. A failed body shows the server
                // message and keeps the form open for correction.
                if (baseParser.body != null && baseParser.body.isSuccess()) {
                    ToastUtils.showLongSafe(baseParser.body.getMessage());
                    finish();
                } else {
                    if (baseParser.body != null) {
                        ToastUtils.showLongSafe(baseParser.body.getMessage());
                    }
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                // A transport failure only hides the dialog, with no message and no change to the
                // form.
                dismissProgressDialogNew();
            }
        });
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_edit_dtutz_title), this);
        titleViewContraller.setCenterTvText("编辑DTU台账");
        gasUserNumberEt=F(R.id.et_user_number);
        // The activity is its own watcher, so each edit of the gas user number reaches
        // onTextChanged.
        gasUserNumberEt.addTextChangedListener(this);
        C(F(R.id.tv_edit_tz));
        C(F(R.id.ll_setup_location));
        C(F(R.id.ll_dtu_type));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_yys));
    }

    @Override
    protected void initData() {
        // The extra may be absent; initRequestBean then skips filling, leaving the form and mBean
        // empty.
        infoEntitiy = (ManagerDTUEntity) getIntent().getSerializableExtra("bean");
        initRequestBean();
    }

    //给请求bean赋值
    private void initRequestBean() {
        if (infoEntitiy != null) {
            mBean.setDescription(infoEntitiy.getDescription());
            mBean.setEqId(infoEntitiy.getEqId());
            mBean.setInstallDate(infoEntitiy.getInstallDate());
            mBean.setInstallPlace(infoEntitiy.getInstallAddress());
            mBean.setRemark(infoEntitiy.getRemark());
            mBean.setSimId(infoEntitiy.getSimId());
            mBean.setGasUserNumber(infoEntitiy.getGasUserNumber());
            // The record holds dictionary names, but the server expects ids. Each name is looked
            // up in its dictionary, and the id is stored both in mBean and as the TextView tag
            // that submission reads back.
            mBean.setDtuTypeId(getId((List<TypeEntity>) AppCons.getDictByName("dtuxhDict"), infoEntitiy.getType()));
            setTextTagValue(R.id.tv_dtu_type, mBean.getDtuTypeId());
            mBean.setInstallStateId(getId((List<TypeEntity>) AppCons.getDictByName("azztDict"), infoEntitiy.getInstallState()));
            setTextTagValue(R.id.tv_install_state_id, mBean.getInstallStateId());
            mBean.setMobileOperator(getId((List<TypeEntity>) AppCons.getDictByName("operatorManagerDict"), infoEntitiy.getMobileOperator()));
            setTextTagValue(R.id.tv_yys, mBean.getMobileOperator());
            setTextValue(R.id.et_user_number, mBean.getGasUserNumber());
            setTextValue(R.id.et_dtu_description, mBean.getDescription());
            setTextValue(R.id.et_beizhu, mBean.getRemark());
            setTextValue(R.id.tv_setup_location, mBean.getInstallPlace());
            setTextValue(R.id.et_sim_id, mBean.getSimId());
            setTextValue(R.id.et_eqid, mBean.getEqId());
            // The DTU type text shows the record's name as given, while the tag holds the
            // looked-up id, which is "" if the name is not in the dictionary.
            setTextValue(R.id.tv_dtu_type, infoEntitiy.getType());
            setTextValue(R.id.tv_install_state_id, EmptyUtils.isEmpty(infoEntitiy.getInstallState()) ? "请选择" : infoEntitiy.getInstallState());
        }
    }


    /**
     * Returns the id of the first entry whose name equals itemName exactly. For example, with
     * entries {name "A", id "3"} and {name "B", id "7"}, "B" gives "7". A null list, an empty name
     * or no match gives "".
     */
    private static String getId(List<TypeEntity> list, String itemName) {
        if (list == null || EmptyUtils.isEmpty(itemName)) {
            return "";
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (itemName.equals(list.get(i).getName())) {
                    return list.get(i).getId();
                }
            }
            return "";
        }
    }

    //清空所有数据
    private void cleanAllParam() {
        // Resets texts to the placeholder and tags to "", so a later checkParam treats every
        // dictionary field as unset.
        mBean.clear();
        setTextValue(R.id.et_user_number, "");
        setTextValue(R.id.et_dtu_description, "");
        setTextValue(R.id.et_beizhu, "");
        setTextValue(R.id.tv_setup_location, "");
        setTextValue(R.id.et_sim_id, "");
        setTextValue(R.id.et_eqid, "");
        setTextValue(R.id.tv_dtu_type, "请选择");
        setTextValue(R.id.tv_install_state_id, "请选择");
        setTextValue(R.id.tv_yys, "请选择");

        setTextTagValue(R.id.tv_dtu_type, "");
        setTextTagValue(R.id.tv_install_state_id, "");
        setTextTagValue(R.id.tv_yys, "");
    }

    //设置各项参数
    private void initParam() {
        if (checkParam()) {
            // checkParam returns true when something is missing, so the form is only copied and
            // sent on false.
            ToastUtils.showLong("DTU类型、安装状态、设备号为必填字段，请检查是否完善！");
        } else {
            mBean.setGasUserNumber(getTextValue(R.id.et_user_number));
            // Dictionary fields are taken from tags (ids), never from the displayed names.
            mBean.setDtuTypeId(tagIsNull(F(R.id.tv_dtu_type).getTag()));
            mBean.setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()));
            mBean.setDescription(getTextValue(R.id.et_dtu_description));
            mBean.setRemark(getTextValue(R.id.et_beizhu));
            mBean.setInstallPlace(getTextValue(R.id.tv_setup_location));
            mBean.setMobileOperator(tagIsNull(F(R.id.tv_yys).getTag()));
            mBean.setSimId(getTextValue(R.id.et_sim_id));
            mBean.setEqId(getTextValue(R.id.et_eqid));
            // The install date sent is the one shown on screen: the record's own, or the server
            // date for a record without one.
            mBean.setInstallDate(getTextValue(R.id.setup_time_tv));
            // The record's own id identifies which DTU the server updates; the other fields may
            // all have been edited.
            mBean.setDtuId(infoEntitiy.getId());
            editDTUTZreqeust();
        }
    }

    //必填项检查
    private boolean checkParam() {
        // True if any of the three dictionary tags, the equipment id or the install date is empty.
        // Whitespace-only text counts as filled because TextUtils.isEmpty only checks for null or
        // zero length.
        return (TextUtils.isEmpty(tagIsNull(F(R.id.tv_dtu_type).getTag())) || TextUtils.isEmpty(tagIsNull(F(R.id.tv_install_state_id).getTag())) || TextUtils.isEmpty(tagIsNull(F(R.id.tv_yys).getTag())) || TextUtils.isEmpty(getTextValue(R.id.et_eqid)) || TextUtils.isEmpty(getTextValue(R.id.setup_time_tv)));
    }

    private String tagIsNull(Object object) {
        // Turns a possibly null tag into a string, with "" standing for unset so it can be tested
        // with TextUtils.isEmpty.
        return EmptyUtils.isEmpty(object) ? "" : object.toString();
    }


    private void popShow(final int type) {

    }

    private void popDismiss() {
        // Safe to call when no popup was ever created, since popWindow starts null.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    private OptionsPickerView pvOptions;

    /**
     * Builds a fresh single-level picker on every call. The selected index options1 indexes both
     * optionList and list, so the two lists must be the same length and in the same order.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tv.setText("" + optionList.get(options1));
                        // The list elements must be Entity instances for this cast. For example,
                        // choosing index 2 shows optionList[2] and tags the TextView with
                        // list[2]'s id.
                        tv.setTag(((Entity) list.get(options1)).getId());

                    }
                }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    //获取服务器时间
    private void getSetupTime() {
        // Sent without an Authorization header, unlike the other two requests.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/server/current-time", RequestMethod.POST);
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2 baseParser = new BaseParser2(response);
                if (baseParser.body.isSuccess()) {
                    JSONObject res=JSON.parseObject(response);
                    // fastjson's getLongValue yields 0 when currentTime is missing, and the value
                    // is formatted as a yyyy-MM-dd date.
                    long time=res.getLongValue("currentTime");
                    // The server date only stands in for a record that has no install date.
                    setTextValue(R.id.setup_time_tv, infoEntitiy != null && !EmptyUtils.isEmpty(infoEntitiy.getInstallDate()) ? infoEntitiy.getInstallDate()
                            : UsefulMethodUtils.INSTANCE.getDateToStringByFormat(time,"yyyy-MM-dd"));

                }

            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    public void getSetupAddress(String gasUserNumber){
        // Looks up the gas user by number with the user's token and writes the returned address
        // into the install location field.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/gas-users/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", gasUserNumber)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<GetAddressResponseEntity> baseParser = new BaseParser2(response,GetAddressResponseEntity.class);
                        if (baseParser.body.isSuccess()) {
                            setTextValue(R.id.tv_setup_location,baseParser.info.getAddress());
                        } else {
                            // An unsuccessful lookup clears the location, so a number with no
                            // match leaves no stale address from an earlier lookup.
                            setTextValue(R.id.tv_setup_location,"");
                        }

                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        // Transport failures only show the response text; the location field keeps
                        // its current value.
                        ToastUtils.showLongSafe(response);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit of the gas user number sends its own address lookup, including partial
        // numbers typed along the way, but not an empty number, which would clear the address.
        if (s.length() > 0) getSetupAddress(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

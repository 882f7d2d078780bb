/*
 * Drives a form for creating an implementation record and posts it to the server. Each picker row
 * lists the entries of one AppCons dictionary. The chosen entry's name goes into a TextView and
 * its id into that view's tag, and initView gives every picker a default. Three photo grids each
 * keep a list of uploaded URLs and an adapter list whose filled cells mirror it, plus one trailing
 * placeholder cell while the list is under its limit. A location fix stores "lon,lat" in the
 * address view's tag. On submit, initParam copies every text value and tag into mBean, the photo
 * counts and required fields are checked, and only then is the bean posted.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.ArchivePicAdapter;
import com.jaldebex.gashelper.entity.ArchivePicEntity;
import com.jaldebex.gashelper.entity.CAOBIAOEntity;
import com.jaldebex.gashelper.entity.CAOBIAOsearchBean;
import com.jaldebex.gashelper.entity.CreateArchivementRequestBean;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.GetAddressResponseEntity;
import com.jaldebex.gashelper.entity.ManagerPartmentEntity;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.http.responseobj.CAOBIAOResponse;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.jaldebex.gashelper.utils.LocationUtils;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.nanchen.compresshelper.CompressHelper;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All form state lives in views and their tags, apart from the photo URL lists and mBean.
 * Submission reads it all back at the moment the button is tapped.
 */
public class ManagerCreateArchivesActivity extends BaseActivity {

    /**
     * Reused for every submit attempt. initParam overwrites each field it sets before the checks
     * run, so values from a rejected attempt are replaced on the next one.
     */
    private CreateArchivementRequestBean mBean;
    private TextView implementAddress;
    private RecyclerView beforePicRc, scenePicRc, afterPicRc;
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    /**
     * Picker labels, rebuilt for each picker row. Entry i is the name of entry i in the matching
     * entity list, so the picker's selected index also picks the id.
     */
    private List<String> optionList;
    /**
     * Entity list parallel to optionList for the most recently opened dictionary picker. The
     * managing-unit picker uses its own local list instead.
     */
    private List<TypeEntity> currentTypeList;
    /**
     * URLs of uploaded photos, one list per grid, in the same order as that grid's filled cells.
     * deletePic depends on this, because it removes the same position from both lists.
     */
    private List<String> beforeImgList, afterImgList, sceneImgList;
    private MyLocationListener myLocationListener;
    /**
     * Fires on every edit, so each keystroke sends a lookup with the full current text of the
     * user-number field.
     */
    private TextWatcher userNumberWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Result fields are filled or cleared by whichever response handler runs, so a late
            // reply for an older text can overwrite a newer one.
            getGasUserInfo(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Lists are allocated here so they exist before initView hands them to initRc and before
     * initParam cleans and reads them.
     */
    public ManagerCreateArchivesActivity() {
        mBean = new CreateArchivementRequestBean();
        optionList = new ArrayList<>();
        currentTypeList = new ArrayList<>();
        beforeImgList = new ArrayList<>();
        afterImgList = new ArrayList<>();
        sceneImgList = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_archives_activity_layout);
    }

    @Override
    protected void processClick(View v) {
        // Most dictionary cases repeat one pattern: clear optionList, load a dictionary, copy its
        // names in order, then open a picker bound to the target TextView with the matching entity
        // list.
        switch (v.getId()) {
            case R.id.ll_company:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("subCompanyDict");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_company), optionList, currentTypeList);
                break;
            case R.id.ll_manager_state:
                optionList.clear();
                // The managing-unit options depend on the chosen company. With no company tag,
                // targetId stays "" and nothing matches, so the picker opens with no options.
                String targetId = "";
                if (EmptyUtils.isNotEmpty(F(R.id.tv_company).getTag())) {
                    targetId = F(R.id.tv_company).getTag().toString();
                }
                List<ManagerPartmentEntity> list = (List<ManagerPartmentEntity>) AppCons.getDictByName("implementDetpsDict");
                List<TypeEntity> managementList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Assumes each entry of this dictionary has a sub-company whose id is compared
                    // with the company tag.
                    if (EmptyUtils.isNotEmpty(targetId) && list.get(i).getSub().getId().equals(targetId)) {
                        managementList = list.get(i).getManagements();
                        for (int j = 0; j < managementList.size(); j++) {
                            optionList.add(managementList.get(j).getName());
                        }
                        // Stops at the first sub-company whose id matches. Later entries with the
                        // same id are ignored.
                        break;
                    }
                }
                // managementList, not currentTypeList, is passed so that the ids come from the
                // same list the labels were built from.
                getConditionView(F(R.id.tv_manager_state), optionList, managementList);
                break;
            case R.id.ll_factory:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("proFactoryDict");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_factory_id), optionList, currentTypeList);
                break;
            // This button and the battery button both call getVoltageRequest, which fills both the
            // voltage field and the after-reading field.
            case R.id.tv_get_after_reading:
                getVoltageRequest();
                break;
            case R.id.ll_add_device_type:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("jzsbxhDict");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_add_device_type), optionList, currentTypeList);
                break;
            case R.id.ll_add_device_factory:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("jzsbcjDict");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_add_device_factory), optionList, currentTypeList);
                break;
            case R.id.ll_operator:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("operatorDict");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_operator), optionList, currentTypeList);
                break;
            case R.id.ll_dtu_meter_info:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("glbxxDict");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_dtu_meter_info), optionList, currentTypeList);
                break;
            case R.id.ll_implement_time:
                getTimeView(F(R.id.tv_implement_time));
                break;
            case R.id.ll_signal_situation:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("Commstatus");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_signal_situation), optionList, currentTypeList);
                break;
            case R.id.ll_guding_situation:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("gudingStauts");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_guding_situation), optionList, currentTypeList);
                break;
            case R.id.tv_get_battery:
                getVoltageRequest();
                break;
            case R.id.ll_running_situation:
                optionList.clear();
                currentTypeList = (List<TypeEntity>) AppCons.getDictByName("runStauts");
                for (int i = 0; i < currentTypeList.size(); i++) {
                    optionList.add(currentTypeList.get(i).getName());
                }
                getConditionView(F(R.id.tv_running_situation), optionList, currentTypeList);
                break;
            case R.id.ll_check_time:
                getTimeView(F(R.id.tv_check_time));
                break;
            // Starts a location request. The result arrives later in MyLocationListener, which
            // fills the address view.
            case R.id.ll_implement_address:
                getLocation();
                break;
            // Submission validates first and posts only when every check passes.
            case R.id.manager_crate_archive_btn_tv:
                createArchivmentRequest();
                break;
            default:
                break;
        }
    }

    /**
     * The type selects the list: 0 before photos (limit 2), 1 after photos (limit 2), 2 scene
     * photos (limit 3). The URL is appended before syncPicAdapter reshapes the grid, then the
     * tapped slot is filled. Example for before: list [] and data [placeholder]; after upload,
     * list [u] and data [u, placeholder].
     */
    public void uploadimg(File img, View v, BaseQuickAdapter adapter, int index, int type) {
        // The dialog is dismissed in both the success and failure callbacks, so it closes whatever
        // the upload outcome.
        showProgressDialogNew();
        // Sends the picture as a file parameter named "img", with the user's token in the
        // Authorization header.
        NohttpStringRequestNew stringRequestNew = new NohttpStringRequestNew(AppCons.BASE_URL + "/file-upload/img/post", RequestMethod.POST);
        stringRequestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .addFromParamsfile("img", img)
                .postfile(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 responseParser = new BaseParser2(response);
                        if (responseParser.body.isSuccess()) {
                            ToastUtils.showLongSafe("图片上传成功");
                            // The stored URL is read straight from the top-level "url" key of the
                            // raw JSON, not from the parsed body.
                            String path = JSON.parseObject(response).getString("url");
                            // Any type other than 0, 1 or 2 records no URL, but the tapped cell
                            // below is still marked as filled.
                            switch (type) {
                                case 0:
                                    beforeImgList.add(path);
                                    syncPicAdapter(beforeImgList, adapter.getData(), 2);
                                    break;
                                case 1:
                                    afterImgList.add(path);
                                    syncPicAdapter(afterImgList, adapter.getData(), 2);
                                    break;
                                case 2:
                                    sceneImgList.add(path);
                                    syncPicAdapter(sceneImgList, adapter.getData(), 3);
                                    break;
                            }
                            ((ArchivePicEntity) adapter.getData().get(index)).setHasPic(true);
                            ((ArchivePicEntity) adapter.getData().get(index)).setUrl(path);
                            // A full refresh is used because both the cell count and the cell
                            // contents may have changed.
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showLongSafe("图片上传失败");
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        ToastUtils.showLongSafe("图片上传失败");
                    }
                });
    }

    /**
     * Builds a grid from an existing URL list. Empty URLs are skipped, then a placeholder is added
     * if the list is under maxSize. Example: empty list with maxSize 2 gives one placeholder cell.
     */
    private void initRc(RecyclerView rc, List<String> list, int maxSize) {
        List<ArchivePicEntity> picList = new ArrayList<>();
        // The size is taken before empty entries are filtered out, so empty strings still count
        // toward the limit when deciding on the placeholder.
        int size = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (!EmptyUtils.isEmpty(list.get(i)))
                picList.add(new ArchivePicEntity(list.get(i), true));
        }
        if (size < maxSize) {
            picList.add(new ArchivePicEntity("", false));
        }
        ArchivePicAdapter adapter = new ArchivePicAdapter(picList);
        // Three columns per row, so a full scene grid of three fits on one row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // The grid is found by comparing the clicked view's grandparent with the three
                // grids. beforePicRc maps to before (0), scenePicRc to scene (2) and afterPicRc to
                // after (1). A type of 999 matches no case in uploadimg or deletePic, so nothing is
                // recorded.
                int type = 999;
                if (view.getParent().getParent() == beforePicRc) {
                    type = 0;
                }
                if (view.getParent().getParent() == scenePicRc) {
                    type = 2;
                }
                if (view.getParent().getParent() == afterPicRc) {
                    type = 1;
                }

                final int finalType = type;

                switch (view.getId()) {
                    // A tap on a picture cell opens the album for that grid and position.
                    case R.id.pic_1_1:
                        gotoAlbum(view, adapter, position, finalType);
                        break;
                    // A tap on a delete control removes that cell and its URL.
                    case R.id.delete_1_1:
                        deletePic(finalType, position, adapter);
                        break;
                }
            }
        });
        rc.setLayoutManager(manager);
        rc.setAdapter(adapter);
    }


    private void gotoAlbum(final View v, final BaseQuickAdapter adapter, final int index, final int type) {
        // Single-choice picking with the camera enabled. The chosen image is compressed before it
        // is uploaded.
        Album.image(ManagerCreateArchivesActivity.this)
                .singleChoice()
                .columnCount(3)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // Only the first result is used, which matches the single-choice mode.
                        File pic = new File(result.get(0).getPath());
                        File newFile = CompressHelper.getDefault(ManagerCreateArchivesActivity.this).compressToFile(pic);
                        uploadimg(newFile, v, adapter, index, type);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        ToastUtils.showLongSafe("您取消的图片选择");
                    }
                })
                .start();
    }

    /**
     * Removes the same position from the URL list and the cell list, then rebuilds the
     * placeholder. Example: before list [a, b] and cells [a, b]; deleting 0 gives [b] and [b], and
     * syncPicAdapter then appends a placeholder, giving [b, placeholder].
     */
    private void deletePic(int type, int position, BaseQuickAdapter adapter) {
        switch (type) {
            case 0:
                beforeImgList.remove(position);
                adapter.getData().remove(position);
                syncPicAdapter(beforeImgList, adapter.getData(), 2);
                break;
            case 1:
                afterImgList.remove(position);
                adapter.getData().remove(position);
                syncPicAdapter(afterImgList, adapter.getData(), 2);
                break;
            case 2:
                sceneImgList.remove(position);
                adapter.getData().remove(position);
                syncPicAdapter(sceneImgList, adapter.getData(), 3);
                break;
        }
        // Refreshes even for an unknown type, which leaves both lists untouched.
        adapter.notifyDataSetChanged();
    }

    /**
     * First drops trailing cells until there are no more cells than URLs, then appends one
     * placeholder if the URL count is under the limit. Example with limit 2: list [a, b] and cells
     * [a, placeholder] need no trim and get no placeholder; the caller then fills cell 1 with b,
     * giving a full grid with no placeholder.
     */
    private void syncPicAdapter(List<String> list, List<ArchivePicEntity> dataList, int limitPicCount) {
        while (list.size() < dataList.size()) {
            // Removes from the end, where the placeholder sits, so filled cells before it keep
            // their positions.
            dataList.remove(dataList.size() - 1);
        }
        if (list.size() < limitPicCount) {
            dataList.add(new ArchivePicEntity("", false));
        }
    }

    private void createArchivmentRequest() {

        // Must run first. It copies the form into mBean and also strips empty entries from the
        // photo lists before they are counted.
        initParam();

        // Exactly two before photos and two after photos are required. Scene photos are not
        // counted, so any number up to the grid limit passes.
        if (beforeImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装前环境照！");
        } else if (afterImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装后环境照！");
        } else if (checkParam()) {
            ToastUtils.showLong("用户号、dtu编号、实施地址、设备号、sim号、实施人员、实施日期为必填字段，请检查是否完善！");
        } else {
            NohttpStringRequestNew stringRequestNew = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/implement/dtu-impl-records/post", RequestMethod.POST);
            stringRequestNew
                    .addHeader("Authorization", AppCons.getUser().getToken())
                    .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
                        @Override
                        public void callBack(String response) {
                            dismissProgressDialogNew();
                            BaseParser2 responseParser = new BaseParser2(response);
                            if (responseParser.body.isSuccess()) {
                                ToastUtils.showLongSafe(responseParser.body.getMessage());
                                finish();
                            } else if (responseParser.body != null) {
                                ToastUtils.showLongSafe(responseParser.body.getMessage());
                            }
                        }
                    }, new NohttpStringRequestNew.FaileCallBack() {
                        @Override
                        public void callBack(String response) {
                            dismissProgressDialogNew();
                        }
                    });
        }
    }

    /**
     * Fetches template text for the implementation-details field.
     */
    private void getImplementSampleRequest() {
        NohttpStringRequestNew stringRequestNew = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/implement/dtu-implemention-temps/get", RequestMethod.POST);
        stringRequestNew
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 responseParser = new BaseParser2(response);
                        if (responseParser.body.isSuccess()) {
                            JSONObject responseJson = JSON.parseObject(response);
                            // The text comes from the raw "message" key. It only replaces the
                            // field when it is not empty, so an empty template leaves user input
                            // alone.
                            if (EmptyUtils.isNotEmpty(responseJson.getString("message"))) {
                                setTextValue(R.id.et_sjqk, responseJson.getString("message"));
                            }
                        } else if (responseParser.body != null) {
                            ToastUtils.showLongSafe(responseParser.body.getMessage());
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
     * Looks up a gas user by number. Success fills the name and address; a non-success reply
     * clears both, so stale values from an earlier number do not remain.
     */
    public void getGasUserInfo(String userId) {
        NohttpStringRequestNew stringRequestNew = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/gas-users/get", RequestMethod.POST);
        stringRequestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", userId)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<GetAddressResponseEntity> baseParser2 = new BaseParser2<>(response, GetAddressResponseEntity.class);
                        if (baseParser2.body.isSuccess()) {
                            setTextValue(R.id.et_user_name, baseParser2.info.getGasUserName()); //用户姓名
                            setTextValue(R.id.et_address, baseParser2.info.getAddress()); //安装地址
                        } else {
                            setTextValue(R.id.et_user_name, "");
                            setTextValue(R.id.et_address, "");
                        }
                    }
                },
                        new NohttpStringRequestNew.FaileCallBack() {
                            @Override
                            public void callBack(String response) {
                                // A transport failure shows the raw response text and leaves the
                                // current name and address in place.
                                ToastUtils.showLongSafe(response);
                            }
                        });
    }

    /**
     * Picker rows give their tag ids, not their visible text, through tagIsNull, so an unset tag
     * becomes "". Plain inputs give their text.
     */
    private void initParam() {
        mBean.setGasUserNumber(getTextValue(R.id.et_user_number));
        mBean.setGasUserName(getTextValue(R.id.et_user_name));
        mBean.setAddress(getTextValue(R.id.et_address));
        mBean.setEqNo(getTextValue(R.id.et_device_number));
        mBean.setDtuNo(getTextValue(R.id.et_dtu_no));
        // The company tag goes into sectionId and the managing-unit tag into managementId. A
        // company change resets the second tag to "" until a unit is picked again.
        mBean.setSectionId(tagIsNull(F(R.id.tv_company).getTag()));
        mBean.setManagementId(tagIsNull(F(R.id.tv_manager_state).getTag()));
        mBean.setMeterType(getTextValue(R.id.et_switch_type));
        mBean.setProFactoryId(tagIsNull(F(R.id.tv_factory_id).getTag()));
        mBean.setBeforeReading(getTextValue(R.id.et_before_reform_value));
        mBean.setAfterReading(getTextValue(R.id.et_after_reform_value));
        mBean.setInsEqTypeId(tagIsNull(F(R.id.tv_add_device_type).getTag()));
        mBean.setInstallFactoryId(tagIsNull(F(R.id.tv_add_device_factory).getTag()));
        mBean.setSimNo(getTextValue(R.id.et_sim_number));  //sim号
        mBean.setMobileOperatorId(tagIsNull(F(R.id.tv_operator).getTag())); //运营商
        mBean.setManagedMeterCount(getTextValue(R.id.et_dtu_meter_count)); //管理数量
        mBean.setManagedMeterInfoId(tagIsNull(F(R.id.tv_dtu_meter_info).getTag()));  //管理表具型号

        mBean.setCommStatusId(tagIsNull(F(R.id.tv_signal_situation).getTag())); //信号状况
        mBean.setFixStatusId(tagIsNull(F(R.id.tv_guding_situation).getTag())); //固定状态
        mBean.setRunConditionId(tagIsNull(F(R.id.tv_running_situation).getTag())); //运行情况
        mBean.setImplementation(getTextValue(R.id.et_sjqk));  //实施情况
        // Holds the "lon,lat" string stored by the location listener, or "" after a failed fix or
        // when no location was taken.
        mBean.setCoordinate(tagIsNull(implementAddress.getTag())); //地址坐标
        mBean.setCheckDate(getTextValue(R.id.tv_check_time)); //检查日期
        mBean.setImplementDate(getTextValue(R.id.tv_implement_time)); // 实施日期
        mBean.setImplementer(getTextValue(R.id.et_implement_person)); //实施人员
        mBean.setChecker(getTextValue(R.id.et_check_person)); //检查人员
        mBean.setVoltage(getTextValue(R.id.et_battery_voltage));

        // Cleans the URL lists in place before handing them to the bean, so the two-photo checks
        // in createArchivmentRequest count only non-empty URLs.
        clearNullStrInImgLists();

        mBean.setBeforeImg(beforeImgList);
        mBean.setAfterImg(afterImgList);
        mBean.setSceneImg(sceneImgList);
    }

    /**
     * Searches by the device number field for a single row: page 1 with a count of 1. The first
     * row's voltage and current value fill the battery and after-reading fields.
     */
    private void getVoltageRequest() {
        showProgressDialogNew();
        CAOBIAOsearchBean bean = new CAOBIAOsearchBean();
        bean.getPagination().setPage(1);
        bean.getPagination().setCount(1);
        bean.setNo(getTextValue(R.id.et_device_number));
        NohttpStringRequestNew stringRequestNew = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/collection/getmeter", RequestMethod.POST);
        stringRequestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<CAOBIAOResponse> baseParser2 = new BaseParser2<>(response, CAOBIAOResponse.class);
                        // The list is checked for null and for at least one row before get(0), so
                        // an unknown device number falls through to the message toast.
                        if (baseParser2.body.isSuccess() && baseParser2.info.getDataList() != null
                                && baseParser2.info.getDataList().size() > 0) {
                            setTextValue(R.id.et_battery_voltage, ((CAOBIAOEntity) baseParser2.info.getDataList().get(0)).getVoltage());
                            setTextValue(R.id.et_after_reform_value, ((CAOBIAOEntity) baseParser2.info.getDataList().get(0)).getCurrentValue());
                        } else if (baseParser2.body != null) {
                            ToastUtils.showLongSafe(baseParser2.body.getMessage());
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                    }
                });
    }

    private void clearNullStrInImgLists() {
        clearNullStrInList(beforeImgList);
        clearNullStrInList(afterImgList);
        clearNullStrInList(sceneImgList);
    }

    /**
     * Removes empty entries in place. i is stepped back after each removal so the element shifted
     * into slot i is also checked. Example: ["", "", "a"] becomes ["", "a"] and then ["a"].
     */
    private void clearNullStrInList(List<String> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if (EmptyUtils.isEmpty(dataList.get(i))) {
                dataList.remove(i);
                i--;
            }
        }
    }

    /**
     * Opens a one-level picker. The selected index picks both the label from list and the id from
     * typelistEntity, so both lists must have the same order and length.
     */
    private void getConditionView(TextView tv, List<String> list, List<?> typelistEntity) {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (tv.getId() == R.id.tv_company) {
                    setTextValue(R.id.tv_manager_state, "请选择");
                    setTextTagValue(R.id.tv_manager_state, "");
                }
                tv.setText(list.get(options1) + "");
                // Each element must be an Entity, since its id is read through that cast.
                tv.setTag(((Entity) typelistEntity.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }

    /**
     * Date-only picker: the type flags show year, month and day and hide hour, minute and second.
     * It opens on today's date.
     */
    private void getTimeView(TextView tv) {
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Either date field that still shows the prompt also receives the picked date, so
                // picking one date can fill both. The tapped field always gets the date.
                if ("请选择".equals(getTextValue(R.id.tv_implement_time))) {
                    setTextValue(R.id.tv_implement_time, "" + AppCons.getDateToString(date.getTime()));
                }
                if ("请选择".equals(getTextValue(R.id.tv_check_time))) {
                    setTextValue(R.id.tv_check_time, "" + AppCons.getDateToString(date.getTime()));
                }
                tv.setText(AppCons.getDateToString(date.getTime()) + "");
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Converts a view tag to a string. Any value EmptyUtils treats as empty becomes "".
     */
    private String tagIsNull(Object object) {
        return EmptyUtils.isEmpty(object) ? "" : object.toString();
    }

    private void getLocation() {
        // The listener is created once and reused for every later location request from this
        // screen.
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        LocationUtils.getDefault(this, myLocationListener).start();
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.create_archives_title), this);
        titleViewContraller.setCenterTvText("创建实施档案");

        //图片容器
        beforePicRc = F(R.id.create_archives_img_select_rc1);
        scenePicRc = F(R.id.create_archives_img_select_rc2);
        afterPicRc = F(R.id.create_archives_img_select_rc3);

        // Before and after grids allow 2 photos and the scene grid allows 3. These limits must
        // match the ones uploadimg and deletePic pass to syncPicAdapter.
        initRc(beforePicRc, beforeImgList, 2);
        initRc(afterPicRc, afterImgList, 2);
        initRc(scenePicRc, sceneImgList, 3);

        // Sets the check person to the user id. getPersonRealName, called from initData, sets it
        // again along with the implementer.
        setTextValue(R.id.et_check_person, AppCons.getUser().getUserId());

        ((EditText) F(R.id.et_user_number)).addTextChangedListener(userNumberWatch);
        //点击事件
        implementAddress = F(R.id.create_tv_implement_address);
        C(F(R.id.manager_crate_archive_btn_tv));
        C(F(R.id.ll_company));
        C(F(R.id.ll_manager_state));
        C(F(R.id.ll_factory));
        C(F(R.id.ll_add_device_factory));
        C(F(R.id.ll_add_device_type));
        C(F(R.id.ll_operator));
        C(F(R.id.ll_dtu_meter_info));
        C(F(R.id.ll_signal_situation));
        C(F(R.id.ll_guding_situation));
        C(F(R.id.ll_running_situation));
        C(F(R.id.ll_implement_address));
        C(F(R.id.ll_check_time));
        C(F(R.id.ll_implement_time));
        C(F(R.id.tv_get_battery));
        C(F(R.id.tv_get_after_reading));


        // Each picker row starts with its dictionary's first entry, name as text and id as tag, so
        // a form can be submitted without opening every picker.
        setTextValue(R.id.tv_company, getFirstOption("subCompanyDict")[0]);
        setTextTagValue(R.id.tv_company, getFirstOption("subCompanyDict")[1]);

        // The default managing unit is the first management of the entry whose sub-company id
        // equals the default company id. With no company id, nothing is set here.
        List<ManagerPartmentEntity> list = (List<ManagerPartmentEntity>) AppCons.getDictByName("implementDetpsDict");
        List<TypeEntity> managementList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (EmptyUtils.isNotEmpty(getFirstOption("subCompanyDict")[1]) && list.get(i).getSub().getId().equals(getFirstOption("subCompanyDict")[1])) {
                managementList = list.get(i).getManagements();
                setTextValue(R.id.tv_manager_state, managementList.get(0).getName());
                setTextTagValue(R.id.tv_manager_state, managementList.get(0).getId());
            }
        }
        setTextValue(R.id.tv_factory_id, getFirstOption("proFactoryDict")[0]);
        setTextTagValue(R.id.tv_factory_id, getFirstOption("proFactoryDict")[1]);

        setTextValue(R.id.tv_add_device_type, getFirstOption("jzsbxhDict")[0]);
        setTextTagValue(R.id.tv_add_device_type, getFirstOption("jzsbxhDict")[1]);

        setTextValue(R.id.tv_add_device_factory, getFirstOption("jzsbcjDict")[0]);
        setTextTagValue(R.id.tv_add_device_factory, getFirstOption("jzsbcjDict")[1]);

        setTextValue(R.id.tv_operator, getFirstOption("operatorDict")[0]);
        setTextTagValue(R.id.tv_operator, getFirstOption("operatorDict")[1]);

        setTextValue(R.id.tv_dtu_meter_info, getFirstOption("glbxxDict")[0]);
        setTextTagValue(R.id.tv_dtu_meter_info, getFirstOption("glbxxDict")[1]);

        setTextValue(R.id.tv_signal_situation, getFirstOption("Commstatus")[0]);
        setTextTagValue(R.id.tv_signal_situation, getFirstOption("Commstatus")[1]);

        setTextValue(R.id.tv_guding_situation, getFirstOption("gudingStauts")[0]);
        setTextTagValue(R.id.tv_guding_situation, getFirstOption("gudingStauts")[1]);

        setTextValue(R.id.tv_running_situation, getFirstOption("runStauts")[0]);
        setTextTagValue(R.id.tv_running_situation, getFirstOption("runStauts")[1]);

        // Both dates start as today, so the required implementation date is filled unless the user
        // changes it.
        setTextValue(R.id.tv_check_time, AppCons.getDateToString(System.currentTimeMillis()));
        setTextValue(R.id.tv_implement_time, AppCons.getDateToString(System.currentTimeMillis()));
    }

    /**
     * Returns the first entry of a dictionary as {name, id}. Any exception while reading it yields
     * {"", ""}, so callers can always index 0 and 1.
     */
    private String[] getFirstOption(String name) {
        String[] strs;
        try {
            List<TypeEntity> data = ((List<TypeEntity>) AppCons.getDictByName(name));
            if (data == null && data.size() == 0) {
                strs = new String[]{"", ""};
            } else {
                strs = new String[]{data.get(0).getName(), data.get(0).getId()};
            }
        } catch (Exception e) {
            e.printStackTrace();
            strs = new String[]{"", ""};
        }
        return strs;
    }

    @Override
    protected void initData() {
        getImplementSampleRequest();
        getPersonRealName();
    }

    private void getPersonRealName() {
        setTextValue(R.id.et_implement_person, AppCons.getUser().getUserId());
        setTextValue(R.id.et_check_person, AppCons.getUser().getUserId());
    }

    /**
     * Handles one location result. It fills the address view and the shared AppCons location
     * fields, then stops the client.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The address string is shown even when the fix failed, but in that case the
            // coordinate tag is left empty.
            AppCons.LOCATION_NAME = location.getAddrStr();
            AppCons.LATLON = location.getLongitude() + "," + location.getLatitude();
            // A failed fix carries the SDK's default coordinates, Double.MIN_VALUE (4.9E-324).
            if (location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
                AppCons.LATLON = location.getLongitude() + "," + location.getLatitude();
                ToastUtils.showLongSafe("定位成功");
            } else {
                AppCons.LATLON = "";
                ToastUtils.showLongSafe("定位失败");
            }
            // The tag, not the text, is what checkParam checks and what initParam sends, so an
            // address text alone does not satisfy the address requirement.
            implementAddress.setText(AppCons.LOCATION_NAME);
            if (EmptyUtils.isNotEmpty(AppCons.LATLON)) {
                implementAddress.setTag(AppCons.LATLON);
            } else {
                implementAddress.setTag("");
            }
            // Stopping after the first result means each tap on the address row gives a single
            // fix.
            if (EmptyUtils.isNotEmpty(LocationUtils.mLocationClient)) {
                LocationUtils.mLocationClient.stop();
            }
        }
    }

    /**
     * True means invalid: the result is true if any required field is empty. The address is judged
     * by its coordinate tag, not its text.
     */
    private boolean checkParam() {
        return (TextUtils.isEmpty(getTextValue(R.id.et_device_number))
                || TextUtils.isEmpty(getTextValue(R.id.et_user_number))
                || EmptyUtils.isEmpty(implementAddress.getTag())
                || TextUtils.isEmpty(getTextValue(R.id.et_sim_number))
                || TextUtils.isEmpty(getTextValue(R.id.et_dtu_no))
                || TextUtils.isEmpty(getTextValue(R.id.tv_implement_time))
                || TextUtils.isEmpty(getTextValue(R.id.et_implement_person)));
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static client reference before the activity is torn down.
        LocationUtils.mLocationClient = null;
        super.onDestroy();
    }
}

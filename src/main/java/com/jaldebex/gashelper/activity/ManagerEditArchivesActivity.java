/*
 * Edits an existing installation archive record received as the "entity" intent extra and posts
 * the changes back to the server. initView fills every form field from that record: plain text for
 * typed fields, and display text plus an id tag for picker fields. It also builds three photo
 * grids and registers the click targets. processClick opens dictionary pickers, date pickers,
 * location lookup or submission. Each picker choice writes the name as text and the entity id as
 * the view's tag. initParam later reads the texts and tags into mRequestBean, and
 * editeArchivmentRequest validates and sends it. The photo grids keep their URL lists and cell
 * lists index-aligned through uploadimg, deletePic and syncPicAdapter, and the location is kept as
 * a "lon,lat" tag on tv_implement_address.
 */
package com.jaldebex.gashelper.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.ArchivePicAdapter;
import com.jaldebex.gashelper.entity.ArchivePicEntity;
import com.jaldebex.gashelper.entity.CreateArchivementRequestBean;
import com.jaldebex.gashelper.entity.Entity;
import com.jaldebex.gashelper.entity.ImplementArchivesEntity;
import com.jaldebex.gashelper.entity.ManagerPartmentEntity;
import com.jaldebex.gashelper.entity.TypeEntity;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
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
 * Implements the geocoder listener so that reverse lookups started on mSearch by geo() report back
 * through onGetReverseGeoCodeResult.
 */
public class ManagerEditArchivesActivity extends BaseActivity implements OnGetGeoCoderResultListener{

    /**
     * One request object is reused for every submit attempt; initParam overwrites each of its
     * fields before validation, so a rejected attempt leaves no stale values behind.
     */
    private CreateArchivementRequestBean mRequestBean = new CreateArchivementRequestBean();
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private RecyclerView beforePicRc,scenePicRc,afterPicRc;
    /**
     * URL lists for the before, after and scene grids, replaced in initView by the lists taken
     * from mBean. Because real URLs come before the single placeholder cell, URL i always belongs
     * to grid cell i.
     */
    private List<String> beforeImgList = new ArrayList<>(), afterImgList = new ArrayList<>(),
            sceneImgList = new ArrayList<>();
    /**
     * Shared buffer of display names, cleared at the start of each picker case so a picker never
     * shows names from the previously opened dictionary.
     */
    private List<String> optionList = new ArrayList<>();
    /**
     * Holds the dictionary last opened. Its order matches optionList, so the index a picker
     * returns selects the matching entity.
     */
    private List<TypeEntity> dictList = new ArrayList<>();
    /**
     * Set from the intent in initView and dereferenced there right away, so the activity needs the
     * "entity" extra to start.
     */
    private ImplementArchivesEntity mBean;
    private MyLocationListener myLocationListener;
    /**
     * Created in initView before geo() uses it, and released in onDestroy.
     */
    private GeoCoder mSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_archives_activity_layout);
    }

    @Override
    protected void processClick(View paramView) {
        // Each ll_ case loads a named dictionary, copies its names into optionList and opens a
        // picker bound to the matching tv_ view. The date and address rows open a date picker or
        // start location instead.
        switch (paramView.getId()) {
            case R.id.ll_company:
                optionList.clear();
                // The dictionary is cast without a check, so the list stored under this name must
                // hold TypeEntity items.
                dictList = (List<TypeEntity>) AppCons.getDictByName("subCompanyDict");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_company), optionList , dictList);
                break;
            case R.id.ll_manager_state:
                optionList.clear();
                String company  = "";
                // The department list depends on the company tag set by the company picker. With
                // no company chosen, company stays "" and the loop below matches nothing, so the
                // picker opens empty.
                if(EmptyUtils.isNotEmpty(F(R.id.tv_company).getTag())){
                    company = F(R.id.tv_company).getTag().toString();
                }
                List<ManagerPartmentEntity> departments = (List<ManagerPartmentEntity>) AppCons.getDictByName("implementDetpsDict");
                List<TypeEntity> managementList = new ArrayList<>();
                for(int i=0;i<departments.size();i++){
                    // A department group is chosen when its sub-company id equals the company tag
                    // string. The break at the end of the match takes the first such group only.
                    if(EmptyUtils.isNotEmpty(company) && departments.get(i).getSub().getId().equals(company)){
                        managementList = departments.get(i).getManagements();
                        for(int j=0;j<managementList.size();j++){
                            optionList.add(managementList.get(j).getName());
                        }
                        break;
                    }
                }
                // managementList is passed even when empty, so the picker's index always maps into
                // the same list the names came from.
                getConditionView(F(R.id.tv_manager_state), optionList , managementList);
                break;
            case R.id.ll_factory:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("proFactoryDict");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_factory_id), optionList , dictList);
                break;
            case R.id.ll_add_device_type:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("jzsbxhDict");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_add_device_type), optionList , dictList);
                break;
            case R.id.ll_add_device_factory:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("jzsbcjDict");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_add_device_factory), optionList , dictList);
                break;
            case R.id.ll_operator:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("operatorDict");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_operator), optionList , dictList);
                break;
            case R.id.ll_dtu_meter_info:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("glbxxDict");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_dtu_meter_info), optionList , dictList);
                break;
            case R.id.ll_implement_time:
                getTimeView(F(R.id.tv_implement_time));
                break;
            case R.id.ll_signal_situation:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("Commstatus");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_signal_situation), optionList , dictList);
                break;
            case R.id.ll_guding_situation:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("gudingStauts");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_guding_situation), optionList , dictList);
                break;
            case R.id.ll_running_situation:
                optionList.clear();
                dictList = (List<TypeEntity>) AppCons.getDictByName("runStauts");
                for (int i = 0; i < dictList.size(); i++) {
                    optionList.add(dictList.get(i).getName());
                }
                getConditionView(F(R.id.tv_running_situation), optionList , dictList);
                break;
            case R.id.ll_check_time:
                getTimeView(F(R.id.tv_check_time));
                break;
            // Location runs asynchronously; the address text and coordinate tag are filled later
            // by MyLocationListener.
            case R.id.ll_implement_address:
                // 定位
                getLocation();
                break;
            case R.id.manager_edit_archive_btn_tv:
                //提交
                editeArchivmentRequest();
                break;
        }
    }

    /**
     * 调用相册
     */
    private void gotoAlbum(View view, final BaseQuickAdapter adapter, final int position,
                           final int type) {

        // Single choice means the result list holds one file, which is why only index 0 is read
        // below. The photo is compressed before upload, and position and type are forwarded so
        // uploadimg fills the right grid and cell.
        Album.image(this) // 选择图片。
                .singleChoice()
                .columnCount(3) // 展示列数。
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        File file = new File(result.get(0).getPath());
                        File compressedFile = CompressHelper.getDefault(ManagerEditArchivesActivity.this).compressToFile(file);
                        uploadimg(compressedFile, view, adapter, position, type);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // 用户取消选中图片。
                        ToastUtils.showLongSafe("您取消的图片选择");
                    }
                }).start();
    }

    /**
     * 删除图片
     */
    private void deletePic(int type, int position, BaseQuickAdapter adapter) {
        // Type 0 is the before grid, 1 the after grid and 2 the scene grid. The URL and the cell
        // at the same index are removed together, which relies on the two lists staying aligned.
        // Example: a before grid with two photos and no placeholder loses cell 0, leaving one URL
        // and one cell. Since 1 is under the limit of 2, syncPicAdapter appends a placeholder,
        // giving two cells again. An unmatched type of 999 removes nothing and only refreshes.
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
        adapter.notifyDataSetChanged();
    }

    /**
     * The listener is created once and reused on later taps. Each call starts a new fix, and the
     * listener stops the client after the first result.
     */
    private void getLocation() {
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        LocationUtils.getDefault(this, myLocationListener).start();
    }

    private void editeArchivmentRequest() {
        // initParam runs first because it also strips empty strings from the image lists, so the
        // photo counts checked next see only real URLs.
        initParam();
        // Exactly two before photos and two after photos are required. Scene photos have no count
        // check here, but their grid stops offering an add cell at three.
        if (beforeImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装前环境照！");
        } else if (afterImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装后环境照！");
        } else if (checkParam()) {
            ToastUtils.showLong("用户号、实施地址、设备号、sim号、实施人员、实施日期、所属公司为必填字段，请检查是否完善！");
        } else {
            NohttpStringRequestNew request = new NohttpStringRequestNew(
                    AppCons.BASE_URL + "/manager/implement/dtu-impl-records/put", RequestMethod.POST);
            // The user token is sent as the Authorization header, and the whole request bean is
            // posted as the body.
            request.addHeader("Authorization", AppCons.getUser().getToken()).post(
                    mRequestBean, new NohttpStringRequestNew.SuccessCallBack
                            () {
                        @Override
                        public void callBack(String response) {
                            dismissProgressDialogNew();
                            BaseParser2 baseParser = new BaseParser2(response);
                            // On success the server's message is shown and the screen closes. On a
                            // parsed failure the server's message is shown and the user stays on
                            // the form. An unparsable body shows nothing.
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
                        // A transport failure only closes the progress dialog, with no message to
                        // the user.
                        @Override
                        public void callBack(String response) {
                            dismissProgressDialogNew();
                        }
                    });
        }
    }

    /**
     * A new picker is built on each call. The flag array enables year, month and day only, and the
     * labels are blanked. It opens on today, and the chosen date is written as text through
     * AppCons.getDateToString; initParam later reads that text as the date value.
     */
    private void getTimeView(final TextView tv) {
        pvTime = new TimePickerView.Builder(this, new TimePickerView
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv.setText("" + AppCons.getDateToString(date.getTime()));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "").build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Builds a one-level picker. options1 indexes both the names and list, so the two must be the
     * same length and order, and each element of list must be an Entity for the cast below.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(tv.getId()==R.id.tv_company){
                    setTextValue(R.id.tv_manager_state, "请选择");
                    setTextTagValue(R.id.tv_manager_state,"");
                }
                tv.setText("" + optionList.get(options1));
                // The tag carries the selected id, which is what initParam submits for this field
                // rather than the displayed name.
                tv.setTag(((Entity)list.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Typed fields are read as text. Picker fields are read from their tags through tagIsNull, so
     * an unset tag is sent as "". The record id comes from the entity opened for editing, not from
     * the form.
     */
    private void initParam(){
        mRequestBean.setRecordId(mBean.getRecordNo());// 记录ID
        mRequestBean.setGasUserNumber(getTextValue(R.id.et_user_number));//用户号
        mRequestBean.setGasUserName(getTextValue(R.id.et_user_name));//用户名称
        mRequestBean.setAddress(getTextValue(R.id.et_address));//用户地址
        mRequestBean.setEqNo(getTextValue(R.id.et_device_number));//设备号
        mRequestBean.setSectionId(tagIsNull(F(R.id.tv_company).getTag()));//所属公司
        mRequestBean.setManagementId(tagIsNull(F(R.id.tv_manager_state).getTag()));//所属部门
        mRequestBean.setMeterType(getTextValue(R.id.et_switch_type));//表型
        mRequestBean.setProFactoryId(tagIsNull(F(R.id.tv_factory_id).getTag()));//生产厂家
        mRequestBean.setBeforeReading(getTextValue(R.id.et_before_reform_value));//燃气表改造前抄表底数
        mRequestBean.setAfterReading(getTextValue(R.id.et_after_reform_value));//燃气表改造后抄表底数
        mRequestBean.setInsEqTypeId(tagIsNull(F(R.id.tv_add_device_type).getTag()));//加装设备类型
        mRequestBean.setInstallFactoryId(tagIsNull(F(R.id.tv_add_device_factory).getTag()));//加装设备厂家
        mRequestBean.setSimNo(getTextValue(R.id.et_sim_number));//sim号
        mRequestBean.setMobileOperatorId(tagIsNull(F(R.id.tv_operator).getTag()));//运营商
        mRequestBean.setManagedMeterCount(getTextValue(R.id.et_dtu_meter_count));//管理表具数量
        mRequestBean.setManagedMeterInfoId(tagIsNull(F(R.id.tv_dtu_meter_info).getTag()));//管理表具信息
        mRequestBean.setCommStatusId(tagIsNull(F(R.id.tv_signal_situation).getTag()));//信号情况
        mRequestBean.setFixStatusId(tagIsNull(F(R.id.tv_guding_situation).getTag()));//固定情况
        mRequestBean.setRunConditionId(tagIsNull(F(R.id.tv_running_situation).getTag()));//运行情况
        mRequestBean.setImplementation(getTextValue(R.id.et_sjqk));//实施情况
        // The coordinate string is the "lon,lat" tag set by geo() or MyLocationListener; the
        // visible address text is not submitted.
        mRequestBean.setCoordinate(tagIsNull(F(R.id.tv_implement_address).getTag()));//经纬度坐标
        mRequestBean.setCheckDate(getTextValue(R.id.tv_check_time));//检查时间
        mRequestBean.setImplementDate(getTextValue(R.id.tv_implement_time));//实施时间
        mRequestBean.setImplementer(getTextValue(R.id.et_implement_person));//实施人员
        mRequestBean.setChecker(getTextValue(R.id.et_check_person));//检查人员
        mRequestBean.setVoltage(getTextValue(R.id.et_battery_voltage));//电池电压
        mRequestBean.setDtuNo(getTextValue(R.id.et_dtu_no));//dtu编号

        // Blank entries are stripped before the lists are handed to the request, so the server
        // receives only uploaded URLs.
        clearNullStrInImgLists();
        mRequestBean.setBeforeImg(beforeImgList);
        mRequestBean.setAfterImg(afterImgList);
        mRequestBean.setSceneImg(sceneImgList);
    }

    /**
     * 删除空图片
     */
    private void clearNullStrInImgLists(){
        clearNullStrInList(beforeImgList);
        clearNullStrInList(afterImgList);
        clearNullStrInList(sceneImgList);
    }

    /**
     * Removal shifts later items left, so i is stepped back to recheck the same index. Example:
     * ["a","","","b"]: at i=1 the blank is removed, giving ["a","","b"]. i drops to 0 and returns
     * to 1, where the next blank is removed, leaving ["a","b"].
     */
    private void  clearNullStrInList(List<String> dataList){
        for(int i=0;i<dataList.size();i++){
            if(EmptyUtils.isEmpty(dataList.get(i))){
                dataList.remove(i);
                i--;
            }
        }
    }

    /**
     * 检查必填字段是否为空
     */
    private boolean checkParam(){
        // Returns true if any required field is empty. The implement date also counts as missing
        // while it still shows the placeholder "请选择". The address is checked through its
        // coordinate tag and the company through its id tag, so typed or leftover text alone does
        // not pass.
        return TextUtils.isEmpty(getTextValue(R.id.et_device_number))
                || TextUtils.isEmpty(getTextValue(R.id.et_user_number))
                || EmptyUtils.isEmpty(F(R.id.tv_implement_address).getTag())
                || TextUtils.isEmpty(getTextValue(R.id.et_dtu_no))
                || TextUtils.isEmpty(getTextValue(R.id.et_sim_number))
                || TextUtils.isEmpty(getTextValue(R.id.tv_implement_time)) || "请选择".equals(getTextValue(R.id.tv_implement_time))
                || TextUtils.isEmpty(getTextValue(R.id.et_implement_person))
                || EmptyUtils.isEmpty(F(R.id.tv_company).getTag())
                ;
    }

    /**
     * Uploads the file as multipart field "img" with the user token. The progress dialog opened
     * here is closed in both callbacks.
     */
    public void uploadimg(File img, final View view, final BaseQuickAdapter adapter, final int position,
                          final int type) {
        showProgressDialogNew();
        new NohttpStringRequestNew(
                AppCons.BASE_URL + "/file-upload/img/post", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken())
                .addFromParamsfile("img", img).postfile(new NohttpStringRequestNew
                .SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                BaseParser2 parser = new BaseParser2(response);
                if (parser.body != null && parser.body.isSuccess()) {
                    ToastUtils.showLongSafe("图片上传成功");

                    // The uploaded file's URL is read from the top-level "url" key of the raw
                    // response.
                    String url = JSON.parseObject(response).getString("url");
                    // The URL is appended first, then syncPicAdapter adds a placeholder if the
                    // grid is still under its limit, then the tapped cell is marked as a photo.
                    // Example: an empty before grid is [placeholder]. After uploading at position
                    // 0 the list is ["u1"], sync appends a placeholder, and cell 0 becomes u1,
                    // giving [u1, placeholder]. A second upload reaches the limit of 2, so no
                    // placeholder is added, giving [u1, u2].
                    switch (type) {
                        case 0:
                            beforeImgList.add(url);
                            syncPicAdapter(beforeImgList, adapter.getData(), 2);
                            break;
                        case 1:
                            afterImgList.add(url);
                            syncPicAdapter(afterImgList, adapter.getData(), 2);
                            break;
                        case 2:
                            sceneImgList.add(url);
                            syncPicAdapter(sceneImgList, adapter.getData(), 3);
                            break;
                    }

                    ((ArchivePicEntity) adapter.getData().get(position)).setHasPic(true);
                    ((ArchivePicEntity) adapter.getData().get(position)).setUrl(url);

                    adapter.notifyDataSetChanged();
                } else {
                    // Reached when the body could not be parsed or the server reports failure; no
                    // list or cell is changed.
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
     * 同步图片适配器
     */
    private void syncPicAdapter(List<String> imgList, List<ArchivePicEntity> picList, int limitPicCount) {
        // Trims trailing cells until there are no more cells than URLs, then appends one empty
        // placeholder if the URL count is under limitPicCount. Afterwards the grid holds one cell
        // per URL, plus the add cell while below the limit.
        while (imgList.size() < picList.size()) {
            picList.remove(picList.size() - 1);
        }
        if (imgList.size() < limitPicCount) {
            picList.add(new ArchivePicEntity("", false));
        }
    }

    /**
     * A null or empty tag becomes "", so request fields are never null.
     */
    private String tagIsNull(Object tag){
        return EmptyUtils.isEmpty(tag) ? "" : tag.toString();
    }

    @Override
    protected void initView() {
        // Everything below reads mBean, so it is loaded first.
        mBean = (ImplementArchivesEntity) getIntent().getSerializableExtra("entity");
        // The geocoder and its listener must exist before geo() is called further down.
        mSearch = GeoCoder.newInstance();
        // 设置反地理编码位置坐标监听器
        mSearch.setOnGetGeoCodeResultListener(this);
        titleViewContraller = new TitleViewContraller(F(R.id.edit_archives_title), this);
        titleViewContraller.setCenterTvText("编辑档案").setTextColor(R.color.white)
                .setRightClick(this);
        beforeImgList = mBean.getBeforeImg();
        afterImgList = mBean.getAfterImg();
        sceneImgList = mBean.getSceneImg();
        beforePicRc = F(R.id.edit_archives_img_select_rc1);//改造前环境照
        scenePicRc = F(R.id.edit_archives_img_select_rc2);//现场照
        afterPicRc = F(R.id.edit_archives_img_select_rc3);//改造后环境照

        //初始化recycleViw
        initRc(beforePicRc, beforeImgList, 2);
        // afterPicRc holds the after photos and scenePicRc the scene photos, matching the type
        // codes chosen in initRc.
        initRc(afterPicRc, afterImgList, 2);
        initRc(scenePicRc, sceneImgList, 3);

        //初始化监听
        C(F(R.id.manager_edit_archive_btn_tv));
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
        //赋值
        setTextValue(R.id.et_user_number, mBean.getGasUserNumber());//用户号
        setTextValue(R.id.et_user_name, mBean.getGasUserName());//用户名称
        setTextValue(R.id.et_address, mBean.getAddress());//用户地址
        setTextValue(R.id.et_device_number, mBean.getEqNo());//设备号
        // Each picker field gets both its display name and its id tag. Fields the user leaves
        // untouched therefore resubmit their existing ids.
        setTextValue(R.id.tv_company, mBean.getSectionDeptName());//所属公司
        setTextTagValue(R.id.tv_company,mBean.getSectionId());
        setTextValue(R.id.tv_manager_state, mBean.getManagementDeptName());//所属部门
        setTextTagValue(R.id.tv_manager_state,mBean.getManagementId());
        setTextValue(R.id.et_switch_type, mBean.getMeterType());//表型
        setTextTagValue(R.id.tv_factory_id,mBean.getProFactoryId()); //生产厂家
        setTextValue(R.id.tv_factory_id, mBean.getProdFactoryDes());
        setTextValue(R.id.et_after_reform_value, mBean.getAfterReading());//燃气表改造后抄表底数
        setTextValue(R.id.et_before_reform_value, mBean.getBeforeReading());//燃气表改造前抄表底数
        setTextValue(R.id.tv_add_device_type, mBean.getInsEqTypeDes());//加装设备类型
        setTextTagValue(R.id.tv_add_device_type,mBean.getInsEqTypeId());
        setTextValue(R.id.tv_add_device_factory, mBean.getInstallFactoryDes());//加装设备厂家
        setTextTagValue(R.id.tv_add_device_factory,mBean.getInstallFactoryId());
        setTextValue(R.id.et_sim_number, mBean.getSimNo());//sim号
        setTextValue(R.id.tv_operator, mBean.getMobileOperatorDes());
        setTextTagValue(R.id.tv_operator,mBean.getMobileOperatorId());//运营商
        setTextValue(R.id.et_dtu_meter_count, mBean.getManagedMeterCount());//管理表具数量
        setTextValue(R.id.tv_dtu_meter_info, mBean.getManagedMeterInfoDes());
        setTextTagValue(R.id.tv_dtu_meter_info,mBean.getManagedMeterInfoId());
        setTextValue(R.id.tv_signal_situation, mBean.getCommStatusDes());
        setTextTagValue(R.id.tv_signal_situation,mBean.getCommStatusId());//信号情况
        setTextValue(R.id.tv_guding_situation, mBean.getFixStatusDes());
        setTextTagValue(R.id.tv_guding_situation,mBean.getFixStatusId());//固定情况
        setTextValue(R.id.tv_running_situation, mBean.getRunStatusDes());
        setTextTagValue(R.id.tv_running_situation,mBean.getRunStatusId());//运行情况
        setTextValue(R.id.et_sjqk, mBean.getImplementation());//实施情况
        // Stores the saved coordinates as the address tag and starts a reverse lookup; the address
        // text arrives later in onGetReverseGeoCodeResult.
        geo(mBean.getCoordinate());//经纬度坐标
        setTextValue(R.id.tv_check_time, mBean.getCheckDate());//检查时间
        setTextValue(R.id.tv_implement_time, mBean.getImplementDate());//实施时间
        setTextValue(R.id.et_implement_person, mBean.getImplementer());//实施人员
        setTextValue(R.id.et_check_person, mBean.getChecker());//检查人员
        setTextValue(R.id.et_battery_voltage, mBean.getVoltage());//电池电压
        setTextValue(R.id.et_dtu_no, mBean.getDtuNo());//dtu编号
    }

    /**
     * Builds one filled cell per URL plus a single empty add cell while below limitPicCount, shown
     * three per row.
     */
    private void initRc(RecyclerView rc, List<String> imgList, int limitPicCount) {
        List<ArchivePicEntity> picList = new ArrayList<>();
        // Empty entries are dropped first, so the list's indexes match the cells' and the
        // placeholder test counts only real URLs.
        clearNullStrInList(imgList);
        // Counted after blanks are removed, so the placeholder decision uses real photos only.
        int picCount = imgList.size();
        for (int i = 0; i < imgList.size(); i++) {
            if (!EmptyUtils.isEmpty(imgList.get(i))) {
                picList.add(new ArchivePicEntity(imgList.get(i), true));
            }
        }
        if (picCount < limitPicCount) {
            picList.add(new ArchivePicEntity("", false));
        }
        ArchivePicAdapter adapter = new ArchivePicAdapter(picList);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid is identified by comparing the clicked child's grandparent with each
                // RecyclerView. 999 stays when none matches, and deletePic and uploadimg then
                // change no URL list.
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

                // The image view starts photo selection for that cell; the delete view removes the
                // photo.
                switch (view.getId()) {
                    case R.id.pic_1_1:
                        gotoAlbum(view, adapter, position, type);
                        break;
                    case R.id.delete_1_1:
                        deletePic(type, position, adapter);
                        break;
                }
            }
        });
        rc.setLayoutManager(manager);
        rc.setAdapter(adapter);

    }

    /**
     * Expects "lon,lat". LatLng takes latitude first, so the parts are read in reverse order.
     * Strings without a comma are ignored, and a non-numeric part makes Double.valueOf throw
     * NumberFormatException.
     */
    private void geo(String latlong) {
        if (!EmptyUtils.isEmpty(latlong)&&latlong.contains(",")) {
            setTextTagValue(R.id.tv_implement_address, latlong);
            F(R.id.tv_implement_address).invalidate();

            String[] lonLat = latlong.split(",");
            LatLng ptCenter = new LatLng(Double.valueOf(lonLat[1]), Double.valueOf(lonLat[0]));
            // The reverse lookup is asynchronous; its result arrives in onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter).newVersion(android.R.attr.version));
        }
    }

    @Override
    protected void initData() {
        GeoCoder.newInstance();
    }

    /**
     * Only reverse lookups are issued, so forward geocoding results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a null result or any error code the address text is left unchanged. The coordinate
        // tag set by geo() remains, so submission is not blocked.
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the visible address text changes; the coordinates to be submitted stay in the tag.
        setTextValue(R.id.tv_implement_address, reverseGeoCodeResult.getAddress());
        F(R.id.tv_implement_address).invalidate();
    }

    @Override
    protected void onDestroy() {
        // 释放地理编码检索实例
        mSearch.destroy();
        // Releases the geocoder before the base class tears the activity down.
        super.onDestroy();
    }

    /**
     * Receives the device location started by getLocation. It publishes the address and a
     * "lon,lat" string through AppCons and mirrors them onto tv_implement_address as text and tag.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            AppCons.LOCATION_NAME = bdLocation.getAddrStr();
            AppCons.LATLON = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
            // A failed fix carries the SDK's default coordinates, Double.MIN_VALUE (4.9E-324).
            if (bdLocation.getLongitude() != Double.MIN_VALUE && bdLocation.getLatitude() != Double.MIN_VALUE) {
                AppCons.LATLON = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                ToastUtils.showLongSafe("定位成功");
            } else {
                // On a failed fix the coordinates are cleared, so the tag set below is "" and
                // checkParam then rejects submission until location succeeds.
                AppCons.LATLON = "";
                ToastUtils.showLongSafe("定位失败");
            }
            setTextValue(R.id.tv_implement_address, AppCons.LOCATION_NAME);
            if (EmptyUtils.isNotEmpty(AppCons.LATLON)) {
                setTextTagValue(R.id.tv_implement_address, AppCons.LATLON);
            } else {
                setTextTagValue(R.id.tv_implement_address, "");
            }
            // Stops the shared location client after this result, so each tap on the address row
            // yields a single update.
            if (EmptyUtils.isNotEmpty(LocationUtils.mLocationClient)) {
                LocationUtils.mLocationClient.stop();
            }
        }
    }
}

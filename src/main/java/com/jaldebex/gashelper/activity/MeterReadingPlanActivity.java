/*
 * Shows the logged-in user's meter-reading plans in a list, taking them from a server and
 * reconciling them with a local GreenDAO table before display. onCreate turns on Bluetooth LE when
 * the device has it. Each onResume calls getDatas, which fetches the two DAOs and posts
 * mainRequest(1). Its success callback passes the remote plans through compareData, which inserts,
 * updates and deletes local rows and returns the user's rows with status 1 or 2. Tapping btn1 on a
 * row runs getPlanMeterInfo, which replaces that plan's stored meters and opens
 * ManagerCreateTaskActivity; tapping any other child opens ChooseMeterActivity.
 */
package com.jaldebex.gashelper.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.adapter.MeterReadPlanAdapter;
import com.jaldebex.gashelper.dao.MeterReadingPlanEntityDao;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.MeterReadPlanRequestEntity;
import com.jaldebex.gashelper.entity.MeterReadPlanResponseEntity;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterResponseEntity;
import com.jaldebex.gashelper.greendao.GreenDaoManager;
import com.jaldebex.gashelper.http.NohttpStringRequestNew;
import com.jaldebex.gashelper.http.requestobj.GetJZQInfoRequestBean;
import com.jaldebex.gashelper.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the swipe-refresh listener and the adapter's load-more listener; onRefresh reloads
 * page 1, while onLoadMoreRequested has no body.
 */
public class MeterReadingPlanActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Rebuilt on every onResume around dataList; the request callbacks reach it through this
     * field, so it must be assigned before a response is handled.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Taken from the "requestEntity" intent extra in initData, or a new default instance when that
     * extra is absent, so it is non-null once initData has run.
     */
    private MeterReadPlanRequestEntity mBean;


    /**
     * Paging counter: after a response, begin goes up only while begin*pagesize is below the row
     * count. With begin 1, pagesize 10 and 25 rows, 10 < 25 so begin becomes 2; with 8 rows, 10 <
     * 8 fails and loading ends.
     */
    private int begin = 1;
    private int pagesize = 10;
    /**
     * The list the adapter shows and the click handler indexes into; mainRequest replaces it with
     * compareData's result and hands that same list to setNewData, so positions and rows stay
     * aligned.
     */
    List<MeterReadingPlanEntity> dataList = new ArrayList<>();

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Both DAOs are assigned in getDatas and are used later by the asynchronous callbacks and by
     * compareData.
     */
    ReadingPlanMeterEntityDao meterDao;
    MeterReadingPlanEntityDao planDao;

   @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
   {

       super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_meterreading_task);
       // Without Bluetooth LE the screen only shows a toast and stays open; the plan list still
       // loads.
       if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
       {
           Toast.makeText(this, "不支持蓝牙", Toast.LENGTH_SHORT).show();
       }
       else
       {
           final BluetoothManager bluetoothManager =
                   (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
           // getAdapter can return null, in which case the activity finishes instead of calling
           // enable on null.
           BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

           // 检查设备上是否支持蓝牙
           if (mBluetoothAdapter == null)
           {
               Toast.makeText(this, "无法获取蓝牙", Toast.LENGTH_SHORT).show();
               finish();
               return;
           }
           // Requests that Bluetooth be switched on; the call returns at once and the radio powers
           // up in the background.
           mBluetoothAdapter.enable();
       }
    }

    @Override
    protected void onResume() {
        // Starts the request before the adapter below exists; the response is handled by the
        // callback, which relies on mAdapter having been set by then.
        getDatas();
        mAdapter = new MeterReadPlanAdapter(dataList);
        mAdapter.bindToRecyclerView(recyclerView);
        // Load-more and pull-to-refresh are both switched off, so the list is only reloaded when
        // the screen resumes.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(false);
        refreshLayout.setEnabled(false);
        recyclerView.setAdapter(mAdapter);
        // The listener reads the dataList field at click time, so a click uses whichever list the
        // latest response stored.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn1)
                {
                    // The btn1 child downloads that plan's meters; every other clickable child
                    // falls through to the else branch.
                    getPlanMeterInfo(dataList.get(position));
                }
                else
                {
                    Intent intent = new Intent(MeterReadingPlanActivity.this,ChooseMeterActivity.class);
                    // Passes the value of getId() unconverted, while the btn1 path sends its
                    // string form under the same key.
                    intent.putExtra("planId",dataList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        super.onResume();
    }

    @Override
    protected void initView() {
        refreshLayout = F(R.id.refresh_layout);
        recyclerView = F(R.id.rv_task_list);
        // Hides the tab row of the shared layout, since this screen shows a single list.
        F(R.id.ll_tab).setVisibility(View.GONE);
        // Configures the title bar: theme background, centre title, empty left text and white
        // text.
        TitleViewContraller controller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        controller
                .setBackgroundColor(R.color.app_theme)
                .setCenterTvText("抄表册")
                .setLeftTvText("")
                .setTextColor(R.color.white);
    }

    @Override
    protected void initData() {
        // The layout manager and divider are set once here, while the adapter is replaced on each
        // resume.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(this);
        // Registers the refresh listener and colours even though onResume disables the layout;
        // enabling it again would route swipes to onRefresh.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));


        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL));

        // Falls back to a fresh request entity so later code never has to handle a null mBean.
        mBean=(MeterReadPlanRequestEntity) getIntent().getSerializableExtra("requestEntity");
        if(mBean==null)
        {
            mBean = new MeterReadPlanRequestEntity();
        }
    }
    private  void getDatas()
    {
        // Both DAOs come from the GreenDaoManager singleton session and are fetched again on every
        // resume.
        planDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        meterDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
        mainRequest(1);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Clears the shown rows first; the callback then replaces the list with compareData's
        // result, so nothing is appended twice.
        dataList.clear();
        mainRequest(1);

    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * page only chooses between replacing the adapter data (1) and appending to it; the request
     * itself carries the token header and no paging parameters.
     */
    private void mainRequest(final  int page)
    {
        showProgressDialogNew();
        // POSTs to the plan endpoint with the user's token in the Authorization header.
        NohttpStringRequestNew request  = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/ene-chaobiao-zhixingbiaos/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        // The refresh spinner and progress dialog are closed on both success and
                        // failure so neither stays on screen.
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        BaseParser2<MeterReadPlanResponseEntity> baseParser = new BaseParser2<>(response, MeterReadPlanResponseEntity.class);
                        // When the body reports failure, nothing else happens and the list keeps
                        // its previous rows.
                        if(baseParser.body.isSuccess())
                        {


                            // A non-null list, even an empty one, goes to compareData; an empty
                            // remote list removes all of this user's local plans.
                            if(baseParser.info!=null&&baseParser.info.getDataList()!=null   )
                            {
                                dataList = compareData(baseParser.info.getDataList());
                                // The count label shows the filtered local rows (status 1 or 2),
                                // which can be fewer than the server sent.
                                setTextValue(R.id.meter_read_plan_total_count,"共计"+dataList.size()+"条");
                                if(page==1) {
                                    mAdapter.setNewData(dataList);
                                }else
                                {
                                    // Only reached for pages above 1; the shown code always calls
                                    // mainRequest with 1.
                                    mAdapter.addData(dataList);
                                    mAdapter.loadMoreComplete();
                                }
                                if(begin*pagesize<dataList.size()) {
                                    begin++;
                                }else
                                {
                                    // Passing true to loadMoreEnd tells the adapter to hide the
                                    // end-of-list footer.
                                    mAdapter.loadMoreEnd(true);
                                }

                            }else
                            {
                                // With no info or a null list the local table is left as it is and
                                // the empty layout is shown.
                                mAdapter.loadMoreEnd();
                                mAdapter.setEmptyView(R.layout.item_empty);
                            }
                        }

                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        // A failed request only hides the indicators; the previous rows remain.
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                    }
                });
    }

    int[][] arr = new int[][]{
            new int[]{2,5},
            new int[]{1},
            new int[]{3,2,4},
            new int[]{1,7,5,9}};
    String[] ids1 = new String[]{"20151710108470","20151711100612","20151711102848","20151711102892","20151711102194","20151711100520","20151711101844","20151711102399","20151711102665","20151711100977","20151711100382","20151711102634","20151711102805","20151711102322","20151711102673","20151711102303","20151711100360","20151711102015","20151711101623","20151711100514"};
    String[] ids2 = new String[]{"20151711102528","20151711100787","20151711100921","20151711102830","20151711102153","20151710103616","20151710100465","20151711100820","20151711101543","20151711100261","20151711101191","20151711102789","20151711101190","20151711100573","20151711102364","20151711101078","20151711102497","20151711100822","20151711102057","20151711101988"};
    String[] ids3 = new String[]{"20151711102652","20151710100266","20151711100381","20151711101291","20151711101411","20151711101006","20151711102397","20151711102077","20151711102212","20151711102256","20151711102196","20151711100592","20151711101542","20151711101546","20151711100691","20151711101977","20151711101171","20151711102526","20151711101492","20151711102525"};
    String[] ids4 = new String[]{"20151710107065","20151711102101","20151710100248","20151711101474","20151710100434","20151710100880","20151710101555","20151711102909","20151710100230","20151710107313","20151710100212","20151710106577","20151710100152","20151710108234","20151711102547","20151710100774","20151710101164","20151711102801","20151710107245","20151711100260"};
    String[] ids5 = new String[]{"20151711101627","20151711100323","20151711100639","20151711102084","20151711100318","20151711102653","20151710100631","20151710107011","20151711102460","20151711102690"};
    String[] ids6 = new String[]{"20151711100351","20151711102790","20151710107048","20151710108141","20151711101602","20151710107045","20151710107041","20151711100510","20151711100587","20151710100947"};


    /**
     * Groups the six id arrays in order, so idLists[0] is ids1 and idLists[5] is ids6.
     */
    String[][] idLists = new String[][]{ids1,ids2,ids3,ids4,ids5,ids6};


    /**
     * Flat array of numeric id strings; ids1 to ids4 each appear in it as a contiguous run.
     */
    private String[] idList = new String[]{
            "20151711100692","20151711102532","20151711101519","20151711101554","20151710101050",
            "20151711101003","20151711101437","20151711100268","20151711102591","20151711101072","20151711101517",
            "20151711101509","20151711101008","20151711102454","20151711101438","20151710100426","20151711101495",
            "20151711101476","20151711100985","20151710100776","20151711102374","20151710100771","20151711100824",
            "20151711101001","20151711102687","20151711101536","20151710101602","20151711100597","20151711101466",
            "20151710100555","20151711100258","20151711100262","20151711101402","20151711100673","20151711100494",
            "20151711123456","20151711101605","20151711102502","20151711102711","20151711102482","20151711101295",
            "20151711102545","20151711102509","20151711102455","20151711102054","20151711102680","20151711101082",
            "20151711102447","20151711101409","20151711102622","20151711101084","20151711102607","20151711100363",
            "20151711100715","20151711100713","20151711102592","20151711100884","20151711102370","20151711101527",
            "20151711101512","20151711102110","20151711102139","20151711102071","20151711102703","20151711102843",
            "20151711102043","20151710107955","20151711101968","20151710101648","20151711101634","20151711100539",
            "20151710107205","20151710100281","20151710108377","20151711102069","20151710100142","20151710108361",
            "20151710101187","20151710107914","20151710100272","20151710100232","20151710107231","20151711102154",
            "20151711100437","20151711102652","20151710100266","20151711100381","20151711101291","20151711101411",
            "20151711101006","20151711102397","20151711102077","20151711102212","20151711102256","20151711102196",
            "20151711100592","20151711101542","20151711101546","20151711100691","20151711101977","20151711101171",
            "20151711102526","20151711101492","20151711102525","20151711100292","20151711101349","20151711102773",
            "20151711102241","20151711101507","20151711100910","20151711102233","20151711101196","20151711102198",
            "20151711100264","20151711100496","20151711102619","20151711101488","20151711102448","20151711102372",
            "20151711100438","20151711102609","20151711102345","20151711100478","20151711100380","20151711100538",
            "20151711101296","20151711102420","20151710100716","20151711101545","20151710107631","20151711102000",
            "20151710100415","20151710107832","20151710106906","20151710100100","20151710100889","20151710108470",
            "20151711100612","20151711102848","20151711102892","20151711102194","20151711100520","20151711101844",
            "20151711102399","20151711102665","20151711100977","20151711100382","20151711102634","20151711102805",
            "20151711102322","20151711102673","20151711102303","20151711100360","20151711102015","20151711101623",
            "20151711100514","20151711100450","20151711102186","20151711102600","20151711100723","20151711102405",
            "20151711102697","20151711102785","20151711102865","20151711102799","20151711102611","20151710100732",
            "20151710108267","20151711101386","20151711102528","20151711100787","20151711100921","20151711102830",
            "20151711102153","20151710103616","20151710100465","20151711100820","20151711101543","20151711100261",
            "20151711101191","20151711102789","20151711101190","20151711100573","20151711102364","20151711101078",
            "20151711102497","20151711100822","20151711102057","20151711101988","20151711101401","20151711102792",
            "20151711100298","20151711102027","20151711101619","20151711102120","20151711101187","20151711102461",
            "20151711102770","20151711102851","20151711102808","20151711102676","20151711102862","20151711102858",
            "20151711102539","20151711102278","20151711101504","20151711102517","20151711101563","20151711102604",
            "20151711102519","20151711101603","20151711102725","20151711102749","20151711102678","20151711102260",
            "20151711102704","20151711102588","20151711102039","20151711102882","20151711101956","20151711101506",
            "20151711101085","20151711102038","20151710101247","20151710100657","20151710100669","20151710100576",
            "20151710100490","20151710101024","20151710107557","20151710108378","20151710100328","20151710100186",
            "20151710100540","20151710100589","20151711101585","20151711102864","20151711102856","20151711102736",
            "20151711102731","20151711102745","20151711102783","20151710107828","20151711101384","20151711102870",
            "20151711102641","20151710107940","20151711102288","20151710100207","20151711102891","20151711101280",
            "20151711101357","20151711101000","20151710108474","20151710107747","20151711102815","20151711102910",
            "20151711100825","20151711102769","20151711102885","20151710101053","20151711102912","20151711101502",
            "20151711102880","20151711102442","20151711101393","20151710100188","20151711101391","20151711102797",
            "20151710101657","20151711102681","20151710100622","20151711102689","20151710100275","20151711102052",
            "20151710107123","20151711102179","20151711102056","20151711102300","20151711102075","20151710107168",
            "20151710100113","20151711102096","20151710101120","20151710108396","20151710107904","20151710107154",
            "20151710100153","20151710100633","20151710108251","20151710108466","20151710107141","20151710100734",
            "20151710100644","20151710100364","20151710101177","20151711102872","20151710106941","20151710107171",
            "20151711102743","20151711102822","20151711102901","20151711102814","20151710107221","20151711101848",
            "20151711101867","20151711101936","20151711100808","20151711100296","20151711101513","20151711101965",
            "20151711100442","20151711101639","20151711102092","20151711102710","20151711102218","20151711102762",
            "20151711102242","20151711102766","20151711102780","20151711102781","20151711102248","20151711102664",
            "20151711102276","20151711101413","20151711102518","20151711102649","20151711102174","20151711100986",
            "20151711102487","20151711102200","20151711102178","20151711102172","20151711100726","20151711101188",
            "20151710100463","20151711102744","20151711102902","20151711101505","20151710105431","20151711102050",
            "20151711102079","20151711102512","20151711102717","20151711102893","20151711102294","20151711100638",
            "20151711101589","20151711102914","20151711102416","20151711101557","20151710100288","20151711100594",
            "20151711102820","20151710100173","20151711100358","20151710107604","20151711102860","20151711102515",
            "20151710108035","20151710100904","20151711102868","20151711102685","20151710100610","20151711101272",
            "20151710107394","20151710107805","20151711102702","20151711102888","20151711102777","20151710100841",
            "20151710107831","20151711102049","20151711101599","20151711102629","20151711101979","20151711102787",
            "20151711102316","20151710107065","20151711102101","20151710100248","20151711101474","20151710100434",
            "20151710100880","20151710101555","20151711102909","20151710100230","20151710107313","20151710100212",
            "20151710106577","20151710100152","20151710108234","20151711102547","20151710100774","20151710101164",
            "20151711102801","20151710107245","20151711100260"};
    /**
     * 获取相关JZQ/APP信息
     */
    private GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();

    /**
     * Fetches the meters of one plan, stores them locally under the plan's local id and opens the
     * task screen. The request is keyed by getRhId(), the server's id, while the stored rows and
     * the intent use getId(), the local id.
     */
    private void getPlanMeterInfo(final MeterReadingPlanEntity plan)
    {
        showProgressDialogNew("正在获取表具信息... ...");
        NohttpStringRequestNew request  = new NohttpStringRequestNew(AppCons.BASE_URL + "/manager/ccr-plan/meter/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).addStringParam("planId",plan.getRhId())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<ReadingPlanMeterResponseEntity> baseParser = new BaseParser2<>(response, ReadingPlanMeterResponseEntity.class);
                        // On a failed body the dialog is already closed and no message is shown.
                        if(baseParser.body.isSuccess())
                        {


                            // An empty meter list counts as a failure: a toast is shown and the
                            // stored meters stay untouched.
                            if(baseParser.info!=null&&baseParser.info.dataList!=null&&baseParser.info.dataList.size()>0)
                            {

                                // Deletes the plan's stored meters one row at a time before
                                // inserting, so downloading again replaces rows instead of
                                // duplicating them.
                                final List<ReadingPlanMeterEntity> meterList=meterDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(plan.getId())).list();
                                    for(ReadingPlanMeterEntity e:meterList)
                                    {
                                        meterDao.delete(e);
                                    }
                                for(ReadingPlanMeterEntity e:baseParser.info.dataList)
                                {
                                    // Each meter is linked to the plan through the string form of
                                    // the local id, the same key the query above filters on.
                                    e.setPlanId(plan.getId().toString());
                                    meterDao.insert(e);
                                }

                                // The next screen opens only after every meter row has been
                                // inserted, so it can read the full set from the table.
                                Intent intent = new Intent(MeterReadingPlanActivity.this,ManagerCreateTaskActivity.class);
                                intent.putExtra("planId",plan.getId().toString());
                                startActivity(intent);
                            }else
                            {
                                Toast.makeText(mContext,"获取计划数据失败",Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        // A network failure shows the same message as an empty result.
                        Toast.makeText(mContext,"获取计划数据失败",Toast.LENGTH_SHORT).show();
                        dismissProgressDialogNew();
                    }
                });



    }

    /**
     * Reconciles remote plans with this user's stored plans, matching on the pair (RhId, RhzxId).
     * For example, with local {A/1, B/1} and remote {A/1, C/2}, A/1 gets the remote counts, C/2 is
     * inserted and B/1 is deleted. The method then returns stored rows rather than the remote
     * list.
     */
    private List<MeterReadingPlanEntity> compareData(List<MeterReadingPlanEntity> remotePlanList)
    {
        // Snapshot taken before any insert, so plans inserted below are never deletion candidates
        // in the second pass.
        List<MeterReadingPlanEntity> localPlanList = planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).list();
        for(MeterReadingPlanEntity remotePlan:remotePlanList)
        {
            // Stamped before insert so new rows match the user filter used by the queries; for
            // matched plans the remote object is not saved.
            remotePlan.setUserId(AppCons.getUser().getPhoneNumber());
            boolean isHave = false;
            for(MeterReadingPlanEntity localPlan:localPlanList)
            {
                // equals is called on the remote plan's ids, so RhId and RhzxId must be non-null.
                if(remotePlan.getRhId().equals(localPlan.getRhId())&&remotePlan.getRhzxId().equals(localPlan.getRhzxId()))
                {
                    isHave=true;
                    // Only the four counters are copied; every other stored field, status
                    // included, keeps its local value.
                    localPlan.setUserCount(remotePlan.getUserCount());
                    localPlan.setMeterCount(remotePlan.getMeterCount());
                    localPlan.setCompletedCount(remotePlan.getCompletedCount());
                    localPlan.setInCompletedCount(remotePlan.getInCompletedCount());
                    planDao.update(localPlan);
                    break;
                }
            }
            if(!isHave)
            {
                planDao.insert(remotePlan);
            }
        }


        // Second pass: any stored plan that no longer appears in the remote list is deleted.
        for(MeterReadingPlanEntity localPlan:localPlanList)
        {
            boolean isHave = false;
            for(MeterReadingPlanEntity remotePlan:remotePlanList)
            {
                if(localPlan.getRhId().equals(remotePlan.getRhId())&&localPlan.getRhzxId().equals(remotePlan.getRhzxId()))
                {
                    isHave=true;
                    break;
                }
            }
            if(!isHave)
            {
                planDao.delete(localPlan);
            }
        }
        // GreenDAO ANDs the where and whereOr conditions, so this returns the user's rows whose
        // status is 2 or 1. Rows with other statuses stay in the table but are not shown.
        return planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).whereOr(MeterReadingPlanEntityDao.Properties.Status.eq(2), MeterReadingPlanEntityDao.Properties.Status.eq(1)).list();
    }

}

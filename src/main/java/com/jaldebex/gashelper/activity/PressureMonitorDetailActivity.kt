/*
 * Shows one device received through the intent, with a header of its fields and a list of its
 * collection or alarm records fetched page by page by POST. The list supports swipe refresh and
 * load-more. Two fields steer every fetch: type picks the device kind and nowType picks collection
 * versus alarm records, and together they choose one of four endpoints. Refresh, tab switches and
 * the sort button restart from page one, while load-more appends. The shared pageNum counter
 * advances only after a successful page. The time picker stores the chosen epoch milliseconds in
 * each time view's tag, and getRemoteData copies those tags into the request bean as the range
 * filter.
 */
package com.jaldebex.gashelper.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.gashelper.AppCons
import com.jaldebex.gashelper.R
import com.jaldebex.gashelper.adapter.PressureMonitorDetailAdapter
import com.jaldebex.gashelper.entity.PressureMonitorDetailEntity
import com.jaldebex.gashelper.entity.PressureMonitorDetailRequestBean
import com.jaldebex.gashelper.entity.PressureMonitorEntity
import com.jaldebex.gashelper.http.NohttpStringRequestNew
import com.jaldebex.gashelper.parser.BaseParser2
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.utils.EmptyUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod
import kotlinx.android.synthetic.main.activity_pressure_monitor_detail_layout.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The activity is its own refresh and load-more listener, so both list gestures end in
 * getRemoteData.
 */
class PressureMonitorDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private var pvTime: TimePickerView? = null
    /**
     * Passing 1 resets pageNum and makes the success callback replace the list instead of
     * appending.
     */
    override fun onRefresh() {
        getRemoteData(1, type, nowType)
    }

    /**
     * Any value other than 1 only means "append". The page actually requested is the current
     * pageNum, not 2.
     */
    override fun onLoadMoreRequested() {
        getRemoteData(2, type, nowType)
    }

    /**
     * Next page to request. The success callback raises it only while pageNum * pageSize is below
     * the server's total.
     */
    var pageNum = 1
    var pageSize = 10
    var nowType = 0//当前选择的收集信息/告警信息
    var adapter: PressureMonitorDetailAdapter? = null
    var total = 0
    var dataList: MutableList<PressureMonitorDetailEntity> = ArrayList()
    /**
     * Read from the intent in initView. Any value other than 0 hides the trend button and the
     * three ownership rows.
     */
    var type = 0// 0 调压  1 远传
    var id = ""
    /**
     * One bean is reused for every fetch. Device id and number are set once, while page and time
     * filters are overwritten on each call.
     */
    var requestBean = PressureMonitorDetailRequestBean()
    var entity: PressureMonitorEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_detail_layout)
    }

    override fun processClick(view: View?) {
        when (view) {
            // Both non-null assertions require entity, its id and its deviceNo to be non-null, or
            // the click throws.
            tv_trend -> {
                MyRouter(this, PressureMonitorDetailTrend::class.java)
                        .putString("deviceId", entity?.id!!)
                        .putString("deviceNo", entity?.deviceNo!!)
                        .go()
            }
            tv_collect_detail -> {
                nowType = 0
                changeSelect(nowType)
                getRemoteData(pageNum, type, nowType)
            }
            tv_warn_info -> {
                nowType = 1
                changeSelect(nowType)
                getRemoteData(pageNum, type, nowType)
            }
            // Resets labels and tags but does not fetch. The cleared range takes effect on the
            // next sort or tab switch.
            tv_clear -> {
                tv_starttime.text = "开始时间"
                tv_starttime.tag = ""
                tv_endtime.text = "结束时间"
                tv_endtime.tag = ""
            }
            // Re-runs the query from page one with whatever range the two time views currently
            // hold.
            tv_sort -> {
                pageNum = 1
                getRemoteData(pageNum, type, nowType)
            }
            tv_starttime -> {
                getTimeView(tv_starttime)
            }
            tv_endtime -> {
                getTimeView(tv_endtime)
            }
        }
    }

    /**
     * Resetting pageNum here makes a tab switch request the first page. The chosen tab gets the
     * theme background and the other gets the switchleft drawable.
     */
    private fun changeSelect(type: Int) {
        pageNum = 1
        when (type) {
            0 -> {
                tv_collect_detail.setBackgroundColor(ContextCompat.getColor(this, R.color.app_theme))
                tv_collect_detail.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_warn_info.setBackgroundResource(R.drawable.switchleft)
                tv_warn_info.setTextColor(ContextCompat.getColor(this, R.color.app_theme))
            }
            1 -> {
                tv_warn_info.setBackgroundColor(ContextCompat.getColor(this, R.color.app_theme))
                tv_warn_info.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_collect_detail.setBackgroundResource(R.drawable.switchleft)
                tv_collect_detail.setTextColor(ContextCompat.getColor(this, R.color.app_theme))
            }
        }
    }

    /**
     * The type and nowType parameters shadow the fields of the same names. Callers pass the
     * fields, so the result is the same either way.
     */
    fun getRemoteData(page: Int, type: Int, nowType: Int) {
        showProgressDialogNew()
        if (page == 1) {
            pageNum = 1
        }
        var url = ""
        // Only values 0 and 1 of each selector map to a path.
        when (type) {
            0 -> {
                when (nowType) {
                    0 -> {
                        url = "/manager/collection/getpressuremeter"
                    }
                    1 -> {
                        url = "/manager/alarm/getpressuremeter"
                    }
                }
            }
            1 -> {
                when (nowType) {
                    0 -> {
                        url = "/manager/collection/getgasalarm"
                    }
                    1 -> {
                        url = "/manager/alarm/getgasalarm"
                    }
                }
            }
        }
        requestBean.pagination.page = pageNum
        // Only the pair of filters matching nowType receives the picked range, and the other pair
        // is blanked. Because the tags live on the views, a range picked on one tab also applies
        // after switching tabs.
        requestBean.setGREATERTHANOREQUAL_alarmTime(if (nowType == 1) {
            tv_starttime.tag?.toString()
        } else {
            ""
        })
        requestBean.setGREATERTHANOREQUAL_collectTime(if (nowType == 0) {
            tv_starttime.tag?.toString()
        } else {
            ""
        })
        requestBean.setLESSTHAN_alarmTime(if (nowType == 1) {
            tv_endtime.tag?.toString()
        } else {
            ""
        })

        requestBean.setLESSTHAN_collectTime(if (nowType == 0) {
            tv_endtime.tag?.toString()
        } else {
            ""
        })
        val request: NohttpStringRequestNew = NohttpStringRequestNew(AppCons.NEW_BASE_URL + url, RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().token)
        request.post(requestBean, object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(it: String) {
                dismissProgressDialogNew()
                var parser = BaseParser2<PressureMonitorDetailEntity>(it,PressureMonitorDetailEntity::class.java,true)
                // A non-empty page replaces the list on the first page and appends otherwise, then
                // checks whether more pages remain.
                if (EmptyUtils.isNotEmpty(parser.infoList)) {
                    total = parser.total
                    if (page == 1) {
                        adapter?.setNewData(parser.infoList)
                    } else {
                        adapter?.addData(parser.infoList)
                        adapter?.loadMoreComplete()
                    }
                    // For example, with pageSize 10 and total 25: after page 1, 10 < 25 gives
                    // pageNum 2. After page 2, 20 < 25 gives pageNum 3. After page 3, 30 >= 25
                    // ends load-more.
                    if (pageNum * pageSize < total) {
                        pageNum++
                    } else {
                        adapter?.loadMoreEnd(true)
                    }
                } else {
                    // An empty result clears the list only on a first-page request. In every case
                    // load-more stops and the empty layout is set.
                    if (page == 1) {
                        adapter?.setNewData(ArrayList())
                    }
                    adapter?.loadMoreEnd()
                    adapter?.setEmptyView(R.layout.item_empty)
                }
                pressure_monitor_detail_swp.isRefreshing = false
            }
        },object :NohttpStringRequestNew.FaileCallBack{
                    // On failure pageNum is left unchanged, so a retried load-more asks for the
                    // same page again.
                    override fun callBack(it: String?) {
                        dismissProgressDialogNew()
                        pressure_monitor_detail_swp.isRefreshing = false
                        adapter?.loadMoreFail()
                    }


                })


    }

    override fun initView() {
        // A missing type extra defaults to 0.
        type = intent?.getIntExtra("type", 0)!!
        titleViewContraller = TitleViewContraller(pressure_monitor_detail_title, this)
        titleViewContraller.setCenterTvText(if (type == 0) "燃气管网压力监测仪详情" else "远传报警器详情")
        setClickListeners(tv_trend)
        setClickListeners(tv_collect_detail)
        setClickListeners(tv_warn_info)
        setClickListeners(tv_starttime)
        setClickListeners(tv_sort)
        setClickListeners(tv_endtime)
        setClickListeners(tv_clear)
        pressure_monitor_detail_swp.setOnRefreshListener(this)
        // The cast requires the entity extra to be present and of this type. setTopData,
        // setRequestBeanData and the trend button all read from it.
        entity = intent?.getSerializableExtra("entity") as PressureMonitorEntity
        if (type != 0) {
            tv_trend.visibility = View.GONE
            belong_user_tv.visibility = View.GONE
            belong_management_tv.visibility = View.GONE
            belong_section_tv.visibility = View.GONE
        }
        setTopData()
        setRequestBeanData()
        // The first fetch starts on the collection tab, since nowType begins at 0.
        getRemoteData(1, type, nowType)
    }

    private fun setRequestBeanData() {
        requestBean.setEQUAL_deivceId(entity?.id)
        requestBean.setEQUAL_deviceNo(entity?.deviceNo)
    }

    private fun setTopData() {
        tv_eq_number.text = "设备号: ${entity?.deviceNo}"
        tv_install_time.text = "安装时间: ${entity?.installTime}"
        tv_install_address.text = "安装地址: ${entity?.installAddress}"
        tv_geo_location.text = "地理坐标: ${entity?.coordinate}"

        belong_user_tv.text = "所属用户: ${entity?.userName}"
        belong_management_tv.text = "所属管理站: ${entity?.managementName}"
        belong_section_tv.text = "所属分公司: ${entity?.sectionName}"
    }

    override fun initData() {
        // The adapter starts on dataList. Later loads go through setNewData and addData rather
        // than through this list directly.
        adapter = PressureMonitorDetailAdapter(dataList)

        pressure_monitor_detail_rc.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        pressure_monitor_detail_rc.layoutManager = LinearLayoutManager(this)
        pressure_monitor_detail_rc.adapter = adapter
        adapter?.setEnableLoadMore(true)
        // Binding to the RecyclerView lets scrolling to the end call onLoadMoreRequested.
        adapter?.setOnLoadMoreListener(this, pressure_monitor_detail_rc)
    }

    /**
     * A new picker is built on each tap, showing all six date-time columns with empty labels and
     * starting at the current time.
     */
    private fun getTimeView(tv: TextView) {
        pvTime = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                tv.text = AppCons.getDateToString(date.time, "5")
                // The tag keeps raw epoch milliseconds for the request, while the text shows the
                // formatted date.
                tv.tag = date.time.toString()
            }
        })
                .setType(booleanArrayOf(true, true, true, true, true, true))// 全部显示
                .setLabel("", "", "", "", "", "")
                .build()
        pvTime?.setDate(Calendar.getInstance())// 以当前时间为初始值
        pvTime?.show()
    }

    override fun onResume() {
        super.onResume()

    }
}

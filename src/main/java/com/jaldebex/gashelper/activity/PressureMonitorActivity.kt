/*
 * Shows a paged list of either gas pipe network pressure monitors or remote alarms, chosen by the
 * intent's "type" extra, and filters it by device number, install address and a creation time
 * range. initView reads the type and asks for the first page, while initData wires the adapter
 * with load-more. getRemoteData builds one shared request bean from the filter views' text and
 * tags, posts it, then replaces or appends rows and moves pageNum and total forward. Refresh and
 * search reload page 1, load-more asks for the stored next page, and an item click opens the
 * detail screen.
 */
package com.jaldebex.gashelper.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.gashelper.AppCons
import com.jaldebex.gashelper.R
import com.jaldebex.gashelper.adapter.PressureAdapter
import com.jaldebex.gashelper.entity.PressureMonitorEntity
import com.jaldebex.gashelper.entity.PressureMonitorRequestBean
import com.jaldebex.gashelper.entity.PressureMonitorResponseEntity
import com.jaldebex.gashelper.http.NohttpStringRequestNew
import com.jaldebex.gashelper.parser.BaseParser2
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

import kotlinx.android.synthetic.main.activity_pressure_monitor_layout.*

import java.util.ArrayList
import java.util.Calendar

/**
 * 燃气管网压力监测仪 远传报警器
 */
class PressureMonitorActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null until initData builds it, so every use goes through a safe call.
     */
    var pressureAdapter: PressureAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_layout)
    }

    private var pvTime: TimePickerView? = null
    /**
     * Both pickers are rebuilt each time a field is tapped; the field only keeps the latest one.
     */
    private var pvOptions: OptionsPickerView<*>? = null
    override fun initData() {
        pressureAdapter = PressureAdapter(datalist)
        pressure_monitor_rc.layoutManager = LinearLayoutManager(this)
        pressure_monitor_rc.adapter = pressureAdapter
        pressure_monitor_rc.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        pressureAdapter?.type = type.toString()
        pressureAdapter?.setOnItemClickListener(this)

        pressureAdapter?.setEnableLoadMore(true)
        // Turns load-more off while the first page does not fill the list.
        pressureAdapter?.disableLoadMoreIfNotFullPage(pressure_monitor_rc)
        pressureAdapter?.setOnLoadMoreListener(this, pressure_monitor_rc)
    }

    /**
     * Total row count from the latest successful response; it decides whether another page exists.
     */
    private var total: Int = 0 //list的总数量
    /**
     * Read from the intent extra in initView, defaulting to 0.
     */
    var type = 0//0是管网检测仪   1远传报警器
    override fun initView() {
        type = intent.getIntExtra("type", 0)
        titleViewContraller = TitleViewContraller(pressure_monitor_title, this)
        titleViewContraller.setCenterTvText(if (type == 0) "燃气管网压力监测仪" else "远传报警器")

        setClickListeners(clear_btn, sort_btn, tv_endtime, tv_starttime, tv_state)
        pressure_monitor_swp.setOnRefreshListener(this)
        setTotalCountTv("0")
        showProgressDialogNew()
        getRemoteData(1)
    }


    fun setTotalCountTv(count:String) {
        val text = "共计${count}条"
        val spannableString = SpannableString(text)
        // The span runs from index 2 to one before the end, so only the number is tinted: for
        // "共计15条" (length 5) it covers indexes 2–4, the "15".
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme)), 2, text.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        total_count.text = spannableString
    }

    var datalist: MutableList<PressureMonitorEntity> = ArrayList()
    /**
     * Holds the page to request next; it only advances after a response shows more rows remain.
     */
    var pageNum = 1 //默认第一页 每页pageSize条数据
    var pageSize = 10
    /**
     * Same index maps to conditionIdList, so the picked label's position selects its id.
     */
    var conditionList: List<String> = mutableListOf("全部", "启用", "禁用")
    var conditionIdList: List<String> = mutableListOf("-1", "1", "0")
    /**
     * A single bean is reused, and every call overwrites its filters and page.
     */
    var requestBean = PressureMonitorRequestBean()
    /**
     *  请求网络数据
     */
    fun getRemoteData(page: Int) {
        showProgressDialogNew()
        // Any value other than 1 just means "next page" and uses the stored pageNum, so
        // load-more's 2 is a flag, not a page number.
        if (page == 1) {
            pageNum = 1
        }
        var url= if (type==0) AppCons.COLLECT_DEVICE else "/manager/equipment/getgasalarm"
        requestBean.pagination.page = pageNum

        requestBean.setEQUAL_deviceNo(et_equipment_number.text?.toString())  //设备编号
        requestBean.setLIKE_installAddress(et_install_address.text?.toString())  //安装地址
        // The tags hold epoch milliseconds set by the time picker, or "" after a reset. The end
        // goes to the less-than field and the start to the greater-than-or-equal field.
        requestBean.setLESSTHAN_createTime(tv_endtime.getTag()?.toString())
        requestBean.setGREATERTHANOREQUAL_createTime(tv_starttime.getTag()?.toString())
        requestBean.setEQUAL_managementId("")
        requestBean.setEQUAL_sectionId("")
        NohttpStringRequestNew(AppCons.NEW_BASE_URL + url, RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().token)
                .post(requestBean, NohttpStringRequestNew.SuccessCallBack { result: String ->
            pressure_monitor_swp.isRefreshing = false
            dismissProgressDialogNew()
            val allData = BaseParser2(result, PressureMonitorResponseEntity::class.java).info
            if (allData != null) {

                // total arrives as a string, and a non-numeric value throws here.
                total = allData.total.toInt()
                if (page == 1) {
                    pressureAdapter?.setNewData(allData.dataList)
                } else {
                    pressureAdapter?.addData(allData.dataList)
                    pressureAdapter?.loadMoreComplete()
                }
                // With pageSize 10 and total 25, pages 1 and 2 move pageNum to 2 then 3. After
                // page 3, 30 ≥ 25 ends load-more and hides the end view.
                if (pageNum * pageSize < total) {
                    pageNum++
                } else {
                    pressureAdapter?.loadMoreEnd(true)
                }
                setTotalCountTv(allData.total)

            } else {
                // With no parsed info, the list is cleared only for a first-page request.
                // Load-more is still ended, and the empty layout is set.
                if (page == 1) {
                    pressureAdapter?.setNewData(java.util.ArrayList())
                }
                pressureAdapter?.loadMoreEnd()
                pressureAdapter?.setEmptyView(R.layout.item_empty)
            }

        }, NohttpStringRequestNew.FaileCallBack { _: String? ->
            pressure_monitor_swp.isRefreshing = false
            dismissProgressDialogNew()
            // pageNum is unchanged on failure, so the next load-more retries the same page.
            pressureAdapter?.loadMoreFail()
        })
    }


    /**
     * Reset clears the texts and tags but does not reload; the list only updates when sort_btn
     * triggers a search.
     */
    override fun processClick(view: View?) {//重置
        if (view == clear_btn) {
            et_equipment_number.setText("")
            et_install_address.setText("")
            tv_starttime.text = ""
            tv_endtime.text = ""
            tv_starttime.hint = "创建起始时间"
            tv_endtime.hint = "创建结束时间"
            tv_starttime.tag = ""
            tv_endtime.tag = ""
            tv_state.text = ""
            tv_state.hint = "状态"
            tv_state.tag = ""
        } else if (view == sort_btn) {
            getRemoteData(1)
        } else if (view == tv_endtime || view == tv_starttime) {
            getTimeView(view as TextView)
        } else if (view == tv_state) {
            getConditionView(tv_state, conditionList, conditionIdList)
        }
    }

    /**
     * 时间选择
     */
    private fun getTimeView(tv: TextView) {
        pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->
            tv.text = AppCons.getDateToString(date.getTime(), "5")
            // Text is the formatted date for display, while the tag keeps raw milliseconds for the
            // request.
            tv.tag = date.time.toString() + ""
        })
                .setType(booleanArrayOf(true, true, true, true, true, true)) //分别对应年月日时分秒
                .setLabel("", "", "", "", "", "")
                .build()

        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()

    }

    private fun getConditionView(tv: TextView, optionList: List<String>, list: List<*>) {
        pvOptions = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { option1, option2, option3, v ->
            tv.text = "" + optionList.get(option1)
            // The tag takes the id at the same index as the chosen label.
            tv.tag = list.get(option1)
        }).build()
        pvOptions?.setPicker(optionList)
        pvOptions?.show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The type is passed on so the detail screen gets the same device kind.
        MyRouter(this@PressureMonitorActivity, PressureMonitorDetailActivity::class.java).putObject("entity", adapter!!.data[position] as PressureMonitorEntity).putInt("type", type).go()

    }

    override fun onLoadMoreRequested() {
        // Any page argument other than 1 continues from pageNum.
        getRemoteData(2)
    }

    override fun onRefresh() {
        // Pull-to-refresh restarts from page 1 with the current filters, and the adapter data is
        // replaced.
        getRemoteData(1)

    }
}

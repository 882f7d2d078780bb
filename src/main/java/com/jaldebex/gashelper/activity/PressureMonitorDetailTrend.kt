/*
 * Fetches one device's pressure readings for the last seven days and draws them as a line chart
 * with a legend list below it. initView reads deviceId and deviceNo from the intent and sets up
 * the chart, so it must run before getRemoteData, which sends both ids as filters. initData binds
 * the legend RecyclerView to an adapter that shares legendList and then starts the request. The
 * success callback reverses the parsed list and hands it to setChartData, which rebuilds the
 * points, the x labels and the legend on every call.
 */
package com.jaldebex.gashelper.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.jaldebex.gashelper.AppCons
import com.jaldebex.gashelper.R
import com.jaldebex.gashelper.adapter.ChartItemAdapter
import com.jaldebex.gashelper.entity.ChartItemBean
import com.jaldebex.gashelper.entity.PressureMonitorDetailEntity
import com.jaldebex.gashelper.entity.PressureMonitorDetailRequestBean
import com.jaldebex.gashelper.http.NohttpStringRequestNew
import com.jaldebex.gashelper.parser.BaseParser2
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod
import kotlinx.android.synthetic.main.activity_pressure_monitor_detail_trend_layout.*
import java.util.ArrayList

/**
 * 压力趋势: the pressure of one monitor's readings of the last seven days as a line chart, oldest
 * first, with its legend rows below.
 */
class PressureMonitorDetailTrend : BaseActivity(){
    var deviceId = ""
    var deviceNo = ""
    var lineColor = "#1E88E5"
    var adapter: ChartItemAdapter? = null
    /**
     * This is the same list object the adapter was built with; setChartData clears and refills it
     * in place before calling setNewData.
     */
    var legendList: MutableList<ChartItemBean> = ArrayList()
    /**
     * One bean is kept for the activity, and each getRemoteData call overwrites all of its
     * filters.
     */
    var requestBean = PressureMonitorDetailRequestBean()

    override fun processClick(view: View?) {

    }

    override fun initView() {
        // A missing extra becomes "", so the title and the request filters never carry null.
        deviceId = intent?.getStringExtra("deviceId") ?: ""
        deviceNo = intent?.getStringExtra("deviceNo") ?: ""
        titleViewContraller = TitleViewContraller(pressure_monitor_detail_trend_title, this)
        titleViewContraller.setCenterTvText("$deviceNo 压力趋势")
        trend_chart.setNoDataText("暂无数据")
        trend_chart.description.isEnabled = false
        trend_chart.legend.isEnabled = false
        trend_chart.axisRight.isEnabled = false
        trend_chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Four labels are drawn however many points there are, so most timestamps are skipped on
        // the axis.
        trend_chart.xAxis.labelCount = 4
    }

    override fun initData() {
        adapter = ChartItemAdapter(R.layout.item_chart, legendList)
        trend_legend_rc.layoutManager = LinearLayoutManager(this)
        trend_legend_rc.adapter = adapter
        getRemoteData()
    }

    /**
     * The device's collected readings from seven days ago until now, in one page (the server
     * sends them newest first).
     */
    fun getRemoteData() {
        showProgressDialogNew()
        val now = System.currentTimeMillis()
        requestBean.setEQUAL_deivceId(deviceId)
        requestBean.setEQUAL_deviceNo(deviceNo)
        // The factors multiply to 604,800,000 ms, so the start is inclusive at now minus seven
        // days and the end is exclusive at now.
        requestBean.setGREATERTHANOREQUAL_collectTime((now - 7 * 24 * 3600 * 1000L).toString())
        requestBean.setLESSTHAN_collectTime(now.toString())
        // Only one page is asked for, so readings past the first 100 the server returns are not
        // drawn.
        requestBean.pagination.count = 100
        NohttpStringRequestNew(AppCons.NEW_BASE_URL + "/manager/collection/getpressuremeter", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().token)
                .post(requestBean, object : NohttpStringRequestNew.SuccessCallBack {
                    override fun callBack(it: String) {
                        dismissProgressDialogNew()
                        val parser = BaseParser2<PressureMonitorDetailEntity>(it, PressureMonitorDetailEntity::class.java, true)
                        // A null infoList becomes an empty list, which clears the chart and the
                        // legend instead of leaving old data.
                        setChartData(parser.infoList?.reversed() ?: ArrayList())
                    }
                }, object : NohttpStringRequestNew.FaileCallBack {
                    override fun callBack(it: String?) {
                        // On failure only the dialog is closed; the chart and legend keep what
                        // they showed before.
                        dismissProgressDialogNew()
                    }
                })
    }

    /** One point per reading with a numeric pressure; the x labels are the collect times (MM-dd HH:mm). */
    private fun setChartData(readings: List<PressureMonitorDetailEntity>) {
        val entries = ArrayList<Entry>()
        val times = ArrayList<String>()
        for (reading in readings) {
            // A pressure that does not parse, such as "", drops the whole reading, so it gets
            // neither a point nor a label.
            val pressure = reading.pressure.toFloatOrNull() ?: continue
            // x is taken from times.size before the label is added, so the point at x = 2 matches
            // times[2].
            entries.add(Entry(times.size.toFloat(), pressure))
            // For "yyyy-MM-dd HH:mm:ss" (19 chars), substring(5, 16) keeps the 11 chars "MM-dd
            // HH:mm"; a string shorter than 16 is shown as it is.
            times.add(if (reading.collectTime.length >= 16) reading.collectTime.substring(5, 16) else reading.collectTime)
        }
        legendList.clear()
        if (entries.isEmpty()) {
            // With no data, the chart shows the "暂无数据" text set in initView.
            trend_chart.data = null
        } else {
            val set = LineDataSet(entries, "压力")
            set.color = Color.parseColor(lineColor)
            set.setDrawValues(false)
            // The formatter maps each x index to its label, so it must be replaced whenever the
            // list of times changes.
            trend_chart.xAxis.valueFormatter = IndexAxisValueFormatter(times)
            trend_chart.data = LineData(arrayListOf<ILineDataSet>(set))
            legendList.add(ChartItemBean(lineColor, "$deviceNo 压力"))
        }
        // When no point was drawn, this empties the legend.
        adapter?.setNewData(legendList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_detail_trend_layout)
    }
}

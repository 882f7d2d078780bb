// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// activity_pressure_monitor_detail_trend_layout as properties on Activity, each found by its id.
package kotlinx.android.synthetic.main.activity_pressure_monitor_detail_trend_layout

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.jaldebex.gashelper.R

val Activity.pressure_monitor_detail_trend_title: View get() = findViewById<View>(R.id.pressure_monitor_detail_trend_title)!!
val Activity.trend_chart: LineChart get() = findViewById<LineChart>(R.id.trend_chart)!!
val Activity.trend_legend_rc: RecyclerView get() = findViewById<RecyclerView>(R.id.trend_legend_rc)!!

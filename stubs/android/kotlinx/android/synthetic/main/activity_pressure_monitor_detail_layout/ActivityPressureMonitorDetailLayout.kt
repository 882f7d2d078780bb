// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// activity_pressure_monitor_detail_layout as properties on Activity, each found by its id.
package kotlinx.android.synthetic.main.activity_pressure_monitor_detail_layout

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jaldebex.gashelper.R

/**
 * Each property calls findViewById on every read and throws when no view has that id, while Kotlin
 * Android Extensions caches found views per Activity and returns null for a missing one.
 */
val Activity.pressure_monitor_detail_title: View get() = findViewById<View>(R.id.pressure_monitor_detail_title)!!
val Activity.pressure_monitor_detail_swp: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.pressure_monitor_detail_swp)!!
val Activity.pressure_monitor_detail_rc: RecyclerView get() = findViewById<RecyclerView>(R.id.pressure_monitor_detail_rc)!!
val Activity.tv_trend: TextView get() = findViewById<TextView>(R.id.tv_trend)!!
val Activity.tv_clear: TextView get() = findViewById<TextView>(R.id.tv_clear)!!
val Activity.tv_sort: TextView get() = findViewById<TextView>(R.id.tv_sort)!!
val Activity.tv_collect_detail: TextView get() = findViewById<TextView>(R.id.tv_collect_detail)!!
val Activity.tv_warn_info: TextView get() = findViewById<TextView>(R.id.tv_warn_info)!!
val Activity.tv_starttime: TextView get() = findViewById<TextView>(R.id.tv_starttime)!!
val Activity.tv_endtime: TextView get() = findViewById<TextView>(R.id.tv_endtime)!!
val Activity.tv_eq_number: TextView get() = findViewById<TextView>(R.id.tv_eq_number)!!
val Activity.tv_install_time: TextView get() = findViewById<TextView>(R.id.tv_install_time)!!
val Activity.tv_install_address: TextView get() = findViewById<TextView>(R.id.tv_install_address)!!
val Activity.tv_geo_location: TextView get() = findViewById<TextView>(R.id.tv_geo_location)!!
val Activity.belong_user_tv: TextView get() = findViewById<TextView>(R.id.belong_user_tv)!!
val Activity.belong_management_tv: TextView get() = findViewById<TextView>(R.id.belong_management_tv)!!
val Activity.belong_section_tv: TextView get() = findViewById<TextView>(R.id.belong_section_tv)!!

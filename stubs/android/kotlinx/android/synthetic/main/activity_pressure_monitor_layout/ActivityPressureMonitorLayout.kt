// Stand-in for Kotlin Android Extensions (kotlinx.android.synthetic): the views of
// activity_pressure_monitor_layout as properties on Activity, each found by its id.
package kotlinx.android.synthetic.main.activity_pressure_monitor_layout

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jaldebex.gashelper.R

/**
 * Every read repeats findViewById and throws on a missing view; Kotlin Android Extensions caches
 * views per Activity and gives null instead.
 */
val Activity.pressure_monitor_title: View get() = findViewById<View>(R.id.pressure_monitor_title)!!
val Activity.pressure_monitor_rc: RecyclerView get() = findViewById<RecyclerView>(R.id.pressure_monitor_rc)!!
val Activity.pressure_monitor_swp: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.pressure_monitor_swp)!!
val Activity.total_count: TextView get() = findViewById<TextView>(R.id.total_count)!!
val Activity.et_equipment_number: EditText get() = findViewById<EditText>(R.id.et_equipment_number)!!
val Activity.et_install_address: EditText get() = findViewById<EditText>(R.id.et_install_address)!!
val Activity.tv_starttime: TextView get() = findViewById<TextView>(R.id.tv_starttime)!!
val Activity.tv_endtime: TextView get() = findViewById<TextView>(R.id.tv_endtime)!!
val Activity.tv_state: TextView get() = findViewById<TextView>(R.id.tv_state)!!
val Activity.clear_btn: TextView get() = findViewById<TextView>(R.id.clear_btn)!!
val Activity.sort_btn: TextView get() = findViewById<TextView>(R.id.sort_btn)!!

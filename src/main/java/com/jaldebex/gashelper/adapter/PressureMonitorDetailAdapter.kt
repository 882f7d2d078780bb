/*
 * Fills each item_pressure_monitor_detail row from a PressureMonitorDetailEntity. The time and
 * status each fall back to the alarm fields, so one layout serves both collected readings and
 * alarm records.
 */
package com.jaldebex.gashelper.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.gashelper.R
import com.jaldebex.gashelper.entity.PressureMonitorDetailEntity
import com.obvalin.pangpan.frame.utils.EmptyUtils

class PressureMonitorDetailAdapter(data: List<PressureMonitorDetailEntity>?) :
    BaseQuickAdapter<PressureMonitorDetailEntity, BaseViewHolder>(R.layout.item_pressure_monitor_detail,data) {
    override fun convert(helper: BaseViewHolder?, item: PressureMonitorDetailEntity?) {
        // When collectTime fails EmptyUtils.isNotEmpty, alarmTime is shown under the same "采集时间"
        // label.
        val time = if (EmptyUtils.isNotEmpty(item?.collectTime)) item?.collectTime else item?.alarmTime
        val status = if (EmptyUtils.isNotEmpty(item?.statue)) item?.statue  else item?.alarmType
        helper?.setText(R.id.tv_collect_time,"采集时间："+ time)
        helper?.setText(R.id.tv_pressure,"压力："+item?.pressure)
        helper?.setText(R.id.tv_temperature,"温度："+item?.temperature)
        helper?.setText(R.id.tv_buttery_power,"电池电量："+item?.butteryPower)
        // The status row is shown only when statue or its fallback alarmType passes the check;
        // otherwise it is hidden.
        if(EmptyUtils.isNotEmpty(status)){
            helper?.setText(R.id.tv_status, status.toString())
            helper?.setGone(R.id.tv_status, true)
        }else{
            helper?.setGone(R.id.tv_status, false)
        }
    }

}

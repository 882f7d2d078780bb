/*
 * Fills each item_pressure_monitor row from a PressureMonitorEntity, putting a Chinese label
 * before each field. The caller sets type before rows are bound. It decides whether the
 * coordinate, company and section rows are shown. The status text is set but its view is always
 * hidden.
 */
package com.jaldebex.gashelper.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.gashelper.R
import com.jaldebex.gashelper.entity.PressureMonitorEntity

class PressureAdapter(datas : List<PressureMonitorEntity>?) : BaseQuickAdapter<PressureMonitorEntity, BaseViewHolder>(R.layout.item_pressure_monitor,datas){

    /**
     * "1" hides the three rows; any other value, including the default "", shows them. A change
     * only affects rows bound after it.
     */
    var type = ""

    override fun convert(helper: BaseViewHolder?, item: PressureMonitorEntity?) {
        if ("1" == type){
            helper?.setGone(R.id.tv_coordinate,false)?.setGone(R.id.tv_company,false)?.setGone(R.id.tv_section,false)
        }else{
            helper?.setGone(R.id.tv_coordinate,true)?.setGone(R.id.tv_company,true)?.setGone(R.id.tv_section,true)
        }
        // A null item or field is concatenated as the text "null", for example "设备号：null".
        helper?.setText(R.id.tv_eqname,"设备号："+item?.deviceNo)
        helper?.setText(R.id.tv_company,"所属分公司："+item?.sectionName)
        helper?.setText(R.id.tv_install_address,"安装地址："+item?.installAddress)
        helper?.setText(R.id.tv_create_time,"安装时间："+item?.installTime)
        helper?.setText(R.id.tv_belong_user,"所属用户："+item?.userName)
        helper?.setText(R.id.tv_section,"所属管理站："+item?.managementName)
        helper?.setText(R.id.tv_coordinate,"坐标："+item?.coordinate)
        // setGone with false hides the view, so the status never shows.
        helper?.setText(R.id.tv_status,item?.statue.toString())?.setGone(R.id.tv_status, false)

    }
}

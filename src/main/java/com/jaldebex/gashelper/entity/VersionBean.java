/*
 * Describes an app version offered for download: number, name, update notes and link. getVersionNo
 * parses the stored string into an int, falling back to 0. isEmpty reports whether the record
 * lacks the number or link needed to act on it.
 */
package com.jaldebex.gashelper.entity;

import android.text.TextUtils;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

public class VersionBean extends BaseEntity {
    /**
     * Every field starts as "" rather than null.
     */
    private String versionNo="";	//版本号
    private String versionName = "";	//版本名称
    private String versionUpdateContent="";//	版本更新内容
    private String versionLink = "";	//版本下载地址


    /**
     * Parses versionNo: "12" gives 12, while "", "1.2" or "abc" give 0 because the parse is
     * skipped or its exception is swallowed.
     */
    public int getVersionNo() {
        int version = 0;
        try {
            if(!TextUtils.isEmpty(versionNo))
                version = Integer.parseInt(versionNo);
        }catch (Exception e){}
        return version;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionUpdateContent() {
        // Returns "" in place of anything EmptyUtils treats as empty, so callers never get null
        // here.
        return EmptyUtils.isEmpty(versionUpdateContent) ? "" : versionUpdateContent;
    }

    public void setVersionUpdateContent(String versionUpdateContent) {
        this.versionUpdateContent = versionUpdateContent;
    }

    public String getVersionLink() {
        return versionLink;
    }

    public void setVersionLink(String versionLink) {
        this.versionLink = versionLink;
    }


    /**
     * True when either the version number or the download link is empty; a record with only a name
     * or notes counts as empty.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(versionNo) || TextUtils.isEmpty(versionLink);
    }
}

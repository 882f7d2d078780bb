package com.jaldebex.gashelper.entity;

/**
 * 上传抄表册请求（上传用 ReadingPlanMeterRequestEntity）
 */
public class UploadMeterListRequestEntity extends BaseEntity {
}

/*
 * Update check result: newest flag, introduction text and version details.
 */
package com.taltanix.daijia.driver.emdaijia.model;

/**
 * 版本信息更新结果
 */
public class UpdateInfoResult {
    public boolean newest;
    public String introduce;
    public VersionResult appVersion;
}

/*
 * Four string fields with getters and setters, all null until set. forceUpdate is a string, so it
 * is checked by string comparison, not as a number or boolean.
 */
package com.zalmelin.news.entity;

/**
 * 新版本信息（phoneCheckversionHaoge.php）：版本号、安装包地址、更新说明，forceUpdate 为 "1" 时须更新
 */
public class CheckVersion {
	private String phoneVersion;
	private String apkhttp;
	private String content;
	private String forceUpdate;

	public String getPhoneVersion() {
		return phoneVersion;
	}

	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}

	public String getApkhttp() {
		return apkhttp;
	}

	public void setApkhttp(String apkhttp) {
		this.apkhttp = apkhttp;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}

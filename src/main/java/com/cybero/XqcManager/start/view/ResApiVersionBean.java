/*
 * Holds an app version record in public fields: download address, version name and code, apk name,
 * size, description and timestamp.
 */
package com.cybero.XqcManager.start.view;

import java.io.Serializable;

public class ResApiVersionBean implements Serializable{

    public String isMust;

    public String downloadUrl;

    /** Long类型的时间戳 */
    public Long versionDate;

    /** 版本描述信息 */
    public String versionInfo ;

    public String versionName;

    public String apkName;

    public int versionCode;

    public int appFrom;

    public String fileSize;

}

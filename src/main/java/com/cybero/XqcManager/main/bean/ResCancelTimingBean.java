package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Reply to cancelling timing; status holds one of the gun state codes listed below.
 */
public class ResCancelTimingBean implements Serializable {
    public static final int GUN_STATE_CHARGING = 1;//1：充电中
    public static final int GUN_STATE_CHARG_FAIL = 2;//2：充电失败
    public static final int GUN_STATE_TIMING_CANCEL = 3;//3：预约取消
    /* 0: 未应答
    4：枪连接完成
    5：定时中
    6：定时完成*/

    /**
     * status	int	是	true	表示当前枪的状态
     * 0: 未应答
     * 1：充电中
     * 2：充电失败
     * 3：预约取消
     * 4：枪连接完成
     * 5：定时中
     * 6：定时完成
     */

    public Integer status;
}

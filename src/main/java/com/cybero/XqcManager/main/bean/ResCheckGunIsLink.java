package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Gun link state as an integer code.
 */
public class ResCheckGunIsLink implements Serializable {
    /**
     * gunStatus	int	是	true	表示gun当前状态
     */

    public Integer gunStatus;
}

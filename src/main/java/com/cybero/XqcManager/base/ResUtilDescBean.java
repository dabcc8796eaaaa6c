package com.cybero.XqcManager.base;

import java.io.Serializable;

/**
 * @Description: 通用 id + 描述 bean
 * id is a code kept as a string, e.g. "0" for an unpaid group bill; desc is the text to show.
 * Serializable because it is a field of the Serializable list beans.
 */
public class ResUtilDescBean implements Serializable {
    /**
     * A string, so compare codes with "0".equals(id), not as numbers.
     */
    public String id;
    public String desc;
}

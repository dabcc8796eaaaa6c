package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

/**
 * Pile search result.
 */
public class ResSearchPileItemBean implements Serializable {
    public String pileName;//	string	true	桩名称
    public Integer pileId;//	int	true	桩ID
}

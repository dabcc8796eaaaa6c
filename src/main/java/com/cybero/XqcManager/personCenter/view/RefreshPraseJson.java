/*
 * Turns a response string into a list of beans of the given class.
 */
package com.cybero.XqcManager.personCenter.view;

import java.util.List;

public interface RefreshPraseJson {
    List<? extends RefreshAdapterBaseBean> praseJsonStr(String responseStr, Class<? extends RefreshAdapterBaseBean> clz);
}

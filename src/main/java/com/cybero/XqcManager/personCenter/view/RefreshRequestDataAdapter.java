/*
 * Reshapes a parsed list of beans; implementations must not return null.
 */
package com.cybero.XqcManager.personCenter.view;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 描述：特殊处理适配数据接口
 */
public interface RefreshRequestDataAdapter {
    @NonNull
    List<? extends RefreshAdapterBaseBean> adapterData(List<? extends RefreshAdapterBaseBean> requestResult);
}

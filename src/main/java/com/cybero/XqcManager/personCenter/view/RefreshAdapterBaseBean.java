package com.cybero.XqcManager.personCenter.view;

import java.io.Serializable;

/**
 * 描述：分页刷新base bean
 */
public class RefreshAdapterBaseBean implements Serializable{
}

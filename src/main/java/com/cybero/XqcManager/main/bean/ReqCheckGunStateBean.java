/*
 * A serializable type with no fields, so an instance carries no data.
 */
package com.cybero.XqcManager.main.bean;

import java.io.Serializable;

public class ReqCheckGunStateBean implements Serializable {
}

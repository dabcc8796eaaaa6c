/*
 * Wraps either a pile or a station behind one id, name and checked interface so the filter list
 * can treat both alike. Each constructor sets only one of the two fields, and the getters read the
 * pile when it is present and otherwise the station.
 */
package com.cybero.XqcManager.personCenter.bean;

public class FilterBeanAdapter {
    private ResPileBean resPileBean;
    private ResStationBean resStationBean;

    public FilterBeanAdapter(ResPileBean resPileBean) {
        this.resPileBean = resPileBean;
    }

    public FilterBeanAdapter(ResStationBean resStationBean) {
        this.resStationBean = resStationBean;
    }

    public int getId() {
        return resPileBean == null ? resStationBean.stationId : resPileBean.pileId;
    }

    public String getName() {
        return resPileBean == null ? resStationBean.stationName : resPileBean.pileName;
    }

    public boolean getChecked() {
        return resPileBean == null ? resStationBean.isChecked : resPileBean.isChecked;
    }

    /**
     * Writes through to the wrapped bean, so the check state lives on the pile or station object
     * itself and is seen by anything else holding it.
     */
    public void setChecked(boolean checked) {
        if (resPileBean != null)
            resPileBean.isChecked = checked;
        if (resStationBean != null)
            resStationBean.isChecked = checked;
    }
}

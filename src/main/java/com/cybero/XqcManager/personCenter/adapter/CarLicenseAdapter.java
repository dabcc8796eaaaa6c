/*
 * Binds ResSearCarLicenseResult items to rows inflated from view_car_license. CommonAdapter
 * inflates and reuses the rows, and convert fills each one with the item's licensePlate.
 */
package com.cybero.XqcManager.personCenter.adapter;

import android.content.Context;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.bean.ResSearCarLicenseResult;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class CarLicenseAdapter extends CommonAdapter<ResSearCarLicenseResult> {

    public CarLicenseAdapter(Context context, List<ResSearCarLicenseResult> datas) {
        super(context, R.layout.view_car_license, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResSearCarLicenseResult item, int position) {

        // Only the plate text is shown; vehicleId plays no part in the row.
        viewHolder.setText(R.id.tv_car_license, item.licensePlate);
    }
}

/*
 * Searches vehicles by plate and opens the order list of a tapped vehicle. The list view runs its
 * own requests from a parameter map. init gives it an empty map, and the search button swaps in a
 * map with the typed plate, rewinds the paging and asks for data again.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.personCenter.bean.ResSearCarLicenseResult;
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;
import com.cybero.XqcManager.util.view.TitlebarView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 车牌号搜索; the list (CarLicenseAdapter, CAR_INFO) is named in the layout, and a plate opens the
 * order list of that vehicle.
 */
@EActivity(R.layout.ac_search_car_license)
public class SearchCarLicenseAc extends BaseAc {

    @ViewById(R.id.tv_bar)
    protected TitlebarView titlebarView;
    @ViewById
    protected EditText et_search;
    @ViewById(R.id.rrlv_list)
    protected RequestRefreshListView refreshListView;

    @AfterViews
    protected void init() {
        titlebarView.setTvCenter("车牌号搜索");
        titlebarView.setFinishVisiable();

        // Set before refreshListView.init, so the list has a parameter map from the start.
        refreshListView.setRequestMap(new HashMap<String, Object>());
        refreshListView.init();
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast directly, so the adapter must hold
                // ResSearCarLicenseResult objects.
                ResSearCarLicenseResult car = (ResSearCarLicenseResult) parent.getAdapter().getItem(position);
                //该车辆的订单列表
                MyOrderListAc.RequestParams requestParams = new MyOrderListAc.RequestParams();
                // vehicleId is turned into a string for the order list request, and the plate goes
                // along as carLicense.
                requestParams.vehicleId = String.valueOf(car.vehicleId);
                requestParams.carLicense = car.licensePlate;
                MyOrderListAc.launchAc(SearchCarLicenseAc.this, requestParams);
            }
        });
    }

    @Click
    protected void tv_search() {
        Map<String, Object> mapRequset = new HashMap<>();
        // Input is trimmed; an empty box sends an empty string rather than leaving the key out.
        mapRequset.put("carLicense", et_search.getText().toString().trim());
        // Rewound before the new map is set, so a new search starts from page 0 instead of
        // continuing the previous paging.
        refreshListView.setPageNum(0);
        refreshListView.setRequestMap(mapRequset);
        refreshListView.requestData();
    }

    public static void launchAc(Activity activity) {
        activity.startActivity(new Intent(activity, SearchCarLicenseAc_.class));
    }
}

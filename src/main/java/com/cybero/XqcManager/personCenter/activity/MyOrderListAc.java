/*
 * Shows a paged list of charging orders together with totals for amount and charged power, and
 * opens an order's detail when a row is tapped. init() reads optional RequestParams from the
 * launching intent, installs a JSON parser and a row-click handler on the refresh list, then calls
 * requestParams to load the first page. The station filter screen returns new RequestParams
 * through onActivityResult. These become the next request, and in vehicle mode they keep the
 * vehicle id from the intent. RequestParams is Serializable so it can travel as an intent extra in
 * both directions.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.personCenter.bean.ResOrderListItem;
import com.cybero.XqcManager.personCenter.view.RefreshAdapterBaseBean;
import com.cybero.XqcManager.personCenter.view.RefreshPraseJson;
import com.cybero.XqcManager.personCenter.view.RequestRefreshListView;
import com.cybero.XqcManager.util.show.LogUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ac_my_order_list)
public class MyOrderListAc extends BaseAc {
    private static final String REQUEST_PARAMS = "request_params";
    private static final String TAG = "MyOrderListAc";

    @ViewById(R.id.rrlv_list)
    protected RequestRefreshListView refreshListView;

    @ViewById
    protected Button bt_back;
    @ViewById
    protected Button bt_staion_search, bt_staion_filter;
    @ViewById
    protected TextView tv_charge_count, tv_amount_money;
    @ViewById
    protected TextView tv_center;

    //过滤提交的参数
    private RequestParams filterStationParams;
    //在车辆详细中点击，传递过来的车牌号信息
    private RequestParams filterCarParams;

    @AfterViews
    protected void init() {

        // This is null when the screen is opened through the plain launchAc overload, which means
        // the full, unfiltered order list.
        filterCarParams = (RequestParams) getIntent().getSerializableExtra(REQUEST_PARAMS);
        refreshListView.init();

        // In vehicle mode the plate search is hidden, and the plate takes the title's place.
        if (filterCarParams != null) {
            //车辆详细中，点击获取 车牌号
            bt_staion_search.setVisibility(View.GONE);
            tv_center.setText(filterCarParams.carLicense);
        }

        refreshListView.setPraseJson(new RefreshPraseJson() {
            @Override
            public List<? extends RefreshAdapterBaseBean> praseJsonStr(String praseme, Class<? extends RefreshAdapterBaseBean> aClass) {

                Gson gson = new Gson();
                List<ResOrderListItem> list = new ArrayList<>();

                JSONObject jsObject = null;
                try {
                    // If the top-level body is not a JSON object, an empty list is returned at
                    // once and neither total is touched.
                    jsObject = new JSONObject(praseme);
                } catch (JSONException e) {
                    LogUtil.i("prase jsonobject error");
                    return list;
                }
                try {

                    // Both totals share one try block, so if sumAmount is missing, getString
                    // throws and sumChgPower is not set either.
                    String sumAmount = jsObject.getString("sumAmount");
                    tv_amount_money.setText(sumAmount);

                    String sumChgPower = jsObject.getString("sumChgPower");
                    tv_charge_count.setText(sumChgPower);

                } catch (JSONException e) {
                    LogUtil.i("prase json str error");
                }

                try {
                    // A bad element stops the loop but keeps what was parsed before it. For
                    // example, if the third of three entries is not an object, two items are
                    // returned.
                    JSONArray jsonArray = jsObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ResOrderListItem item = gson.fromJson(json.toString(), ResOrderListItem.class);
                        list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.i("prase json array error");
                }

                return list;
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's item is cast to ResOrderListItem, which relies on the parser above
                // filling the list with that type.
                ResOrderListItem orderListItem = (ResOrderListItem) parent.getAdapter().getItem(position);
                //跳转到订单详细
                MyOrderDetailAc.launchAc(MyOrderListAc.this, orderListItem.billPayNo);
            }
        });

        //加载数据
        requestParams(filterCarParams);

    }

    /**
     * 请求新数据
     *
     */
    private void requestParams(RequestParams params) {

        Map<String, Object> mapRequset = new HashMap<>();
        // With null params the map stays empty. Otherwise every field is put, even when it is
        // null.
        if (params != null) {
            mapRequset.put("pileId", params.pileId);
            mapRequset.put("stationId", params.stationId);
            mapRequset.put("carLicense", params.carLicense);
            mapRequset.put("startDate", params.startDate);
            mapRequset.put("endDate", params.endDate);

            //车辆订单列表
            mapRequset.put("vehicleId", params.vehicleId);
        }

        // Paging is reset to page 0 before the new map is sent, so a changed filter starts from
        // the first page instead of continuing an older paging position.
        refreshListView.setPageNum(0);
        refreshListView.setRequestMap(mapRequset);
        refreshListView.requestData();
    }

    /**
     * One handler serves all three buttons and dispatches on the clicked view's id.
     */
    @Click(value = {R.id.bt_back, R.id.bt_staion_filter, R.id.bt_staion_search})
    protected void iv_left(View view) {

        switch (view.getId()) {

            case R.id.bt_back:
                finish();
                break;

            case R.id.bt_staion_filter:
                // The last applied filter is handed back, so the filter screen can open with the
                // current selection. It is null until a filter has been returned once.
                FilterStationAc.launchAcForResult(this, filterStationParams);
                break;

            case R.id.bt_staion_search:
                SearchCarLicenseAc.launchAc(MyOrderListAc.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra key there is spelled "requset_params", unlike REQUEST_PARAMS.
        if (requestCode == FilterStationAc.REQUEST_CODE && resultCode == FilterStationAc.RESULT_CODE) {

            // Extras are read only when both the request code and the result code match the filter
            // screen's.
            RequestParams resultParams = (RequestParams) data.getSerializableExtra("requset_params");
            if (resultParams != null) {

                // Kept so that the next press of the filter button reopens with this selection.
                filterStationParams = resultParams;
                LogUtil.i(TAG, resultParams.toString());

                // Only vehicleId is carried over from the launch params. The filter result
                // replaces everything else, including the plate, in the new request.
                if (filterCarParams != null) {
                    //车辆历史订单时
                    resultParams.vehicleId = filterCarParams.vehicleId;
                }

                requestParams(resultParams);
            }
        }
    }

    //启动订单列表界面
    public static void launchAc(Activity activity) {
        // The intent targets MyOrderListAc_, because that subclass binds the view fields and calls
        // init().
        Intent intent = new Intent(activity, MyOrderListAc_.class);
        activity.startActivity(intent);
    }

    //带有车牌号参数的跳转
    public static void launchAc(Activity activity, RequestParams requestParams) {
        Intent intent = new Intent(activity, MyOrderListAc_.class);
        intent.putExtra(REQUEST_PARAMS, requestParams);
        activity.startActivity(intent);
    }

    /**
     * Filter values sent to the order-list request and passed between this screen and the filter
     * screen. A null wrapper field means the filter was not chosen.
     */
    public static class RequestParams implements Serializable {

        public Integer pileId;
        public Integer stationId;
        public String carLicense;
        public Long startDate;
        public Long endDate;
        public String vehicleId;
        public String pileName;
        public String stationName;

        /**
         * -1 means no period is selected, as in GridMoneyControl.
         */
        public int monthIndex = -1;

        //自定义选择时，时间描述
        public String startTimeDes;
        public String endTimeDes;

        @Override
        public String toString() {
            // Only the five query fields are printed; vehicleId and the display fields are left
            // out.
            return "RequestParams{" +
                    "pileId=" + pileId +
                    ", stationId=" + stationId +
                    ", carLicense='" + carLicense + '\'' +
                    ", startDate=" + startDate +
                    ", endDate=" + endDate +
                    '}';
        }
    }
}

/*
 * Builds a filter (station, charging pile, and a period or custom date range) and returns it to
 * the calling screen as a RequestParams result. When it opens, it loads the station list and
 * restores any filter it was given, and it fetches a station's piles once that station is chosen.
 * Both lists share one right-side drawer, and isStationListState tells the shared item-click
 * handler which list is showing. The chosen ids are held as view tags on the two name TextViews.
 * On confirm, getRequestParam reads those tags and the period grid back out, turns the period into
 * millisecond bounds, and finishes with RESULT_CODE.
 */
package com.cybero.XqcManager.personCenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.gridlayout.widget.GridLayout;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.personCenter.activity.MyOrderListAc.RequestParams;
import com.cybero.XqcManager.personCenter.adapter.FilterStationAdapter;
import com.cybero.XqcManager.personCenter.bean.FilterBeanAdapter;
import com.cybero.XqcManager.personCenter.bean.ResPileBean;
import com.cybero.XqcManager.personCenter.bean.ResPileList;
import com.cybero.XqcManager.personCenter.bean.ResStationBean;
import com.cybero.XqcManager.personCenter.bean.ResStationList;
import com.cybero.XqcManager.personCenter.view.GridMoneyControl;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilForDataTime;
import com.cybero.XqcManager.util.show.LogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.cybero.XqcManager.util.view.DialogDatepicer;
import com.cybero.XqcManager.util.view.TitlebarView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_filter_station)
public class FilterStationAc extends BaseAc {

    private static final String TAG = "FilterStationAc";
    @ViewById(R.id.tv_bar)
    protected TitlebarView titlebarView;
    @ViewById
    protected GridLayout gl_layout;
    @ViewById(R.id.dl_main)
    protected DrawerLayout dl_main;
    @ViewById
    protected FrameLayout fl_stations;
    @ViewById
    protected FrameLayout fl_recharge;
    @ViewById
    protected TextView tv_station_name;
    @ViewById
    protected TextView tv_recharge_name;
    @ViewById
    protected TextView tv_reset;
    @ViewById
    protected TextView tv_confirm;
    @ViewById
    protected TextView tv_start_time;
    @ViewById
    protected TextView tv_end_time;
    @ViewById(R.id.lv_content)
    protected ListView rightListView;
    @ViewById
    protected LinearLayout ll_choose_time;
    @ViewById
    protected TextView tv_right_title;
    /**
     * The drawer ListView's backing list: openList clears and refills this same instance, so the
     * list handed to the adapter is never swapped out.
     */
    private List<FilterBeanAdapter> filterListBean;
    private FilterStationAdapter adapter;
    private List<ResStationBean> stationBeanList;
    private List<ResPileBean> pileBeanList;
    /**
     * True while the drawer shows stations and false while it shows piles. openStationList and
     * openPileList set it before opening, and the item-click handler reads it to decide which name
     * view gets the pick.
     */
    private boolean isStationListState = true;
    /**
     * Request code used by launchAcForResult; the result comes back with RESULT_CODE.
     */
    public static final int REQUEST_CODE = 200;
    public static final int RESULT_CODE = 100;
    private GridMoneyControl gridMoneyControl;
    /**
     * Filter passed in by the caller under "request_params", or null when none was given; it is
     * only read in initView to restore the screen.
     */
    private RequestParams requestParamTemp;

    @AfterViews
    protected void initView() {
        titlebarView.setTvCenter("筛选");
        titlebarView.setFinishVisiable();
        requestParamTemp = (RequestParams) getIntent().getSerializableExtra("request_params");

        gridMoneyControl = new GridMoneyControl(gl_layout);
        // Every change of the period grid re-runs the check that shows the custom date row only
        // for position 3.
        gridMoneyControl.setOnCheckListener(new GridMoneyControl.OnCheckedListener() {//设置被选中的监听
            @Override
            public void onChecked(TextView view, int position, boolean isChecked) {
                judeViewVisiable(position);
            }
        });
        gridMoneyControl.setListener();
        filterListBean = new ArrayList<>();
        adapter = new FilterStationAdapter(this,filterListBean);
        rightListView.setAdapter(adapter);
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Remembers the last picked wrapper so that its checked mark is cleared when another
            // item is clicked.
            private FilterBeanAdapter lastClickAdapter;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(lastClickAdapter!=null){
                    lastClickAdapter.setChecked(false);
                }
                FilterBeanAdapter filterBean = (FilterBeanAdapter) adapter.getItem(position);
                // Picking a station resets the pile to "all" with a null tag and then fetches that
                // station's piles. Picking a pile only updates the pile name and tag.
                if(isStationListState){
                    tv_station_name.setText(filterBean.getName());
                    tv_station_name.setTag(filterBean.getId());//保存id
                    tv_recharge_name.setText("全部充电桩");
                    tv_recharge_name.setTag(null);
                    // When the sentinel "all" row is picked, its id is passed here;
                    // requestPlieList returns early for a null or -1 id.
                    requestPlieList(filterBean.getId());
                }else {
                    tv_recharge_name.setText(filterBean.getName());
                    tv_recharge_name.setTag(filterBean.getId());
                }
                filterBean.setChecked(true);
                lastClickAdapter = filterBean;
                closeDrawLayout();
                adapter.notifyDataSetChanged();
            }
        });

        // The station list is fetched on every open; the restore below runs at once and does not
        // wait for this response.
        requestStaionList();

        // Restores the incoming filter: the name texts and id tags, that station's pile list, the
        // checked period and the visibility of the custom row.
        if(requestParamTemp!=null){
            tv_station_name.setText(requestParamTemp.stationName);
            tv_station_name.setTag(requestParamTemp.stationId);
            tv_recharge_name.setText(requestParamTemp.pileName);
            tv_recharge_name.setTag(requestParamTemp.pileId);
            requestPlieList(requestParamTemp.stationId);
            gridMoneyControl.setCheckedPosition(requestParamTemp.monthIndex);
            judeViewVisiable(requestParamTemp.monthIndex);

            // Only period 3 fills the two date strings (see setTimeParams), so for the other
            // periods the date fields fall back to today.
            if(TextUtils.isEmpty(requestParamTemp.startTimeDes)||TextUtils.isEmpty(requestParamTemp.endTimeDes)){
                setCurrentTime();
            }else {
                tv_start_time.setText(requestParamTemp.startTimeDes);
                tv_end_time.setText(requestParamTemp.endTimeDes);
            }
        }else {
            setCurrentTime();
        }
    }


    /**
     *是否显示自定义时间的布局
     */
    private void judeViewVisiable(int checkedIndex) {
        // Position 3 is the custom date range option; any other value, including -1 from
        // resetParams, hides the date row.
        ll_choose_time.setVisibility(checkedIndex==3?View.VISIBLE:View.GONE);
    }

    /**
     * 设置当前系统时间
     */
    private void setCurrentTime() {
        // Uses the same "yyyy-MM-dd" pattern that compareStartEndTime parses.
        String dataTime = UtilForDataTime.longToDataTime(System.currentTimeMillis(), "yyyy-MM-dd");
        tv_start_time.setText(dataTime);
        tv_end_time.setText(dataTime);
    }


    private void closeDrawLayout() {
        dl_main.closeDrawer(Gravity.RIGHT);
    }

    /**
     * 请求充电站列表
     */
    private void requestStaionList() {
        Map<String, Object> param = new HashMap<>();
        HttpReq.build(this)
                .setDialogForLoading(null)//loading样式
                .setUrl("/api/mgr/cons/station_pile")
                .setParamMap(param)
                .setHttpMode(HttpReq.MODE_GET)
                .setHttpReqCallBack(new HttpReqCallBack<ResStationList>(new TypeToken<ResBaseBean<ResStationList>>() {
                }) {
                    @Override
                    public void succeed(ResStationList dataContent) {
                        // Replaces the cached station list, then inserts an "all stations" row at
                        // index 0 that has only a name, so it always heads the drawer.
                        stationBeanList = dataContent.stationList;
                        ResStationBean resStationBean = new ResStationBean();
                        resStationBean.stationName = "全部场站";
                        stationBeanList.add(0,resStationBean);
                    }
                })
                .startRequest();
    }

    /**
     * Creates new wrappers on each call, so checked marks set on an earlier drawer's items do not
     * carry over.
     */
    private List<FilterBeanAdapter> pileListToAdatper(List<ResPileBean> pileBeanList) {
        List<FilterBeanAdapter> list = new ArrayList<>();
        for(ResPileBean bean : pileBeanList){
            list.add(new FilterBeanAdapter(bean));
        }
        return list;
    }

    private List<FilterBeanAdapter> stationListToAdatper(List<ResStationBean> stationBeanList) {
        List<FilterBeanAdapter> list = new ArrayList<>();
        for(ResStationBean bean : stationBeanList){
            list.add(new FilterBeanAdapter(bean));
        }
        return list;
    }

    /**
     * 请求充电桩列表
     * @param stationId 场站id
     */
    private void requestPlieList(Integer stationId) {
        // A null tag and -1 both mean no particular station, so no pile request is sent for them.
        if(stationId==null||stationId==-1){
            return;
        }
        Map<String, Object> param = new HashMap<>();
        // Same URL as the station request; only the stationId parameter differs, and the response
        // is read as a ResPileList.
        param.put("stationId",stationId);
        HttpReq.build(this)
                .setDialogForLoading(null)//loading样式
                .setUrl("/api/mgr/cons/station_pile")
                .setParamMap(param)
                .setHttpMode(HttpReq.MODE_GET)
                .setHttpReqCallBack(new HttpReqCallBack<ResPileList>(new TypeToken<ResBaseBean<ResPileList>>() {
                }) {
                    @Override
                    public void succeed(ResPileList dataContent) {
                        // Overwrites the pile cache with the newest response and puts an "all
                        // piles" row with only a name at index 0.
                        pileBeanList = dataContent.pileList;
                        ResPileBean resPileBean = new ResPileBean();
                        resPileBean.pileName = "全部充电桩";
                        pileBeanList.add(0,resPileBean);
                    }
                })
                .startRequest();
    }


    /**
     * Shared handler for the six clickable views; the ids listed here must match the cases below.
     */
    @Click({R.id.fl_stations,R.id.fl_recharge,R.id.tv_start_time,R.id.tv_end_time,R.id.tv_confirm,R.id.tv_reset})
    public void onClilck(View view) {
        switch (view.getId()) {
            case R.id.fl_recharge:
                openPileList();
                break;
            case R.id.fl_stations:
                openStationList();
                break;
            case R.id.tv_start_time:
                showStartTime();
                break;
            case R.id.tv_end_time:
                showEndTime();
                break;
            case R.id.tv_confirm:
                // Equal start and end dates pass; only a start later than the end blocks the
                // confirm and shows a toast.
                if(compareStartEndTime()){//如果开始日期大于结束日期
                    return;
                }
                Intent data = new Intent();
                // The result extra key is "requset_params", which differs from the
                // "request_params" key read in initView, so the caller must read it under this
                // exact spelling.
                data.putExtra("requset_params",getRequestParam());
                setResult(RESULT_CODE,data);
                finish();
                break;
            case R.id.tv_reset:
                resetParams();
                break;
        }
    }

    /**
     * 开始日期和结束日期的比较
     * @return true:开始日期大于结束日期
     */
    private boolean compareStartEndTime() {
        // Both dates are parsed with "yyyy-MM-dd", which covers today's date from setCurrentTime
        // and the unpadded picker text such as year-3-5.
        String startTime = tv_start_time.getText().toString().trim();
        String endTime = tv_end_time.getText().toString().trim();
        long start = UtilForDataTime.dataTimeToLong(startTime, "yyyy-MM-dd");
        long end = UtilForDataTime.dataTimeToLong(endTime, "yyyy-MM-dd");
        if(start>end){
            ToastUtil.show(this,"开始日期需小于结束日期");
            return true;
        }
        return false;
    }

    /**
     * 重置条件到初始值
     */
    private void resetParams() {
        // Putting back the "all" texts with null tags makes getRequestParam leave both ids unset.
        tv_station_name.setText("全部场站");
        tv_station_name.setTag(null);
        tv_recharge_name.setText("全部充电桩");
        tv_recharge_name.setTag(null);

        // Dropping the pile cache keeps the pile drawer closed until a station is picked and its
        // piles are fetched again.
        pileBeanList = null;

        gridMoneyControl.clearChecked();
        if(ll_choose_time.getVisibility() ==View.VISIBLE){
            // No period is checked, so this call hides the custom date row.
            judeViewVisiable(-1);
        }
    }

    /**
     * 选择结束日期
     */
    private void showEndTime() {
        showDateDialog(new DialogDatepicer.DateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int day) {
                // The picker's month is zero-based, so 0 becomes "1". Values are not zero-padded.
                tv_end_time.setText(year+"-"+(monthOfYear+1)+"-"+day);//因为是从0开始的
            }
        });
    }

    /**
     * 选择开始日期
     */
    private void showStartTime() {
        showDateDialog(new DialogDatepicer.DateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int day) {
                tv_start_time.setText(year+"-"+(monthOfYear+1)+"-"+day);
            }
        });
    }

    /**
     * 弹出时间选择器
     */
    private void showDateDialog(DialogDatepicer.DateSetListener dateSetListener) {
        // The current time is passed to the picker as the date it opens on; no minimum is set, so
        // past dates can be picked.
        Long curDate =System.currentTimeMillis();

        //创建弹窗
        DialogDatepicer dialogDatepicer = DialogDatepicer.newInstance(curDate,null,null,true,true);
        //设置选择日期的监听
        dialogDatepicer.setmDateSetListener(dateSetListener);
        //显示弹窗
        dialogDatepicer.show(getSupportFragmentManager(),"DialogDatepicer");

    }

    /**
     * 打开充电桩列表
     */
    private void openPileList() {
        // Does nothing until a pile response has arrived, and does nothing after a reset.
        if(pileBeanList==null||pileBeanList.isEmpty()){
            return;
        }
        isStationListState = false;
        tv_right_title.setText("充电桩");
        openList(pileListToAdatper(pileBeanList));
    }

    /**
     * 打开充电站列表
     */
    private void openStationList() {
        // Does nothing while the station request has not yet filled the list.
        if(stationBeanList==null||stationBeanList.isEmpty()){
            return;
        }
        isStationListState = true;
        tv_right_title.setText("场站");
        openList(stationListToAdatper(stationBeanList));
    }

    /**
     * Fills the shared backing list, refreshes the adapter, and only then slides the right drawer
     * open.
     */
    private void openList(List<FilterBeanAdapter> items) {
        filterListBean.clear();
        filterListBean.addAll(items);
        adapter.notifyDataSetChanged();
        dl_main.openDrawer(Gravity.RIGHT);
    }


    /**
     * Starts the FilterStationAc_ subclass, which wires the views before initView runs, passing
     * the current filter under "request_params".
     */
    public static void launchAcForResult(Activity ac, RequestParams requestParams){
        Intent intent = new Intent(ac,FilterStationAc_.class);
        intent.putExtra("request_params",requestParams);
        ac.startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * onDestroy中移除时间弹出框
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag matches the one showDateDialog shows the picker under.
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("DialogDatepicer");
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
            dialogFragment.onDestroy();
        }
    }

    /**
     * 从界面中获取筛选条件(所有的筛选条件)
     */
    public RequestParams getRequestParam() {
        // Starts from an empty RequestParams, and only an Integer tag other than 0 is copied. A
        // null tag, such as from the "all" choice or a reset, leaves stationId and pileId as
        // RequestParams' defaults.
        RequestParams requestParams = new RequestParams();
        Object stationTag = tv_station_name.getTag();
        if(stationTag!=null&&(stationTag instanceof Integer)){
            int stationId = (int) stationTag;
            if(stationId!=0){
                requestParams.stationId = stationId;
                requestParams.stationName = tv_station_name.getText().toString();
            }
        }
        Object pileTag = tv_recharge_name.getTag();
        if (pileTag!=null&&(pileTag instanceof Integer)) {
            int pieId = (int) pileTag;
            if(pieId!=0){
                requestParams.pileId = pieId;
                requestParams.pileName = tv_recharge_name.getText().toString();
            }
        }
        // The time fields depend on the grid position that is checked at the moment confirm is
        // pressed.
        setTimeParams(requestParams);
        return requestParams;
    }

    /**
     * 设置时间相关的参数
     */
    private void setTimeParams(RequestParams requestParams) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based (0 to 11), the same base that getCalendar expects.
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        LogUtil.i(TAG,"year: "+ year + " month: "+ month);
        // Position 0 records only the index and no dates. Positions 1 and 2 are the current and
        // the previous month, and position 3 is the custom range.
        switch (gridMoneyControl.getCheckedPosition()) {
            case 0:
                requestParams.monthIndex = 0;
                break;
            case 1:
                requestParams.monthIndex = 1;
                requestParams.startDate = getFirstDayOfMonth(year,month);
                // The end is the last day's midnight plus 86,400,000 ms, which is midnight on the
                // first of the next month; the month is therefore covered up to, but not
                // including, that instant.
                requestParams.endDate = getLastDayOfMonth(year,month)+24*60*60*1000;
                break;
            case 2:
                requestParams.monthIndex = 2;
                // In January (month 0) the previous month is month 11 of year-1; otherwise it is
                // month-1 of the same year.
                if(month==0){//如果是1月份
                    requestParams.startDate = getFirstDayOfMonth(year-1,11);
                    requestParams.endDate = getLastDayOfMonth(year-1,11)+24*60*60*1000;
                }else {
                    requestParams.startDate = getFirstDayOfMonth(year,month-1);
                    requestParams.endDate = getLastDayOfMonth(year,month-1)+24*60*60*1000;
                }
                break;
            case 3:
                requestParams.monthIndex = 3;
                String startTimeDes = tv_start_time.getText().toString().trim();
                // The " 00-00-00" suffix fits the "yyyy-MM-dd HH-mm-ss" pattern below, so each
                // date parses as local midnight.
                String startTime = startTimeDes + " 00-00-00";
                String endTimeDes = tv_end_time.getText().toString().trim();
                String endTime = endTimeDes + " 00-00-00";


                requestParams.startTimeDes = startTimeDes;
                requestParams.endTimeDes = endTimeDes;

                long start = UtilForDataTime.dataTimeToLong(startTime, "yyyy-MM-dd HH-mm-ss");
                long end = UtilForDataTime.dataTimeToLong(endTime, "yyyy-MM-dd HH-mm-ss");

                requestParams.startDate = start;
                // Adding one day to the end date's midnight makes the whole end day part of the
                // range; picking the same day twice gives a 24-hour span.
                requestParams.endDate = end+24*60*60*1000;

                break;
        }
    }

    /**
     * Moves to the month's minimum day on a calendar that getCalendar has already set to midnight,
     * and returns that instant in epoch milliseconds.
     */
    private long getFirstDayOfMonth(int year,int month) {
        Calendar calendar = getCalendar(year,month);
        //获取某月的最小天数
        int firstDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        //设置为该月第一天
        calendar.set(Calendar.DAY_OF_MONTH, firstDay);
        return calendar.getTime().getTime();

    }

    @NonNull
    private Calendar getCalendar(int year,int month) {
        Calendar cal = Calendar.getInstance();
        //先设为1号，避免切换月份时日期溢出到下个月
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR,year);
        //设置月份
        cal.set(Calendar.MONTH, month);
        //将小时至0
        cal.set(Calendar.HOUR_OF_DAY, 0);
        //将分钟至0
        cal.set(Calendar.MINUTE, 0);
        //将秒至0
        cal.set(Calendar.SECOND,0);
        return cal;
    }

    /**
     * 取得月的最后一天
     */
    public long getLastDayOfMonth(int year,int month) {
        // Returns midnight at the start of the month's last day. Callers add one day to turn it
        // into an exclusive upper bound.
        Calendar calendar = getCalendar(year,month);
        //获取某月的最大天数
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //设置为该月最后一天
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        return calendar.getTime().getTime();
    }


}

/*
 * A list that pages through a GET endpoint PAGE_SIZE items at a time, with pull-down refresh and
 * pull-up load-more. Its setup comes from XML attributes (bean class name, adapter class name, and
 * the name of a static field in HttpDefaultUrl holding the URL) or from the setters. The adapter
 * is built by reflection around dataRes, so the adapter and this view share that one list. Each
 * response is turned back into JSON, parsed into beans of javaBeanClass, optionally reshaped by
 * dataAdapter, and then replaces or extends dataRes depending on pageNum. init() must run after
 * the views are bound and after setRequestMap, because both refresh handlers write into
 * requestMap.
 */
package com.cybero.XqcManager.personCenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.show.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 带下拉刷新、上拉加载更多的请求列表
 */
@EViewGroup(R.layout.fm_refresh_list)
public class RequestRefreshListView extends LinearLayout {
    private static final String TAG = "RequestRefreshListView";
    @ViewById(R.id.ptr_layout)
    protected PtrClassicFrameLayout refreshLayout;
    @ViewById(R.id.lv_content)
    protected ListView mListView;

    /* 空数据布局 */
    @ViewById
    protected View ll_empty_list_data;

    /**
     * Built in adapterFromPath with dataRes as its list, so updateAdapter only needs
     * notifyDataSetChanged after changing dataRes.
     */
    private BaseAdapter adapter;
    private Class<? extends BaseAdapter> adapterClass;

    private Class<? extends RefreshAdapterBaseBean> javaBeanClass;//json转化的javabean类

    private String url;//url
    private RefreshRequestDataAdapter dataAdapter;//可选的 对返回数据进行处理的接口
    private Map<String, Object> requestMap;//请求参数列表
    private RefreshPraseJson praseJson;//json解析
    /**
     * Zero-based page index. 0 means the first page, which updateAdapter treats as a refresh that
     * replaces the list instead of appending to it.
     */
    private int pageNum = 0;
    /**
     * Never reassigned, only cleared and appended to, because the adapter was constructed holding
     * this exact list.
     */
    private List<RefreshAdapterBaseBean> dataRes = new ArrayList<>();//对数据进行封装的javabean
    /**
     * Used both as the "limit" request parameter and, in canRefresh, as the threshold below which
     * no more pages are assumed.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 数据为空时显示空的视图
     */
    private boolean isShowEmptyView = true;

    /**
     * 当没有更多时卡其是否 设置成灰色
     */
    private boolean isMoreVewgray = false;

    public RequestRefreshListView(Context context) {
        this(context, null);
    }

    public RequestRefreshListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 从xml属性 adapterClass、javaBeanClass、url 中读取配置
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public RequestRefreshListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tp = null;
        try {
            tp = context.obtainStyledAttributes(attrs, R.styleable.RequestRefreshListView);
            String javaBeanString = tp.getString(R.styleable.RequestRefreshListView_javaBeanClass);
            // Each attribute is optional. A missing one leaves its field null, to be filled later
            // by the matching setter.
            if (!TextUtils.isEmpty(javaBeanString)) {
                getJavaBeanClass(javaBeanString);
            }
            String adapterClassString = tp.getString(R.styleable.RequestRefreshListView_adapterClass);
            if (!TextUtils.isEmpty(adapterClassString)) {
                // The adapter is instantiated right here during construction, though the ListView
                // only receives it in init().
                getAdapterPath(getContext(), adapterClassString);//初始化adapter
            }
            String urlString = tp.getString(R.styleable.RequestRefreshListView_url);
            if (!TextUtils.isEmpty(urlString)) {
                // The attribute holds a field name, not a URL; getUrl resolves it.
                getUrl(urlString);
            }
        } finally {
            // The TypedArray must be recycled once read, so this happens in finally even when a
            // lookup above throws.
            tp.recycle();
        }
    }

    /**
     * This only changes the index. The "first" parameter is recomputed only by setRequestMap or by
     * the refresh handlers.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 是否更改json解析
     * @param praseJson
     */
    public void setPraseJson(RefreshPraseJson praseJson) {
        this.praseJson = praseJson;
    }

    public void setShowEmptyView(boolean showEmptyView) {
        isShowEmptyView = showEmptyView;
    }

    /**
     * 设置adapter
     *
     * @param adapterClass 继承于baseadapter 的adapter
     */
    public void setAdapterClass(Class<? extends BaseAdapter> adapterClass) {
        // This replaces the adapter at once, but the ListView only picks it up when init() is
        // called afterwards.
        this.adapterClass = adapterClass;
        adapterFromPath(getContext(), adapterClass);
    }

    /**
     * 设置请求结果里面的list对应的javabean
     *
     * @param javaBeanClass
     */
    public void setJavaBeanClass(Class<? extends RefreshAdapterBaseBean> javaBeanClass) {
        this.javaBeanClass = javaBeanClass;
    }

    /**
     * 设置 地址
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置获取请求结果后  请求结果会按照慢bean类补充
     * 对结果进行处理 可选
     *
     * @param dataAdapter
     */
    public void setDataAdapter(RefreshRequestDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    /**
     * 设置分割线
     *
     * @param divider
     */
    public void setDivider(@Nullable Drawable divider) {
        mListView.setDivider(divider);
        mListView.setDividerHeight(1);
    }

    /**
     * 设置點擊事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 请求参数列表
     *
     * @param requestMap
     */
    public void setRequestMap(Map<String, Object> requestMap) {
        // The caller's map is kept and changed in place: the paging keys are written into it. For
        // example, with pageNum 0 it gets first=0 and limit=20.
        this.requestMap = requestMap;
        requestMap.put("first", getFirst());
        requestMap.put("limit", PAGE_SIZE);
    }

    private int getFirst() {
        // The offset of the current page, e.g. pageNum 3 gives 3 * 20 = 60.
        return this.pageNum * PAGE_SIZE;
    }

    /**
     * 添加headerview
     *
     * @param header
     */
    public void addHeaderView(View header) {
        mListView.addHeaderView(header);
    }

    /**
     * 添加 添加footerview
     *
     * @param footer
     */
    public void addFooterView(View footer) {
        // Passing false makes footers non-selectable, so item clicks never report them.
        mListView.addFooterView(footer, null, false);
    }

    /**
     * 设置没有更多 样式是否灰色
     *
     * @param moreViewgray
     */
    public void setMoreViewGary(boolean moreViewgray) {
        isMoreVewgray = moreViewgray;
    }

    /**
     * 没有更多时显示的 footerview
     */
    private View footerView;

    /**
     * 初始化默认的footerView 当没有更多时的布局
     */
    private void initDefaultFooterView() {
        // isMoreVewgray is read only here, when the footer is inflated, so changing it affects the
        // next footer created.
        footerView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.view_no_more, null);

        if (isMoreVewgray) {
            View tvs = footerView.findViewById(R.id.more_content);
            tvs.setBackgroundColor(getContext().getResources().getColor(R.color.text_f6));
            footerView.findViewById(R.id.more_content_px_line).setVisibility(GONE);
        }
        addFooterView(footerView);
    }

    /**
     * 有静态的地址字段 使用反射 获取
     */
    private void getUrl(String urlString) {
        try {
            // get(null) reads a static field. For example, an attribute value X yields the value
            // of HttpDefaultUrl.X.
            url = (String) HttpDefaultUrl.class.getField(urlString).get(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            throw new RuntimeException("没有找到这个字段");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException("url没有找到，异常!");
        }
    }

    /**
     * adapter从路径中 找到
     *
     * @param adapterClassString
     */
    private void getAdapterPath(Context cxt, String adapterClassString) {
        try {
            // The generic cast is unchecked, so a class that is not a BaseAdapter only fails
            // later, when adapterFromPath casts the instance.
            adapterClass = (Class<? extends BaseAdapter>) Class.forName(adapterClassString);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("javabean路劲设置异常，没有找到该类");
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new RuntimeException("BaseAdapter强转异常!!");
        }
        adapterFromPath(cxt, adapterClass);
    }

    /**
     * 从class路径得到adapter
     *
     * @param cxt
     * @param adapterClazz
     */
    private void adapterFromPath(Context cxt, Class<? extends BaseAdapter> adapterClazz) {
        Constructor constructor = null;
        try {
            // getConstructor finds only public constructors, so the adapter needs a public
            // (Context, List) constructor.
            constructor = adapterClazz.getConstructor(Context.class, List.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new RuntimeException("adapter的构造器中，没有找到该方法");
        }
        try {
            // dataRes is handed over here, which is what links the adapter to this view's data.
            adapter = (BaseAdapter) (constructor.newInstance(cxt, dataRes));
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException("类不能被实例化");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException("没有访问的权限");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new RuntimeException("未知异常");
        }
    }

    /**
     * classbean 是否存在
     *
     * @param javaBeanClassString
     */
    private void getJavaBeanClass(String javaBeanClassString) {
        try {
            // The unchecked cast does not verify that the class extends RefreshAdapterBaseBean;
            // only a missing class is reported here.
            javaBeanClass = (Class<? extends RefreshAdapterBaseBean>) Class.forName(javaBeanClassString);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("javabean路劲设置异常，没有找到该类或者javabean没有继承RefreshAdapterBaseBean");
        }
    }

    /**
     * 初始化
     */
    public void init() {
        // @ViewById fields are null until the layout is bound, so this must come after inflation.
        mListView.setAdapter(adapter);
        refreshLayout.setPtrHandler(ptrHandler);
    }

    /**
     * 刷新监听
     */
    private PtrDefaultHandler2 ptrHandler = new PtrDefaultHandler2() {
        /**
         * 加载更多
         * @param frame
         */
        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // pageNum is raised before the request; a page given up after a failure is stepped back
            // in requestData's callback, so the next load-more asks for it again.
            pageNum++;
            // requestMap stores the number, not a formula, so the offset must be rewritten for
            // every page.
            requestMap.put("first", getFirst());
            requestData();
            // The 5 s timer runs whether or not the request has already answered. A second close
            // is harmless because stopRefresh checks isRefreshing.
            autoCloseRefresh();
        }

        /**
         * 重新刷新
         * @param frame
         */
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Resetting to 0 makes updateAdapter clear dataRes before adding the new page.
            pageNum = 0;
            requestMap.put("first", getFirst());
            requestData();
            autoCloseRefresh();
        }
    };

    /**
     * 如果五秒后 还没有刷新 那么关闭刷新界面
     */
    private void autoCloseRefresh() {
        // The delayed stop is never cancelled, so every pull queues its own one.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, 5000);
    }

    public void forbitRefresh() {
        // This removes the handler installed by init(), so pulls no longer call onRefreshBegin or
        // onLoadMoreBegin.
        refreshLayout.setPtrHandler(null);
    }

    /**
     * 请求 请求参数
     */
    public void requestData() {
        HttpReq.build(getContext())
                .setUrl(url)
                .setParamMap(requestMap)
                .setHttpMode(HttpReq.MODE_GET)
                .setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>() {
                }) {
                    @Override
                    public void succeed(Object resBean) {

                        // The response body arrives as a generic Object and is serialized again so
                        // the JSON parser can map it onto javaBeanClass.
                        String toJson = new Gson().toJson(resBean);
                        LogUtil.i(TAG, "刷新列表的list str是 :" + toJson);
                        List resBeans = praseJsonStr(toJson, javaBeanClass);

                        // Parsing happens in the callback, while the list change and the view
                        // updates are posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //如果是有数据处理的 调用处理方法
                                if (dataAdapter != null) {
                                    updateAdapter((List) dataAdapter.adapterData(resBeans));
                                } else {
                                    updateAdapter(resBeans);
                                }
                            }
                        });
                        //添加或者移除footer
                        canRefresh(resBeans);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures only close the indicator; pageNum is changed only by the two
                        // callbacks below.
                        stopRefresh();
                    }

                    @Override
                    public void onUnSucceed(int errorCode, String errorMsg) {
                        stopRefresh();
                    }

                    // Back on the error dialog, or the error message closed: the page is given
                    // up. A retry keeps it.
                    @Override
                    public void onCancelRetry() {
                        if (pageNum > 0) pageNum--;
                    }

                    @Override
                    public void onToastDismiss() {
                        if (pageNum > 0) pageNum--;
                    }
                })
                .startRequest();
    }

    /**
     * 判断是否可以刷新
     *
     * @param resBeans
     */
    private void canRefresh(List resBeans) {
        // A short page means it is the last one. For example, 7 items give REFRESH only plus the
        // no-more footer, and 20 items give BOTH and remove the footer.
        if (resBeans.size() < PAGE_SIZE) {
            refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            // A footer is created only while footerView is null, so repeated short pages do not
            // stack footers.
            addFooterView();
        } else {
            refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            clearFooterView();
        }
    }

    private void addFooterView() {
        if (footerView == null) {
            initDefaultFooterView();
        }
    }

    private void clearFooterView() {
        if (footerView != null) {
            mListView.removeFooterView(footerView);
            // Cleared so that a later short page inflates and adds a fresh footer.
            footerView = null;
        }
    }

    /**
     * 解析json
     *
     * @param toJson
     * @param beanClass
     */
    @NonNull
    private List<? extends RefreshAdapterBaseBean> praseJsonStr(String toJson, Class<? extends RefreshAdapterBaseBean> beanClass) {
        // Falls back to the common parser the first time, unless setPraseJson supplied one.
        if (praseJson == null) {
            praseJson = new RefreshPraseJsonCommonImp();
        }
        return praseJson.praseJsonStr(toJson, beanClass);
    }

    /**
     * 关闭刷新界面
     */
    private void stopRefresh() {
        // refreshComplete is called only while the indicator is showing, so the many callers here
        // can invoke this freely.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();//下拉
        }
    }

    /**
     * 更新adapter
     *
     * @param datas
     */

    private void updateAdapter(@NonNull List<RefreshAdapterBaseBean> datas) {
        //更新adapter 的数据源
        stopRefresh();
        // On an empty page, the empty view replaces the list only on page 0 and only if enabled.
        // On a later page, dataRes and pageNum are left as they are.
        if (datas == null || datas.isEmpty()) {
            LogUtil.i(TAG, "刷新listview 没有数据");
            if (isShowEmptyView) {
                if (this.pageNum == 0) {
                    showEmptyDataView();
                }
            }
            return;
        } else {
            hideEmptyDataView();
        }

        // Page 0 replaces the data, while any later page is appended, e.g. 20 + 20 gives 40 rows.
        if (this.pageNum == 0) {//刷新
            dataRes.clear();
        }
        dataRes.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * 空数据的视图
     */
    private void showEmptyDataView() {
        mListView.setVisibility(GONE);
        ll_empty_list_data.setVisibility(VISIBLE);
    }


    /**
     * 显示正常的视图
     */
    private void hideEmptyDataView() {
        // Visibility is changed only when it differs, so repeated calls after non-empty pages do
        // nothing.
        if (mListView.getVisibility() == GONE) {
            mListView.setVisibility(VISIBLE);
        }
        if (ll_empty_list_data.getVisibility() == VISIBLE) {
            ll_empty_list_data.setVisibility(GONE);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // The runnable is queued on the main looper even when the caller is already on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }


    public ListView getListView() {
        return mListView;
    }
}

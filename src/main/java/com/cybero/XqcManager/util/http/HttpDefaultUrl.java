/*
 * Holds the server host choices and the relative API paths the app requests. BASE_URL is the only
 * mutable field and holds the host in use; the other host constants are fixed alternatives, one
 * marked as the release host. Path constants start with a slash and carry no host, grouped by
 * feature: login and account, messages, station and pile panels, orders, version check, payment,
 * charging control and records.
 */
package com.cybero.XqcManager.util.http;

/**
 * @Description: 各种请求地址
 */
public class HttpDefaultUrl {

    /**
     * Not final, so it can be reassigned at runtime; its starting value equals DEBUG_IN_URL.
     */
    public static String BASE_URL = "http://10.13.3.89:7029";
    public static final String RELESE_URL =  "https://app.chargeportal.example/mgr";//正式地址


    /**
     * Fixed internal and external host choices on port 7029; any of them can be copied into
     * BASE_URL.
     */
    public static final String DEBUG_IN_URL = "http://10.13.3.89:7029";
    public static final String DEBUG_LEIHAIWU_URL = "http://10.13.175.90:7029";
    public static final String DEBUG_OUT_URL = "http://203.0.113.10:7029";
    public static final String DEBUG_FENGGUANG_URL = "http://10.13.175.105:7029";
    public static final String DEBUG_12_URL = "http://10.13.3.12:7029";


    //登录密码
    public static final String LOGIN_PWD = "/api/mgr/cons/_login";

    //验证登录码接口
    public static final String VERIFICATE_LOGIN_MSG = "/api/mgr/cons/verifiyCode/_check";

    //发送验证码接口
    public static final String SEND_MSG = "/api/mgr/cons/verifiyCode/_send";

    //退出登录接口
    public static final String LOGOUT = "/api/mgr/cons/_loginOut";

    //重置密码接口
    public static final String RESET_PWD = "/api/mgr/cons/pwd";

    //消息通知查询列表接口
    public static final String QUERY_MSG = "/api/mgr/me/messages";

    //桩筛选接口
    public static final String SEARCH_PILE = "/api/mgr/panel/pile/screen";

    //一级页面站点列表接口
    public static final String MAIN_STATION_LIST = "/api/mgr/panel/station/screen";

    //一级页面桩列表接口
    public static final String MAIN_PILE_CHARGE_LIST = "/api/mgr/panel/station";

    //一级页面桩枪列表接口
    public static final String MAIN_GUN_DATA_LIST = "/api/mgr/panel/station/gun";

    //桩信息接口
    public static final String STATION_INFO = "/api/mgr/cons/station_pile";

    //订单组信息接口
    public static final String ORDER_GROUP_LIST = "/api/mgr/cons/group_order";

    //订单详情接口
    public static final String ORDER_DETAIL = "/api/mgr/cons/order_detail";

    //汽车信息
    public static final String CAR_INFO = "/api/mgr/cons/car_info";

    //版本筛选
    public static final String API_VERSION = "/api/mgr/version";

    //支付宝充值
    public static final String RECHARGE_ALI = "/api/mgr/alipay";

    //微信充值
    public static final String RECHARGE_WECHAT = "/api/mgr/wechat/pay";
    /**
     * Each path below is appended to BASE_URL to form the full request address.
     */
    public static final String WECHAT_RESULT = "/api/mgr/wechat/pay/result";


    /**
     * Paths from here to the end fall under two prefixes: /api/mgr/charge for charging actions and
     * state, and /api/mgr/record for charge and bill records.
     */
    public static final String START_CHARGE = "/api/mgr/charge/_start";

    /**
     * ONE_KEY_CHARGE and this constant use the plural segments _startAll and chargeInfos, unlike
     * START_CHARGE and CURRENT_CHARGING with _start and chargeInfo.
     */
    public static final String ONE_KEY_CHARGE_STATE = "/api/mgr/charge/chargeInfos";

    public static final String ONE_KEY_CHARGE = "/api/mgr/charge/_startAll";

    public static final String CHECK_GUN_LINK = "/api/mgr/charge/_check";

    public static final String STOP_CHARGE = "/api/mgr/charge/_stop";

    public static final String CURRENT_CHARGING = "/api/mgr/charge/chargeInfo";

    public static final String CANCEL_ONTIME = "/api/mgr/charge/fixed/_cancel";

    public static final String CHARGE_RECORD = "/api/mgr/record/chargeRecord";

    public static final String CANCEL_START_CHARGE = "/api/mgr/charge/_cancel";

    public static final String CHECK_QR_CODE = "/api/mgr/charge/qrCode";

    public static final String GET_STATION_INFO_BY_QR_CODE = "/api/mgr/charge/stationInfo";

    public static final String GROUP_BILL_LIST = "/api/mgr/record/groupBills";
}

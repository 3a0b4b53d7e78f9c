/*
 * Status codes and string constants shared by the SDK's callbacks and reports. Integer codes are
 * grouped by hundreds: the 2xx values belong to login and exit, the 3xx values to general errors,
 * and the 4xx values to payment. Several constants share 0, and LOGIN_CANCEL and EXIT_CANCEL share
 * 201. A received code can therefore be read only together with the operation it answers. The
 * nested classes hold string values: role-change kinds and event names for reporting.
 */
package com.veldezo.zendanix.sdk.game;

/**
 * Holds constants only. Because INIT_SUCCESS, SYSTEM_ERROR, PAYMENT_SUCCESS, LOGIN_SUCCESS,
 * LOGOUT_SUCCESS and EXIT_SUCCESS are all 0, a switch over these codes cannot have a separate case
 * for each of them.
 */
public class StateCodes {

    /**
     * SDK初始化状态,失败则无法预期SDK功能状态
     */
    public static final int INIT_FAILURE = -1;

    /**
     * SDK初始化状态,成功则表示SDK可使用各功能
     */
    public static final int INIT_SUCCESS = 0;

    /**
     * SDK系统错误
     */
    public static final int SYSTEM_ERROR = 0;

    /**
     * SDK 参数错误
     */
    public static final int PARAMETER_ERROR = 301;
    /**
     * SDK 网络错误
     */
    public static final int NETWORK_ERROR = 302;
    /**
     * 支付成功状态
     */
    public static final int PAYMENT_SUCCESS = 0;

    /**
     * 支付失败状态码
     */
    public static final int PAYMENT_FAIL = 401;

    /**
     * 支付已提交
     */
    public static final int PAYMENT_CONFIRMATION = 402;

    /**
     * 支付取消
     */
    public static final int PAYMENT_CANCEL = 403;

    /**
     * 用户登录成功
     */
    public static final int LOGIN_SUCCESS = 0;
    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = 203;
    /**
     * 用户取消登录
     */
    public static final int LOGIN_CANCEL = 201;

    /**
     * 用户登出成功
     */
    public static final int LOGOUT_SUCCESS = 0;

    /**
     * 用户退出成功
     */
    public static final int EXIT_SUCCESS = 0;

    /**
     * 用户取消退出游戏
     */
    public static final int EXIT_CANCEL = 201;

    /**
     * Role-change kinds are strings holding the digits 0 to 3 rather than ints, so they are
     * compared with equals, not ==.
     */
    public static final class RoleType {

        /**
         * 角色创建
         */
        public static final String ROLE_CREATE = "0";

        /**
         * 角色登录
         */
        public static final String ROLE_LOGIN = "1";

        /**
         * 角色升级
         */
        public static final String ROLE_LEVEL_UP = "2";

        /**
         * 建筑等级刷新
         */
        public static final String BUILDING_LEVEL_UP = "3";
    }

    /**
     * Event names are lowercase snake_case strings, and each constant's value matches its own name
     * in lower case.
     */
    public static final class ReportEvents {

        /**
         * 登录账号
         */
        public static final String LOGIN_ACCOUNT = "login_account";

        /**
         * 进入游戏事件
         */
        public static final String ENTER_GAME = "enter_game";

        /**
         * 进入登录页面
         */
        public static final String ENTER_LOGIN_PAGE = "enter_login_page";

        /**
         * 服务器列表
         */
        public static final String SERVER_LIST = "server_list";

        /**
         * 选择服务器
         */
        public static final String SELECT_SERVER = "select_server";


        /**
         * 打开应用程序
         */
        public static final String OPEN_APP = "open_app";

        /**
         * 发起检查新版本请求
         */
        public static final String CHECK_VERSION = "check_version";

        /**
         * 需要更新
         */
        public static final String NEED_UPDATE = "need_update";

        /**
         * 下载更新包
         */
        public static final String DOWNLOAD_UPDATE = "download_update";

        /**
         * 下载成功
         */
        public static final String DOWNLOAD_DONE = "download_done";

    }
}

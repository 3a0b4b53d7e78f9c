/*
 * Integer codes for SDK results, device and extension requests, reporting and push events, grouped
 * by numeric range: 1 to 16 for core results, 3001 to 3006 for submitted role events, 4001 to 4012
 * plus 4102 for device, agreement, reporting and customer-service actions, 5001 to 5999 for
 * extensions, 8000 to 8003, and 9000 to 9999 for push. No two constants share a value; a new code
 * must stay distinct, so that a caller comparing codes cannot confuse them.
 */
package com.melraria.core;

/**
 * All fields are compile-time constants, which Java copies into the class files that use them, so
 * changing a value also requires recompiling those callers.
 */
public class U7Code {
    public static final int SDK_INIT_SUCCESS      = 1; // 初始话成功
    public static final int SDK_INIT_FAIL         = 2; // 初始化失败
    public static final int SDK_LOGIN_SUCCESS     = 3; // 登录成功 并返回sdk用户信息
    public static final int SDK_LOGIN_RESULT      = 4; // 登录结果 参数。 错误码，错误描述，sdk用户信息，其他详细数据 json字符串data
    public static final int SDK_LOGIN_FAIL        = 5; // 登录失败
    public static final int SDK_PAY_SUCCESS       = 6; // 充值成功
    public static final int SDK_PAY_FAIL          = 7; // 充值失败
    public static final int SDK_PAY_USER_EXIT     = 8; // 用户未完成 充值退出
    public static final int SDK_LOGIN_OUT         = 9; // 登出回调
    public static final int SDK_XFYUN_SPEECH      = 10; // 讯飞语音转文字回调

    public static final int SDK_SWITCHLOGIN_SUC   = 11; // 换账号成功
    public static final int SDK_EXIT              = 12; // 游戏退出
    public static final int SDK_LOGIN_TOKEN       = 13; //token登陆通知（单点登陆）
    public static final int SDK_CPLOGIN_FAIL      = 14; //CP登陆失败（CP-token不对）

    public static final int SDK_PHOTO_SUC         = 15; //选择图片成功
    public static final int SDK_PHOTO_DOWN_SUC    = 16; //下载图片回调
    //权限
    public static final int GME_SDK_PERMISSION     = 4102; //sdk登陆之前获取权限
    public static final int GME_SDK_HASPERMISSION  = 8000; //sdk已经有权限

    public static final int SDK_DEVICE_ADAPTERH   = 4001; //设备分辨率宽高
    public static final int SDK_SAVE_PNG          = 4002; //保存图片到相册
    public static final int SDK_DEVICE_INFO       = 4003; //设备信息

    public static final int SDK_SHOW_YHXY         = 4004; //用户协议
    public static final int SDK_SHOW_YSXY         = 4005; //隐私协议

    //事件上报
    public static final int SDK_PURCHASE_SUCCESS  = 4006; //充值成功事件

    public static final int SDK_CHECK_KEFU1       = 4010; //客服信息检测（用户信息）
    public static final int SDK_CHECK_KEFU2       = 4011; //客服信息检测（服务器信息）
    public static final int SDK_SHOW_KEFU         = 4012; //客服入口展示

    //消息推送
    public static final int PUSH_BEGIN              = 9000;
    /**
     * Push codes are offsets from PUSH_BEGIN; for example, PUSH_BIND_ACCOUNT_FAIL is 9000 + 5 =
     * 9005, and moving PUSH_BEGIN moves all of them together.
     */
    public static final int PUSH_BIND_ACCOUNT       = PUSH_BEGIN + 1;//绑定帐户
    public static final int PUSH_UNREGISTER         = PUSH_BEGIN + 2;//取消绑定帐户
    public static final int PUSH_GET_TOKEN          = PUSH_BEGIN + 3;//获取token
    public static final int PUSH_BIND_ACCOUNT_SUC   = PUSH_BEGIN + 4;//绑定帐户成功
    public static final int PUSH_BIND_ACCOUNT_FAIL  = PUSH_BEGIN + 5;//绑定帐户失败
    /**
     * 9000 + 999 = 9999, so the push block spans 9000 to 9999, and the five defined codes use 9001
     * to 9005.
     */
    public static final int PUSH_END                = PUSH_BEGIN + 999;

    //框外加功能 计算扩展
    public static final int EXT_RESTART           = 5001; //计算重启
    public static final int EXT_GET_CLIPBOARD     = 5002; //获取剪切板
    public static final int EXT_SET_CLIPBOARD     = 5003; //设置剪切板
    public static final int REPORT_TYPE_EVENT     = 5999; //报数接口，需要回传eventName和jsonData

    public static final int FACEBOOK_OPEN_PAGE  = 8001; //打开FB粉丝页
    public static final int WUXINGHAOPING       = 8002; //打开五星好评
    public static final int UPLOAD_DATA         = 8003; //上传数据

    //自定义事件
    public static final int SUBMIT_TYPE_LOGIN          = 3001; // 登陆
    public static final int SUBMIT_TYPE_CREATE         = 3002; // 创建角色
    public static final int SUBMIT_TYPE_LEVELUP        = 3003; // 角色升级
    public static final int SUBMIT_TYPE_EXIT           = 3004; // 退出
    public static final int SUBMIT_TYPE_SERVER         = 3005; // 选择服务器
    public static final int SUBMIT_TYPE_CHANGENAME     = 3006; // 角色改名
}

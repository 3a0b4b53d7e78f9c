/*
 * Collects the fixed values the SDK's screens draw on: integer message codes, packed integer
 * colors, Chinese display strings, image asset file names and hyphenated view ids. Each group is
 * its own static nested class, so a caller reads a value as UiConstants.Colors.GRAY or
 * UiConstants.ViewIds.loginButton without creating any object. Every field is a static final int
 * or String set from a literal, which makes it a compile-time constant that Java copies into each
 * class that reads it. A changed value therefore reaches a caller only after that caller is
 * recompiled. The groups share no state and need no call order.
 */
package com.veldezo.zendanix.sdk.base.constants;

/**
 * The outer class declares no members of its own beyond the five nested groups. It serves only as
 * a namespace, and an instance of it would carry nothing.
 */
public class UiConstants {

	// message codes
	public static class MessageCodes {

		/**
		 * Codes fall in runs that start on multiples of 16: 1 to 9, 16 to 25, 32 to 41, 48 to 57,
		 * 64 to 73, 80 to 89, 96 to 105, 112 to 119, 128 to 137, 144 to 153, 256 to 265 and 272 to
		 * 275. Some numbers inside a run are unused, such as 35, 131 and 132. A new code should be
		 * checked against the whole list, because declaration order does not follow the numbers.
		 */
		public static final int MSG_1 = 1;
		public static final int MSG_2 = 2;
		public static final int MSG_3 = 3;
		public static final int MSG_4 = 4;
		public static final int MSG_5 = 5;
		public static final int MSG_6 = 6;
		public static final int MSG_7 = 7;
		public static final int MSG_8 = 8;
		public static final int MSG_9 = 9;
		public static final int MSG_16 = 16;
		public static final int MSG_17 = 17;
		public static final int MSG_18 = 18;
		public static final int MSG_19 = 19;
		public static final int MSG_20 = 20;
		public static final int MSG_21 = 21;
		public static final int MSG_22 = 22;
		public static final int MSG_23 = 23;
		public static final int MSG_24 = 24;
		public static final int MSG_25 = 25;
		public static final int MSG_32 = 32;
		public static final int MSG_33 = 33;
		public static final int MSG_34 = 34;
		// 与 MSG_19 同值
		public static final int MSG_19_ALIAS2 = 19;
		public static final int MSG_36 = 36;
		public static final int MSG_37 = 37;
		public static final int MSG_38 = 38;
		public static final int MSG_39 = 39;
		public static final int MSG_40 = 40;
		public static final int MSG_41 = 41;
		/**
		 * MSG_73 is declared after MSG_41, and MSG_80 and MSG_81 come before MSG_71 and MSG_72.
		 * Declaration order has no effect on the values, so neighbouring lines are no guide to
		 * which numbers are already taken.
		 */
		public static final int MSG_73 = 73;
		public static final int MSG_48 = 48;
		public static final int MSG_49 = 49;
		public static final int MSG_50 = 50;
		public static final int MSG_51 = 51;
		public static final int MSG_52 = 52;
		public static final int MSG_53 = 53;
		public static final int MSG_54 = 54;
		public static final int MSG_55 = 55;
		public static final int MSG_56 = 56;
		public static final int MSG_57 = 57;
		public static final int MSG_64 = 64;
		public static final int MSG_65 = 65;
		public static final int MSG_66 = 66;
		public static final int MSG_67 = 67;
		public static final int MSG_68 = 68;
		public static final int MSG_69 = 69;
		public static final int MSG_70 = 70;
		public static final int MSG_80 = 80;
		public static final int MSG_81 = 81;
		public static final int MSG_71 = 71;
		public static final int MSG_72 = 72;
		public static final int MSG_82 = 82;
		public static final int MSG_83 = 83;
		public static final int MSG_84 = 84;
		public static final int MSG_85 = 85;
		public static final int MSG_86 = 86;
		public static final int MSG_87 = 87;
		public static final int MSG_88 = 88;
		public static final int MSG_89 = 89;
		public static final int MSG_96 = 96;
		public static final int MSG_97 = 97;
		public static final int MSG_98 = 98;
		public static final int MSG_99 = 99;
		public static final int MSG_100 = 100;
		public static final int MSG_101 = 101;
		public static final int MSG_102 = 102;
		public static final int MSG_103 = 103;
		public static final int MSG_104 = 104;
		public static final int MSG_105 = 105;
		public static final int MSG_112 = 112;
		public static final int MSG_113 = 113;
		public static final int MSG_114 = 114;
		public static final int MSG_115 = 115;
		public static final int MSG_116 = 116;
		public static final int MSG_117 = 117;
		public static final int MSG_118 = 118;
		public static final int MSG_119 = 119;
		public static final int MSG_128 = 128;
		public static final int MSG_129 = 129;
		public static final int MSG_130 = 130;
		public static final int MSG_133 = 133;
		/**
		 * MSG_134 and the four aliases that follow all hold 134, just as MSG_19_ALIAS2 holds the
		 * same value as MSG_19. A test such as code == MSG_134_ALIAS3 is true for exactly the same
		 * codes as a test against MSG_134. Java rejects any two of these names as case labels in
		 * one switch, because they are duplicate constants.
		 */
		public static final int MSG_134 = 134;
		// 与 MSG_134 同值
		public static final int MSG_134_ALIAS2 = 134;
		// 与 MSG_134 同值
		public static final int MSG_134_ALIAS3 = 134;
		// 与 MSG_134 同值
		public static final int MSG_134_ALIAS4 = 134;
		// 与 MSG_134 同值
		public static final int MSG_134_ALIAS5 = 134;
		public static final int MSG_135 = 135;
		public static final int MSG_136 = 136;
		public static final int MSG_137 = 137;
		public static final int MSG_144 = 144;
		public static final int MSG_145 = 145;
		public static final int MSG_146 = 146;
		public static final int MSG_147 = 147;
		public static final int MSG_148 = 148;
		public static final int MSG_149 = 149;
		public static final int MSG_150 = 150;
		/**
		 * FLOAT_INCTITLE does not follow the MSG_ naming, but it occupies 151 inside the 144 to
		 * 153 run. A new constant given 151 would share its value and be indistinguishable from
		 * it.
		 */
		public static final int FLOAT_INCTITLE = 151;
		public static final int MSG_152 = 152;
		public static final int MSG_153 = 153;
		/**
		 * The numbers jump from 153 to 256 here. Nothing between those two values is assigned in
		 * this group.
		 */
		public static final int MSG_256 = 256;
		public static final int MSG_257 = 257;
		public static final int MSG_258 = 258;
		public static final int MSG_259 = 259;
		public static final int MSG_260 = 260;
		public static final int MSG_261 = 261;
		public static final int MSG_262 = 262;
		/**
		 * FLOAT_INC_TIPS_ICON takes 263 inside the 256 to 265 run, in the same way FLOAT_INCTITLE
		 * takes 151. Its number is no longer free for an MSG_ entry.
		 */
		public static final int FLOAT_INC_TIPS_ICON = 263;
		public static final int MSG_264 = 264;
		public static final int MSG_265 = 265;
		public static final int MSG_272 = 272;
		public static final int MSG_273 = 273;
		public static final int MSG_274 = 274;
		public static final int MSG_275 = 275;
	};

	// colors
	public static class Colors {
		/**
		 * Colors are raw int literals of eight hex digits. Any literal above 0x7fffffff, such as
		 * 0xff333333, is a negative number when read as a signed Java int. Comparisons and
		 * arithmetic on these values must therefore treat them as bit patterns rather than as
		 * ordered magnitudes.
		 */
		public static final int BLACK_TEXT = 0xff333333;
		// 透明
		public static final int diaphane = 0x00000000;
		public static final int chat_edit_bg = 0xffebeced;
		// 绿色
		public static final int greenColor = 0xff14b114;
		// 蓝色
		public static final int blueColor = 0xff0000ff;
		// 浅绿色
		public static final int lightGreenColor = 0xffb6f4c6;
		public static final int GRAY = 0xfff2f2f2;
		public static final int um_page_bg = 0xfff0f0f0;
		public static final int light_black_text = 0xff444444;
		/**
		 * title_bg_color has the same value as light_black_text, but the two are separate fields.
		 * Editing one leaves users of the other unchanged.
		 */
		public static final int title_bg_color = 0xff444444;
		public static final int orange_text = 0xffee7942;
		public static final int white_text = 0xfff5f5f5;
		/**
		 * um_white_gray repeats the value of white_text. Like the pair above, each name can be
		 * changed without moving the other.
		 */
		public static final int um_white_gray = 0xfff5f5f5;
		public static final int line_light_gray2 = 0xffcccccc;
		public static final int um_blue1 = 0xff6ab7ec;
		public static final int um_blue2 = 0xff3f89bc;
		public static final int um_blue3 = 0xff0da9df;
		public static final int CERTIFICATION_TIPS_VIEW_TEXT = 0xff343434;
		public static final int TITLE_VIEW_TEXT = 0xff353535;
		public static final int LIGHTGRAY_TEXT = 0xff999999;
		public static final int LIGHTGRAY_TEXT2 = 0xff656565;
		public static final int ORANGE_VIEW_TEXT = 0xffed741e;
		public static final int LOGIN_VIEW_HINT = 0xffbfbfbf;
		public static final int LOGIN_VIEW_LINE1 = 0xffc1c1c1;
		public static final int LOGIN_VIEW_LINE2 = 0xffeeeced;
		public static final int LOGIN_VIEW_TEXT = 0xff646464;
		public static final int LOGIN_VIEW_TIPS = 0xff676968;
		public static final int LIGHTGRAY_TEXT3 = 0xffcacaca;
		/**
		 * UM_WHITE and blackColor are the two extremes of the opaque values in this group.
		 * diaphane, which differs from blackColor only in its top byte, is the one entry whose top
		 * byte is zero.
		 */
		public static final int UM_WHITE = 0xffffffff;
		public static final int UM_WHITE_ORANGE = 0xfff4c6b7;
		// 红色
		public static final int redColor = 0xffff0000;
		// 珊瑚色
		public static final int coralColor = 0xffff3425;
		// 黑色
		public static final int blackColor = 0xff000000;
		// 浅橙色
		public static final int paleOrangeColor = 0xfff4e5cd;
		// 棕色
		public static final int brownColor = 0xff997545;
		// 中灰色
		public static final int mediumGrayColor = 0xff716e68;

	};

	/**
	 * The display text in this group is held as fixed Chinese string literals. Nothing here
	 * selects a language, so altering wording means editing these values.
	 */
	public static class UiStrings {
		// 登录中
		public static final String loggingInText = "登录中...";

		// 注册中
		public static final String registeringText = "注册中...";
		// 加载中
		public static final String LOADING_ON_LOADING = "加载中...";
		// 请求中
		public static final String requestingText = "请求中...";
		// 验证并进入游戏
		public static final String verifyAndEnterGameText = "验证并进入游戏";
		// 立即认证
		public static final String verifyNowText = "立即认证";

		// 重新认证
		public static final String reverifyText = "重新认证";

		// 初始化
		public static final String initializingText = "初始化...";

		// 登录
		public static final String loginText = "登录";
		// 找回密码
		public static final String findPasswordText = "找回密码";

		/**
		 * This variant of the account-or-phone prompt puts an extra prefix before the same text as
		 * accountOrPhone. The two are separate fields that can diverge.
		 */
		public static final String platformAccountOrPhone = "示例账号/手机号";
		// 账号/手机号
		public static final String accountOrPhone = "账号/手机号";
		// 请输入手机号
		public static final String enterPhoneHint = "请输入手机号";
		/**
		 * The rule text allows 6 to 20 letters or digits with a letter first. Like the two
		 * length-rule strings below it, it only describes a limit and checks nothing, so any
		 * change to the real limit needs this wording changed to match.
		 */
		public static final String passwordAccountRule = "6-20位字母、数字,首位为字母";
		// 账号长度规则文字
		public static final String accountLengthRule = "6-20位的账号";
		// 密码长度规则文字
		public static final String passwordLengthRule = "6-20位的密码";
		// 请输入您的姓名
		public static final String enterNameHint = "请输入您的姓名";
		// 请输入您的身份证号码
		public static final String enterIdCardHint = "请输入您的身份证号码";

		// 注册账号
		public static final String registerAccountText = "注册账号";

		// 用户协议
		public static final String userAgreementText = "用户协议";
		// 隐私政策
		public static final String privacyPolicyText = "隐私政策";

		// 短信验证
		public static final String smsVerifyText = "短信验证";

		/**
		 * contactServiceText, packageInfoText and wechatOneKeyLoginText have no Chinese label
		 * comment above them, unlike most of their neighbours. They are plain literals like the
		 * rest.
		 */
		public static final String contactServiceText = "联系客服";

		public static final String packageInfoText = "包体信息";

		/**
		 * certificationVerifyView and certificationDetailView hold uppercase underscore tokens
		 * rather than Chinese text like the rest of this group. Any comparison against them
		 * depends on this exact spelling.
		 */
		public static final String certificationVerifyView = "CERTIFICATION_VERIFY_VIEW";

		public static final String certificationDetailView = "CERTIFICATION_DETAIL_VIEW";

		/**
		 * realNameTip and nonMainlandTip are full sentences with their own Chinese punctuation.
		 * Copy them unchanged where that punctuation matters.
		 */
		public static final String realNameTip = "按国家相关规定，游戏用户需进行实名认证。";

		public static final String nonMainlandTip = "非中国大陆地区玩家，无法认证等问题请联系客服";

		public static final String wechatOneKeyLoginText = "微信一键登录";
	}

	// Nine patch images
	public static class NinePatchImages {
		// Background of edit text
		public static final String editTextBackground = "edit_text.9.png";

		/**
		 * Entries here are bare file names with no folder part, and all end in .9.png. The .9
		 * belongs to the file name itself, so it must stay in the string for the name to match the
		 * asset.
		 */
		public static final String transparentBackground = "transparent.9.png";

		// Background of progress dialog in login view
		public static final String loginProgressBackground = "zendanix_login_progress_bg_new.9.png";

		// Background of bulletin logo
		public static final String bulletinLogoBackground = "login_bulletin_logo_bg.9.png";

		// Background of bulletin logo
		public static final String bulletinLogoBackground2 = "login_bulletin_logo_bg2.9.png";
	}

	// Image names
	public static class ImageNames {

		/**
		 * Names here carry no path. Most end in .png, textAdImage is a .jpg and redPacketGif a
		 * .gif, so the extension in each string must match the asset file exactly.
		 */
		public static final String FLOAT_INC_GO_ICON = "float_inc_go_icon.png";

		public static final String FLOAT_INC_ICON = "float_inc_icon.png";

		public static final String go_back2 = "go_back2.png";

		public static final String close_4 = "close_4.png";

		public static final String go = "go.png";

		public static final String appiconHoverRedpointImage = "appicon_hover_redpoint.png";

		/**
		 * Several entries come in pairs: a plain file and a variant whose file name starts with
		 * chuanjian_ or contains _other_ or a trailing 2. Examples are appiconHoverImage with
		 * otherAppiconHoverImage, and logoImage with otherLogoImage. Each member of a pair is an
		 * independent string.
		 */
		public static final String otherAppiconHoverImage = "chuanjian_appicon_hover.png";

		public static final String otherAppiconHoverRedpointImage = "chuanjian_appicon_hover_redpoint.png";

		public static final String dropdownButtonImage = "dropdown_btn_normal.png";

		// 登录界面logo
		public static final String loginLogoImage = "logo_login_201606.png";

		public static final String exitDefaultImage = "exit_default_image.png";

		public static final String closeBlackIcon = "icon_close_black1.png";

		public static final String loginLoadingImage = "zendanix_login_loading_new.png";

		// 登录界面进度条背景图片
		public static final String loginProgressBgImage = "zendanix_login_progress_bg.png";

		public static final String userAccountImage = "zendanix_user_account.png";

		// 隐藏密码按钮图标
		public static final String hidePasswordIcon = "zendanix_sdk_hide_password_icon.png";

		// 显示密码按钮图标
		public static final String showPasswordIcon = "zendanix_sdk_show_password_icon.png";

		public static final String textAdImage = "text_ad.jpg";

		public static final String goBackImage = "go_back.png";

		public static final String webGoBackImage = "web_go_back.png";

		public static final String gameGoBackImage = "game_go_back.png";

		public static final String close3Image = "close_3.png";

		public static final String closeDeleteImage = "zendanix_close_dele2.png";

		public static final String defaultAccountIcon = "default_account_icon.png";

		public static final String defaultAccountIcon2 = "default_account_icon2.png";

		// 单选图标
		public static final String radioBigImage = "radio_big.png";

		// 找回密码背景
		public static final String findPasswordBgImage = "find_pwd_bg.png";

		public static final String registerAccountInfoBgImage = "register_account_info_bg.png";

		public static final String otherRegisterAccountInfoBgImage = "chuanjian_register_account_info_bg.png";

		public static final String accountIcon = "zendanix_sdk_account_icon.png";

		public static final String accountOtherIcon = "zendanix_sdk_account_other_icon.png";

		public static final String appiconHoverImage = "appicon_hover.png";

		public static final String floatPrivacyOtherIcon = "float_center_privacy_other_icon.png";

		public static final String floatLogoutIcon = "float_center_logout_icon.png";

		public static final String floatLogoutOtherIcon = "float_center_logout_other_icon.png";

		public static final String floatGameRecordIcon = "float_center_game_record_icon.png";

		public static final String floatGameRecordOtherIcon = "float_center_game_record_other_icon.png";

		public static final String floatHomeBg = "float_home_bg.png";

		// 小游戏loading图标
		public static final String miniGameLoadingIcon = "icon_mini_game_loading.png";

		// 小游戏跳过图标
		public static final String miniGameSkipIcon = "icon_mini_game_skip.png";

		public static final String downArrowIcon = "icon_down_arrow.png";

		public static final String rightArrowIcon = "icon_right_arrow.png";

		// 跳转图标
		public static final String userCenterGoIcon = "icon_user_center_go.png";

		// 跳转图标 白色
		public static final String userCenterGoWhiteIcon = "icon_user_center_go_white.png";

		public static final String accountSwitchArrowIcon = "icon_account_switch.png";

		// 联系客服图标
		public static final String contactServiceArrowIcon = "icon_contact_service_icon.png";
		// 联系客服图标 白色
		public static final String contactServiceArrowWhiteIcon = "icon_contact_service_icon_white.png";

		/**
		 * These file names are spelled red_packat while the field names say redPacket. The string,
		 * not the field name, has to match the asset on disk.
		 */
		public static final String redPacketNormalIcon = "red_packat_normal_icon.png";

		public static final String redPacketRedPointIcon = "red_packat_red_point_icon.png";

		public static final String redPacketGif = "red_packet_gif.gif";

		// 升级app的logo图片
		public static final String updateApkLogo = "update_apk_logo.png";

		// 升级app的logo图片
		public static final String updateApkLogo2 = "update_apk_logo2.png";

		// 升级loading图片
		public static final String updateLoadingIcon = "updata_loading_progree_icon.png";

		// 升级loading图片
		public static final String updateLoadingIcon2 = "updata_loading_progree_icon2.png";

		// 禁止登录图标
		public static final String loginProhibitionIcon = "login_prohibition_icon.png";

		// 禁止登录图标
		public static final String loginProhibitionIcon2 = "login_prohibition_icon2.png";

		// 游戏维护图标
		public static final String gameMaintainIcon = "game_maintain_icon.png";

		// 游戏维护图标
		public static final String gameMaintainIcon2 = "game_maintain_icon2.png";

		public static final String accountSwitchIcon = "zendanix_sdk_account_switch_icon.png";

		public static final String accountSwitchOtherIcon = "zendanix_sdk_account_switch_other_icon.png";

		public static final String contactServiceIcon = "zendanix_sdk_contact_service_icon.png";

		public static final String contactServiceOtherIcon = "zendanix_sdk_contact_service_other_icon.png";

		public static final String passwordIcon = "zendanix_sdk_password_icon.png";

		public static final String passwordOtherIcon = "zendanix_sdk_password_other_icon.png";
		
		/**
		 * password holds a short generic file name, unlike the zendanix_sdk_ prefixed passwordIcon
		 * and passwordOtherIcon around it. It resolves to a different file from both.
		 */
		public static final String password = "password.png";

		public static final String selectedIcon = "zendanix_sdk_selected_icon.png";

		public static final String selectedOtherIcon = "zendanix_sdk_selected_other_icon.png";

		public static final String unselectedIcon = "zendanix_sdk_unselected_icon.png";

		public static final String diceIcon = "zendanix_sdk_dice_icon.png";

		public static final String phoneIcon = "zendanix_sdk_phone_icon.png";

		public static final String phoneOtherIcon = "zendanix_sdk_phone_other_icon.png";

		public static final String smsIcon = "zendanix_sdk_sms_icon.png";

		public static final String smsOtherIcon = "zendanix_sdk_sms_other_icon.png";

		public static final String appealIcon = "zendanix_sdk_appeal_icon.png";

		public static final String customerServiceIcon = "zendanix_sdk_customer_service_icon.png";

		public static final String customerServiceIcon2 = "zendanix_sdk_customer_service_icon2.png";

		public static final String idCardNoIcon = "zendanix_sdk_id_card_no_icon.png";

		public static final String idCardNoOtherIcon = "zendanix_sdk_id_card_no_other_icon.png";

		public static final String switchGrayIcon = "zendanix_sdk_switch_gray_icon.png";

		public static final String switchWhiteIcon = "zendanix_sdk_switch_white_icon.png";

		// 实名认证背景-竖版
		public static final String realNamePortraitBg = "zendanix_sdk_real_name_portrait_bg.png";

		// 实名认证背景-横版
		public static final String realNameLandscapeBg = "zendanix_sdk_real_name_landscape_bg.png";

		public static final String floatAgreementIcon = "float_center_agreement_icon.png";

		public static final String floatAgreementOtherIcon = "float_center_agreement_other_icon.png";

		public static final String floatPrivacyIcon = "float_center_privacy_icon.png";

		public static final String logoImage = "zendanix_logo.png";

		public static final String otherLogoImage = "chuanjian_logo.png";

		// 公告关闭按钮图标
		public static final String bulletinCloseImage = "bulletin_close.png";

		// 登录界面公告图标
		public static final String loginBulletinIcon = "login_bulletin_icon.png";

		// 登录界面公告图标
		public static final String loginBulletinIcon2 = "login_bulletin_icon2.png";

		// 视频退出全屏图标
		public static final String videoExitFullScreenIcon = "video_exit_full_screen_icon.png";

		// 视频静音图标
		public static final String videoSoundCloseIcon = "video_sound_close_icon.png";

		// 视频声音开启图标
		public static final String videoSoundOpenIcon = "video_sound_open_icon.png";

		// 视频播放图标
		public static final String videoStartIcon = "video_start_icon.png";

		// 视频暂停图标
		public static final String videoStopIcon = "video_stop_icon.png";

		// 账号登录图标
		public static final String bindAccountLoginIcon = "bind_account_login_icon.png";

		// 手机登录图标
		public static final String bindPhoneLoginIcon = "bind_phone_login_icon.png";

		// 手机绑定背景图
		public static final String bindPhoneTitleBg = "bind_phone_title_bg.png";

		// 账号绑定背景图
		public static final String bindAccountTitleBg = "bind_account_title_bg.png";

		public static final String closeWhiteIcon = "zendanix_sdk_close_white_icon.png";

		// 微信登录按钮图标
		public static final String wxLoginIcon = "wx_login_icon.png";
		
		/**
		 * This field name copies its file name minus the extension, unlike the camelCase names
		 * elsewhere in this group. The value is an ordinary file name all the same.
		 */
		public static final String zendanix_sdk_close_icon = "zendanix_sdk_close_icon.png";

	}

	// View ids
	public static class ViewIds {

		/**
		 * View ids are lowercase hyphenated strings, not integer resource ids. Anything pairing
		 * them with views must compare text exactly.
		 */
		public static final String editAccount = "edit-account";
		public static final String editPassword = "edit-password";

		public static final String loginButton = "btn-login";
		public static final String accountRegisterText = "text-account-register";
		public static final String accountLoginText = "text-account-login";
		public static final String phoneRegisterText = "text-phone-register";
		public static final String phoneLoginText = "text-phone-login";
		/**
		 * editAccountField and editAccount hold the same "edit-account", and editPasswordField and
		 * editPassword the same "edit-password". Either name therefore matches the same view, and
		 * changing only one of a pair would split them.
		 */
		public static final String editAccountField = "edit-account";
		public static final String editPasswordField = "edit-password";
		public static final String registerButton = "btn-register";
		public static final String phoneRegisterButton = "btn-phone-register";
		public static final String exitButton = "btn-exit";
		public static final String checkDetailsButton = "btn-check-details";
		public static final String backImage = "image-back";
		public static final String closeImage = "image-close";
		public static final String phoneRegisterCloseImage = "phone-register-image-close";
		public static final String phoneRegisterAuthButton = "phone-register-btn-authorization";
		public static final String floatAccountImage = "float-image-account";
		public static final String userInfoSwitchAccount = "user-info-switch-account";
		public static final String userInfoCloseImage = "user-info-image-close";
		public static final String makeSureSwitchAccount = "make-sure-switch-account";
		public static final String makeSureCloseImage = "make-sure-image-close";
		public static final String loginEditPhone = "login-edit-phone";
		public static final String editSms = "edit-sms";
		public static final String sdkVersionInfo = "sdk-version-info";

		/**
		 * DIALOG_IMAGE_CLOSE and the PAYMENT_ entries use upper-case field names while the rest
		 * use camelCase. Their string values keep the same lowercase hyphenated form either way.
		 */
		public static final String DIALOG_IMAGE_CLOSE = "dialog-image-close";
		public static final String certificationEditName = "certification-edit-name";
		public static final String certificationEditId = "certification-edit-id";
		public static final String certificationSureButton = "certification-btn-sure";

		/**
		 * The payment- prefix keeps these ids apart from the others. Uniqueness within the group
		 * rests only on spelling, since nothing here checks for clashes.
		 */
		public static final String PAYMENT_ALIPAY_H5 = "payment-alipay-h5";
		public static final String PAYMENT_UPMP = "payment-upmp";
		public static final String PAYMENT_ALIPAY_WAP = "payment-alipay-wap";
		public static final String PAYMENT_MAKE_SURE = "payment-make-sure";
		public static final String PAYMENT_DAIJINJUAN = "payment-daijinjuan";
		public static final String PAYMENT_WANYOUBI = "payment-wanyoubi";
		public static final String PAYMENT_MANUALPAY = "payment-manualpay";

		public static final String registerAgreementCheckbox = "register-agreement-checkbox";
		/**
		 * PAYMENT_NOW_WECHAT is declared after registerAgreementCheckbox rather than with the
		 * other payment ids. It still carries the shared payment- prefix.
		 */
		public static final String PAYMENT_NOW_WECHAT = "payment-now-wechat";
	}
}

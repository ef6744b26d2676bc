/*
 * Collects compile-time constants. Most are key strings; the rest are server host and port values,
 * application package names, payment type tags, push type codes and user-facing payment messages.
 * Some names share a value and are interchangeable wherever they are used: LAT with LOCATION_LAT,
 * LNG with LOCATION_LNG, USER_INFORMATION with USER_INFO, and MOB_WX with RECHARGE_TYPE_WX.
 */
package com.belnelin.common.util

/**
 * Hawk 存储所用的 key 及其他常用常量
 */
object HawkConstant {

    const val MOB_WX = "wx"
    const val MOB_WX_PYQ = "wchat"
    const val MOB_QQ = "qq"
    const val MOB_QZONE = "qzone"
    const val MOB_PHONE = "phone"

    /***
     * 选中的图片路径
     */
    const val SELECT_IMAGE_PATH = "selectedImagePath"


    /***
     * 目标用户 id
     */
    const val TARGET_USER_ID = "target_uid"

    /***
     * 推送通知
     */
    const val NOTIFICATION_ID = "notification_id"
    const val PAYLOAD = "payload"

    /**
     * 单聊未读消息数
     */
    const val UN_READ_MSG_COUNT_SINGLE = "unReadMsgCountSingle"

    /**
     * 系统消息通知
     */
    const val HAS_SYSTEM_MSG = "hasSystemMsg"

    /**
     * 未读消息数
     * （消息 + 系统消息提示）
     */
    const val UN_READ_MSG_COUNT_SUM = "unReadMsgCountSum"

    /**
     * 群聊未读消息数
     */
    const val UN_READ_MSG_COUNT_GROUP = "unReadMsgCountGroup"


    /***
     * 已经加入的群聊数据
     */
    const val JOINED_GROUP_DATA = "joinedGroupData"

    /***
     * 本地省市区地区
     */
    const val ADDRESS = "address"

    /*****
     * 本地位置
     * 经
     */
    const val LNG = "lng"
    /**
     * 本地位置
     * 纬
     */
    const val LAT = "lat"

    const val LOGIN_INFORMATION = "login_info"

    const val USER_HEADPIC = "user_head_pic"

    const val USER_ATATAR = "user_avatar"

    const val JIM_HAS_SYSTEM_MSG = "jim_has_system_msg"

    /**
     * Ends with a slash, so relative image names can be appended directly, as USER_HEAD_DEFAULT
     * does.
     */
    const val IMAGE_PREFIX = "http://203.0.113.10:8090/img/"

    /**
     * The template uses only a const, so the result is a single compile-time string.
     */
    const val USER_HEAD_DEFAULT = "${IMAGE_PREFIX}logo.png"

    /**
     * 配置
     */
    const val CONFIG = "config"

    /***
     * 关注的人
     */
    const val FOLLOW = "follow"


    /***
     * 用户信息
     */
    const val USER_INFORMATION = "user_info"

    /***
     * 用户信息
     */
    const val USER_INFORMATION_OTHER = "user_info_other"


    /***
     * 礼物配置前缀
     */
    const val CONFIG_GIFT_PREFIX = "gift_";
    /**
     * 配置-礼物列表
     */
    const val CONFIG_GIFT_LIST = "config_gift_list"
    /**
     * 配置-用户等级列表
     */
    const val CONFIG_USER_LEVEL = "user_level"
    const val USER_ITEMLIST = "user_list"
    /***
     * 下载的gif
     */
    const val DOWNLOAD_GIF = "downloadGif"

    const val LOCATION_PROVINCE = "province"
    const val LOCATION_CITY = "city"
    const val LOCATION_DISTRICT = "district"
    /**
     * Same string as LAT.
     */
    const val LOCATION_LAT = "lat"
    /**
     * Same string as LNG.
     */
    const val LOCATION_LNG = "lng"

    /**
     * These are application package ids, not storage keys.
     */
    const val PACKAGE_NAME_QQ = "com.tencent.mobileqq"
    const val PACKAGE_NAME_WX = "com.tencent.mm"
    const val PACKAGE_NAME_ALI = "com.eg.android.AlipayGphone"

    /**
     * A compile-time Boolean, not a stored key, so changing it needs a rebuild.
     */
    const val QQ_LOGIN_WITH_PC = false

    /***
     * SMACK
     */
    const val SMACK_SERVER_IP = "203.0.113.10"
    /**
     * Always equal to SMACK_SERVER_IP.
     */
    const val SMACK_SERVER_NAME = SMACK_SERVER_IP
    const val SMACK_SERVER_PORT = 5222
    const val SMACK_XMPP_CLIENT = "ws"
    const val IM_FROM_HOME = "imFromHome"
    /**
     * Equals MULTI_CHAT_ADDRESS_SPLIT followed by SMACK_SERVER_IP. Splitting a value built with
     * this suffix on MULTI_CHAT_ADDRESS_SPLIT therefore leaves the server host as the last part.
     */
    const val SMACK_GROUP_JID_SUFFIX = "@conference.${SMACK_SERVER_IP}"

    //客服主机地址
    const val KEFU_HOST = "203.0.113.20"

    /**
     * 下架情况
     */
    const val PUT_ON_SHELF = "put_on_shelf"
    /**
     * 比例尺
     */
    const val SCALE = "scale"

    /**
     * 支付类型
     */
    const val RECHARGE_TYPE_ALI = "ali"
    /**
     * Same string as MOB_WX.
     */
    const val RECHARGE_TYPE_WX = "wx"
    /**
     * Also forms the first part of SMACK_GROUP_JID_SUFFIX.
     */
    const val MULTI_CHAT_ADDRESS_SPLIT = "@conference."
    const val CONFIG_MATCHMAKER_LEVEL = "matchmaker_level"
    /**
     * 微信支付未接入
     */
    const val PAY_WX_NOT_ENABLE = "微信支付未接入"

    /**
     * 支付宝支付未接入
     */
    const val PAY_ALI_NOT_ENABLE = "支付宝未接入"

    /**
     * 支付未开事件
     */
    const val PAY_ALL_NOT_ENABLE = "未开启支付"

    const val JIM_LOGIN = "jim_login"

    /**
     * 无推送
     */
    const val JPUSH_TYPE_NONE = 0

    /**
     * 直播
     */
    const val JPUSH_TYPE_LIVE = 1

    /**
     * 消息
     */
    const val JPUSH_TYPE_MESSAGE = 2

    const val BYUSER_YQM = "byuseryqm"
    /**
     * 用户编号
     */
    const val USER_NO = "user_no"
    /**
     * 用户id
     */
    const val USER_ID = "uid"

    /**
     * 用户昵称
     */
    const val USER_NICKNAME = "user_nick_name"

    /**
     * 用户token
     */
    const val USER_TOKEN = "token"
    /**
     * 用户信息
     */
    const val USER_INFO = "user_info"

    /***
     * 弹窗
     */
    const val TIP = "tips"

    /***
     * 用户信息
     */
    const val USER_BEAN = "userBean";
}

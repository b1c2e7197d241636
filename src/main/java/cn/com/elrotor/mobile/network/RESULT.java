/*
 * Shared constants for the network layer: numeric codes and user-facing messages. Several message
 * texts match ErrorHandler's strings. NETWORK_UNAVAILABLE (-2) is the value Network's connectivity
 * checks return when no network is connected. ERROR_BIND_PHONE has the same value as
 * ErrorID.PHONE_NOT_BOUND.
 */
package cn.com.elrotor.mobile.network;

/**
 *
 *  预定义变量值
 *
 */
public interface RESULT {

    int CODE_1002 = 1002;
    int CODE_30015 = 30015;
    int CODE_30002 = 30002;
    int ERROR_BIND_PHONE = 20002;
    int NETWORK_UNAVAILABLE = -2;
    int SUCCESS_FLAG = 1;
    int OK = 0;
    String MSG_MODIFY_SUCCESS = "修改成功！";
    String MSG_NO_MORE = "没有更多了！";
    String MSG_NO_DATA = "没有数据！";
    int CODE_NEG_1 = -1;
    int CODE_ZERO = 0;
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THREE = 3;
    int CODE_FOUR = 4;
    int CODE_1000 = 1000;
    int CODE_NEG_99 = -99;
    String MSG_NETWORK_BUSY = "网络繁忙，请稍后重试";
    String MSG_NETWORK_UNSTABLE = "网络不稳定，请稍后重试";
    String MSG_CONNECT_FAILED = "无法连接到服务器，请稍后重试";
    String MSG_NETWORK_UNAVAILABLE = "网络连接不可用，请检查手机网络信号";
    String MSG_PARSER_FAILED = "接口解析器获取失败,请检查接口配置";
    String MSG_LOAD_FAILED = "加载失败！";
    String MSG_ERROR = "抱歉，出错了...";
    String MSG_SUBSCRIPTION_CHANGED = "订阅有变更";
    String MSG_NEWS_UPDATED = "新闻有更新！";
    String MSG_NO_INFO = "没有获取到信息！";
    int CODE_1001 = 1001;
}

package cn.com.elrotor.network.base;

/**
 * The push server's answer to a report; the app reads none of its fields, it only logs it.
 */
public class VocBaseResponse {
}

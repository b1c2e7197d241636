/*
 * Bus event carrying a mutable classId string for subscribers to read.
 */
package cn.com.elrotor.mobile.base.rxbus.event

class YongXingJumpZXEvent(var classId: String)

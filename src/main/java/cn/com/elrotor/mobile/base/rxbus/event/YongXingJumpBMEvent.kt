/*
 * Field-less event; its type alone is the bus message.
 */
package cn.com.elrotor.mobile.base.rxbus.event

class YongXingJumpBMEvent

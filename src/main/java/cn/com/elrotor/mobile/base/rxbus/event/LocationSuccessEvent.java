package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted after a location fix has been stored; carries no data.
 */
public class LocationSuccessEvent {
}

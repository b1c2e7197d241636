package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Posted when a favorite is added or removed; the favorites list reloads.
 */
public class FavoritesEvent {
}

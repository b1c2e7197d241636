package cn.com.elrotor.mobile.versionupdate;

/**
 * Posted after the version check has stored its result; readers take it from the preferences.
 */
public class NewVersionEvent {
}

package cn.com.elrotor.mobile.base.rxbus.event;

/**
 * Asks the audio player to stop; carries no data.
 */
public class AudioStopEvent {
}

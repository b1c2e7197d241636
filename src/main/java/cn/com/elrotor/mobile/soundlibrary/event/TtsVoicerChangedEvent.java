/*
 * Event object that carries a newly chosen voicer's parameter value to whoever listens for voicer
 * changes.
 */
package cn.com.elrotor.mobile.soundlibrary.event;

/**
 * The text-to-speech voicer changed; voicer is its parameter value.
 */
public class TtsVoicerChangedEvent {
    public String voicer;

    public TtsVoicerChangedEvent(String voicer) {
        this.voicer = voicer;
    }
}

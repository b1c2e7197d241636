/*
 * Plain mutable holder filled field by field; an unset type stays 0 and unset strings stay null.
 */
package cn.com.elrotor.mobile.base.autoservice.audiofloat;

/**
 * 悬浮播放器播放的一条音频：type 为 1 时朗读 title 和 content（TTS），其他值播放 audioUrl（MP3）
 */
public class AudioFloatBean {
    public String id;
    public String title;
    public String content;
    public String audioUrl;
    public int type;
}

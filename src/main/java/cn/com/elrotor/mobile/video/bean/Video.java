/*
 * Serializable holder for one playable video stream: its URL, duration, pixel size and a
 * definition code that is compared against the three constants.
 */
package cn.com.elrotor.mobile.video.bean;

import java.io.Serializable;

public class Video implements Serializable {

    public static final int DEFINITION_STANDARD = 210;
    public static final int DEFINITION_HIGH = 220;
    public static final int DEFINITION_SUPER = 230;

    public String url = "";
    public int duration;
    public int definition;
    public int height;
    public int width;
}

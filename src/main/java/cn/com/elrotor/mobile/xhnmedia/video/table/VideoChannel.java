/*
 * An ORMLite-stored, serializable channel row holding the channel's class id and title. The key is
 * generated locally.
 */
package cn.com.elrotor.mobile.xhnmedia.video.table;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * One video channel (media.db): its tab title and the class id of its news list.
 */
@NotProguard
public class VideoChannel implements Serializable {
    @DatabaseField(generatedId = true)
    public int dbId;

    @DatabaseField
    public String classid = "";

    @DatabaseField
    public String title = "";
}

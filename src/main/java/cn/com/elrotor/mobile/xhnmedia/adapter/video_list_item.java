/*
 * Holds one section for VideoRvAdapter: a title, a grid adapter for its tiles, and the grid's
 * column count.
 */
package cn.com.elrotor.mobile.xhnmedia.adapter;

import java.io.Serializable;

public class video_list_item implements Serializable {
    /**
     * Four columns unless setNumColumns is called before the row is bound.
     */
    private int numColumns = 4;
    private String title;
    private VideoGridAdapter adapter;

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * RxBus event with the list position of the item that started playing, or -1 on stop.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.videoview;

public class VideoViewPlayEvent {
    public int position;

    public VideoViewPlayEvent(int positionInRecyclerView) {
        this.position = positionInRecyclerView;
    }
}

package cn.com.elrotor.mobile.xhnnews.comment.weight;

import android.widget.ImageView;

import java.util.List;

/**
 * Tap on one picture of a CommentNineGridLayout.
 */
public interface OnItemPictureClickListener {
    /**
     * @param index         index of the tapped cell among the grid's children
     * @param position      index of the picture in the url list
     * @param imageUrl      the tapped picture
     * @param allImagePaths every picture of the grid, in order
     * @param imageView     the tapped cell
     */
    void onItemPictureClick(int index, int position, String imageUrl, List<String> allImagePaths, ImageView imageView);
}

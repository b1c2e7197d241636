/*
 * Binds a user's own comments into rows the same way CommentRvAdapter does, and adds the news
 * title. Tapping the title row opens whatever BaseRouter the comment supplies, through IntentUtil.
 * Likes reuse CommentModel and CommentRvAdapter.AddZanCallBack, so a successful like updates the
 * count, the stored record and the flipper in the same way. The context must be a
 * MyCommentActivity, because the like dialog is shown on it.
 */
package cn.com.elrotor.mobile.xhnnews.comment.adapter;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiConversionUtils;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment;
import cn.com.elrotor.mobile.xhnnews.comment.mine.MyCommentActivity;
import cn.com.elrotor.mobile.xhnnews.comment.model.CommentModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的评论Adapter
 */
public class MyCommentRvAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    private CommentModel commentModel = new CommentModel();

    public MyCommentRvAdapter(int layoutResId, List<Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Comment comment) {
        holder.setText(R.id.lv_Item_UserName, comment.UserName);
        holder.setText(R.id.lv_Item_AddTime, DateUtil.getTimeAgo(comment.AddTime));
        SpannableString content = EmojiConversionUtils.INSTANCE.convertToSpannable(mContext, comment.Content);
        holder.setText(R.id.lv_Item_Content, content);

        // Unlike CommentRvAdapter, the avatar URL is passed to CommonTools.loadImage without
        // checking whether it is empty.
        CommonTools.loadImage(mContext, comment.avatar, (ImageView) holder.getView(R.id.lv_Item_Img), R.mipmap.icon_personal, R.mipmap.icon_personal, new CircleTransform(mContext));

        // 新闻标题
        holder.setText(R.id.item_comment_title,comment.Title);

        // Same rule as in CommentRvAdapter: a liked comment whose upvote is still 0 shows a count
        // of 1.
        if (SharedPreferencesTools.isCommentZan(mContext, comment.ID)) {
            ((ViewFlipper) holder.getView(R.id.comment_like_vf)).setDisplayedChild(1);

            //点赞数处理
            if (comment.upvote == 0) {
                holder.setText(R.id.lv_Item_likes_count, CommonTools.getCommentZanString(comment.upvote + 1));
            } else {
                holder.setText(R.id.lv_Item_likes_count, CommonTools.getCommentZanString(comment.upvote));
            }
        } else {
            ((ViewFlipper) holder.getView(R.id.comment_like_vf)).setDisplayedChild(0);
            holder.setText(R.id.lv_Item_likes_count, CommonTools.getCommentZanString(comment.upvote));
        }

        holder.getView(R.id.comment_like_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard reads the flipper instead of the stored record. Child 0 means not yet
                // liked, and a successful like flips it to 1 through showZanCount, so a second tap
                // sends nothing.
                if (((ViewFlipper) view.findViewById(R.id.comment_like_vf)).getDisplayedChild() == 0) {
                    ((MyCommentActivity) mContext).showCustomDialog("提交中...", false);
                    // AddZanCallBack.onFinish closes the dialog by casting this same context to
                    // BaseSlideBackActivity.
                    commentModel.likeComment(comment.NewsID, comment.ID, new CommentRvAdapter.AddZanCallBack(mContext, comment, holder.getView(R.id.comment_like_layout)));
                    // Reports the comment's own Url, where CommentRvAdapter reports its pageUrl
                    // instead.
                    Monitor.instance().onNewsPaperNetMonitorEvent(2, comment.NewsID, comment.Url);
                }

            }
        });

        //点击跳转到相应的页面
        View item_comment_title_layout = holder.getView(R.id.item_comment_title_layout);
        item_comment_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination comes from the comment itself, so every row can lead to a
                // different page.
                BaseRouter router = comment.getRouter();
                IntentUtil.startIntent(mContext, router);
            }
        });


    }

}

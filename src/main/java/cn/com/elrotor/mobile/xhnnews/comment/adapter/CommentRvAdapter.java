/*
 * Binds each Comment into a list row: author, relative time, emoji-converted text, avatar, like
 * state, picture grid, address, digest tag and, unless showReply is false, the embedded replies
 * with a link to the full reply screen. A like tap goes through CommentModel.likeComment with an
 * AddZanCallBack. On success the callback bumps the comment's upvote, records its ID in
 * SharedPreferencesTools and redraws the count through showZanCount; convert reads that record on
 * later binds to pick the liked state. The context must be a BaseSlideBackActivity, because the
 * like dialog is shown and dismissed on it.
 */
package cn.com.elrotor.mobile.xhnnews.comment.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.elrotor.mobile.base.activity.BaseSlideBackActivity;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.base.widget.CollapsibleTextView;
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiConversionUtils;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.comment.bean.Comment;
import cn.com.elrotor.mobile.xhnnews.comment.model.CommentModel;
import cn.com.elrotor.mobile.xhnnews.comment.weight.CommentNineGridLayout;
import cn.com.elrotor.mobile.xhnnews.comment.weight.OnItemPictureClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评论列表适配器，可选择是否显示回复列表
 */
public class CommentRvAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    /**
     * One model per adapter, shared by every like request its rows send.
     */
    private CommentModel commentModel = new CommentModel();
    //添加回复列表 评论点击事件
    private ReplyClickListener replyClickListener;
    /**
     * Only reported in the like monitor event; stays empty until setPageUrl is called.
     */
    private String pageUrl = "";
    private boolean showReply = true;

    public CommentRvAdapter(Context context, int layoutResId, List<Comment> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    /**
     * The three-argument constructor leaves showReply true, and passing false hides every reply
     * section. A null Boolean here fails on unboxing.
     */
    public CommentRvAdapter(Context context, int layoutResId, List<Comment> data, Boolean showReply) {
        super(layoutResId, data);
        this.showReply = showReply;
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Comment comment) {
        holder.setText(R.id.lv_Item_UserName, comment.UserName);
        holder.setText(R.id.lv_Item_AddTime, DateUtil.getTimeAgo(comment.AddTime));
        SpannableString content = EmojiConversionUtils.INSTANCE.convertToSpannable(mContext, comment.Content);
        holder.setText(R.id.lv_Item_Content, content);

        if (!TextUtils.isEmpty(comment.avatar))
            CommonTools.loadImage(mContext, comment.avatar, (ImageView) holder.getView(R.id.lv_Item_Img), R.mipmap.icon_personal, R.mipmap.icon_personal, new CircleTransform(mContext));
        else holder.setImageResource(R.id.lv_Item_Img, R.mipmap.icon_personal);

        // A comment recorded as liked shows flipper child 1. If the record says liked but upvote
        // is still 0, the count is drawn as getCommentZanString(0 + 1), so the row never reads
        // zero after the user liked it. Any other upvote is shown as is.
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

        /**
         * 评论点赞
         */
        holder.getView(R.id.comment_like_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the stored record rather than the view, so a comment already liked sends
                // nothing. The dialog opened here is closed by AddZanCallBack.onFinish.
                if (!SharedPreferencesTools.isCommentZan(mContext, comment.ID)) {
                    ((BaseSlideBackActivity) mContext).showCustomDialog("提交中...", false);
                    // The callback receives this row's like layout, so showZanCount updates that
                    // same view when the request succeeds.
                    commentModel.likeComment(comment.NewsID, comment.ID, new AddZanCallBack(mContext, comment, holder.getView(R.id.comment_like_layout)));
                    Monitor.instance().onEvent("commentpage_like");
                    Monitor.instance().onNewsPaperNetMonitorEvent(2, comment.NewsID, pageUrl);
                }
            }
        });

        //转化九宫格控件
        CommentNineGridLayout layout = holder.getView(R.id.mNineGridLayout);
        // imgs must be non-null; an empty list hides the grid.
        if (comment.imgs.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            CommentRvAdapter.bindNineGrid(layout, comment);
        } else {
            layout.setVisibility(View.GONE);
        }
        //根据后台字段显示地址
        View locationView = holder.getView(R.id.comment_location_ll);
        if (!TextUtils.isEmpty(comment.address)) {
            locationView.setVisibility(View.VISIBLE);
            holder.setText(R.id.comment_location_tv, comment.address);
        } else {
            locationView.setVisibility(View.GONE);
        }
        // In BaseViewHolder, setGone(id, true) makes the view visible, so the tag shows only when
        // digest is 1.
        if (comment.digest == 1) {
            holder.setGone(R.id.comment_tag_tv, true);
        } else {
            holder.setGone(R.id.comment_tag_tv, false);
        }

        // Taps on the reply button go to the adapter's item-child click listener rather than being
        // handled here.
        holder.addOnClickListener(R.id.comment_reply);

        //showReply 为 false 时不显示评论回复列表
        if (showReply && comment.reply.size() > 0) {
            holder.setGone(R.id.reply_content_ll, true);
            //加载更多控件
            if (comment.reply_num > 2) {
                holder.setGone(R.id.reply_more_ll, true);
                LinearLayout reply_more = holder.getView(R.id.reply_more_ll);
                reply_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到全部回复页面
                        ARouter.getInstance().build("/comment/reply")
                                .withString("reply_id", comment.ID)
                                .withString("url", comment.Url)
                                .withString("news_id", comment.NewsID)
                                .withInt("zt", comment.type)
                                .navigation();
                    }
                });
                holder.setText(R.id.reply_more_tv, "查看全部" + comment.reply_num + "条回复");
            } else {
                holder.setGone(R.id.reply_more_ll, false);
            }
            //评论回复
            LinearLayout replay_list = holder.getView(R.id.reply_ll);
            // Rows are recycled, so the previous binding's reply views must be dropped first, or
            // replies would pile up on each rebind.
            replay_list.removeAllViews();
            for (int i = 0; i < comment.reply.size(); i++) {
                View convertView = View.inflate(mContext, R.layout.item_conment_reply_layout, null);
                bindReply(comment.reply.get(i), convertView, comment.ID);
                replay_list.addView(convertView);
            }
        } else {
            holder.setGone(R.id.reply_content_ll, false);
        }
    }

    /**
     * Static and independent of adapter state. Tapping a picture opens the gallery route at the
     * tapped position, passing every URL in the grid.
     */
    public static void bindNineGrid(CommentNineGridLayout layout, Comment comment) {
        layout.setListener(new OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int index, int position, String imageUrl, List<String> allImagePaths, ImageView imageView) {
                ARouter.getInstance().build("/xhnnews/gallery")
                        .withInt("point", position)
                        .withCharSequenceArray("imgs", allImagePaths.toArray(new String[allImagePaths.size()]))
                        .withString("title", "")
                        .withInt("from", 1)
                        .navigation();
            }
        });
        layout.setIsShowAll(false);
        layout.setSpacing(5.0F);
        layout.setUrlList(comment.imgs);
    }

    /**
     * Receives the tapped reply and the ID of the comment it belongs to.
     */
    public interface ReplyClickListener {
        void onReplyClick(Comment comment, String parent_id);
    }

    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * 根据回复个数填充布局
     *
     * @param comment_p  回复
     * @param conertView 回复条目布局
     * @param parent_id  所属评论id
     */
    private void bindReply(final Comment comment_p, View conertView, final String parent_id) {
        TextView userName = (TextView) conertView.findViewById(R.id.reply_user_name);
        CollapsibleTextView content = (CollapsibleTextView) conertView.findViewById(R.id.reply_content);
        FrameLayout child_ll = (FrameLayout) conertView.findViewById(R.id.reply_child_ll);
        // replyClickListener must be set through setReplyClickListener before any reply row is
        // tapped, or this click throws.
        child_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyClickListener.onReplyClick(comment_p, parent_id);
            }
        });
        // The content is padded with spaces sized from the user name, and userName shows that name
        // separately, followed by a colon.
        content.setFullString(indentContent(comment_p.UserName, comment_p.Content));
        userName.setText(comment_p.UserName + ":");
    }

    //回复内容 内容统一缩进
    private String indentContent(String userName, String content) {
        // content must be non-null. The builder is padded in three steps: one full-width space per
        // unit counted by Tools.isChinese, then one pair of ASCII spaces per loop pass (the
        // remaining characters × 1.1, rounded up), then one final pair. Example: a 5-character
        // name with a count of 2 gives 2 full-width spaces plus 4 pairs (i runs 0..3 while i <
        // 3.3) and the final pair, so 10 ASCII spaces. Every insert goes to index 0, so the ASCII
        // spaces end up before the full-width ones.
        StringBuilder result = new StringBuilder(content);
        int number = Tools.isChinese(userName);
        for (int i = 0; i < number; i++) {
            result.insert(0, "　");
        }
        for (int i = 0; i < (userName.length() - number) * 1.1; i++) {
            result.insert(0, "  ");
        }
        result.insert(0, "  ");
        return result.toString();
    }

    /**
     * Static because the static AddZanCallBack calls it. It does nothing for an empty count or a
     * null view. Otherwise view must contain both the count text and the like flipper, and the
     * flipper is switched to the liked child.
     */
    public static void showZanCount(String zanNum, View view) {
        if (TextUtils.isEmpty(zanNum) || view == null) {
            return;
        } else {
            TextView count = (TextView) view.findViewById(R.id.lv_Item_likes_count);
            count.setText(zanNum);
            ((ViewFlipper) view.findViewById(R.id.comment_like_vf)).setDisplayedChild(1);
        }
    }

    public void setPageUrl(String url) {
        this.pageUrl = url;
    }

    /**
     * Used by both list adapters. The context must be a BaseSlideBackActivity, since onFinish
     * casts it to close the dialog.
     */
    public static class AddZanCallBack implements BaseCallbackInterface {

        private Comment comment;
        private View likesView;
        private Context context;

        public AddZanCallBack(Context context, Comment comment, View likesView) {
            this.comment = comment;
            this.likesView = likesView;
            this.context = context;
        }

        public void handleZanSuccess(BaseBean response) {
            // Mutates the list's own Comment, so a later rebind shows the raised count. Because
            // the ID is recorded as well, convert then takes the liked branch.
            comment.upvote++;
            SharedPreferencesTools.setCommentZan(BaseApplication.INSTANCE, comment.ID);
            showZanCount("" + comment.upvote, likesView);
        }

        public void handleZanFailure(BaseBean bean) {

        }

        @Override
        public void onFinish() {
            ((BaseSlideBackActivity) context).dismissCustomDialog();
        }

        @Override
        public void onFailure(Object t) {
            // The model must hand back BaseBean instances, since both results are cast to it.
            handleZanFailure((BaseBean) t);
        }

        @Override
        public void onSuccess(Object response) {
            handleZanSuccess((BaseBean) response);
        }
    }
}

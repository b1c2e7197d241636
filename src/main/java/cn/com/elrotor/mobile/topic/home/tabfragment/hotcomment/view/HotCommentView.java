/*
 * Renders one hot-comment row: it binds a HotCommentViewModel into the inflated item layout, shows
 * the like count and liked state, and wires up the taps. Liked state is kept in shared
 * preferences, keyed by comment id. setData reads it to choose the flipper child, and the like
 * click checks it again before it sends the request through CommentModel. Tapping the comment text
 * opens the reply route, and tapping the title opens the news detail route.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.customview.IView;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.umeng.Monitor;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.databinding.ItemHotCommentBinding;
import cn.com.elrotor.mobile.xhnnews.comment.model.CommentModel;

import com.alibaba.android.arouter.launcher.ARouter;

public class HotCommentView extends LinearLayout implements View.OnClickListener, IView<BaseViewModel>{

    /**
     * Set by setData and read later by the click listeners, so they act on the model most recently
     * bound to this reused row.
     */
    HotCommentViewModel viewModel;
    ItemHotCommentBinding binding;
    /**
     * One CommentModel per row view, used only for the like request.
     */
    private CommentModel commentModel = new CommentModel();
    public HotCommentView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly as a child of this
        // LinearLayout.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_hot_comment, this, false);
        addView(binding.getRoot());
    }

    @Override
    public void setStyle(int tag) {

    }

    @Override
    public void setData(BaseViewModel objectT) {
        // Expects a HotCommentViewModel; any other BaseViewModel fails the cast.
        binding.setViewModel((HotCommentViewModel) objectT);
        viewModel= (HotCommentViewModel) objectT;
        binding.executePendingBindings();
        // An empty title leaves the bound text as it is; otherwise a fixed label is put in front
        // of the title.
        if(!TextUtils.isEmpty(viewModel.newsTitle)){
            binding.newsTitleText.setText("原文："+viewModel.newsTitle);
        }

        if(SharedPreferencesTools.isCommentZan(getContext(),viewModel.commentId)){
            binding.commentLikeFlipper.setDisplayedChild(1);
            // A comment liked on this device whose server count is still 0 is shown as 1, for
            // example upvoteCount 0 displays getCommentZanString(1). The stored count is not
            // changed.
            if(viewModel.upvoteCount==0){
                binding.likesCountText.setText(CommonTools.getCommentZanString(viewModel.upvoteCount+1));
            }else{
                binding.likesCountText.setText(CommonTools.getCommentZanString(viewModel.upvoteCount));
            }
        }else{
            binding.commentLikeFlipper.setDisplayedChild(0);
            binding.likesCountText.setText(CommonTools.getCommentZanString(viewModel.upvoteCount));
        }
        // Re-enabled on every bind, because the like click disables it and a reused row must
        // accept taps for its new comment.
        binding.commentLikeLayout.setEnabled(true);
        binding.commentLikeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SharedPreferencesTools.isCommentZan(v.getContext(), viewModel.commentId)){
                    // Disabled before the request to block repeat taps; it stays disabled after
                    // success or failure until the next setData.
                    binding.commentLikeLayout.setEnabled(false);

                    //远程调用评论点赞，并作处理
                    commentModel.likeComment(viewModel.newsId, viewModel.commentId, new BaseCallbackInterface<BaseBean>() {
                        @Override
                        public void onFailure(BaseBean baseBean) {

                        }

                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // The count is raised locally and the comment id is saved, so later
                            // binds take the liked branch.
                            viewModel.upvoteCount++;
                            binding.likesCountText.setText(CommonTools.getCommentZanString(viewModel.upvoteCount));
                            binding.commentLikeFlipper.setDisplayedChild(1);
                            SharedPreferencesTools.setCommentZan(getContext(),viewModel.commentId);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    // Reported on each tap that sends a request, without waiting for the result.
                    Monitor.instance().onNewsPaperNetMonitorEvent(2,viewModel.newsId,viewModel.newsUrl);
                }
            }
        });
        binding.commentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ARouter.getInstance()
                        .build("/comment/reply")
                        .withString("url", viewModel.newsUrl)
                        .withString("news_id", viewModel.newsId)
                        .withString("reply_id", viewModel.commentId)
                        .navigation();
            }
        });
        binding.newsTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ARouter.getInstance().build("/xhnnews/detail").withString("newsID", viewModel.newsId).navigation();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void setActionListener(IActionListener iActionListener) {
    }
}

/*
 * Turns hot-comment records into view models and shows each as a HotCommentView row in a
 * RecyclerView. setComments rebuilds the whole model list and refreshes it. onCreateViewHolder and
 * onBindViewHolder pass to createHolder and bindHolder, which build the single row type and hand
 * the model at a position to the holder.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.bean.HotComment;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.view.HotCommentView;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.view.HotCommentViewModel;

import java.util.ArrayList;
import java.util.List;

public class HotCommentListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Null until the first setComments call, and getItemCount reports 0 in that state.
     */
    private List<BaseViewModel> viewModels;

    public void setComments(List<HotComment.ValueBean> valueBeans) {
        // A new list is built on each call, so earlier items are dropped rather than merged; a
        // null argument fails at size().
        viewModels = new ArrayList<>();
        for(int i=0;i<valueBeans.size();i++){
            final HotComment.ValueBean hotComment=valueBeans.get(i);
            final HotCommentViewModel hotCommentViewModel=new HotCommentViewModel();
            hotCommentViewModel.newsId=hotComment.ID;//newid
            hotCommentViewModel.newsUrl =hotComment.Url;//newurl
            hotCommentViewModel.newsTitle =hotComment.title;//newtitle
            // Comment fields come from the record's nested comment object, while the news fields
            // come from the record itself.
            hotCommentViewModel.commentId =hotComment.comment.ID;//commentid
            hotCommentViewModel.upvoteCount =hotComment.comment.upvote;//Upvotecount
            hotCommentViewModel.msg =hotComment.comment.Content;//Content
            hotCommentViewModel.userId =hotComment.comment.UserID;
            // The commenter's name and avatar are stored as sourceName and cover.
            hotCommentViewModel.sourceName =hotComment.comment.UserName;
            hotCommentViewModel.cover =hotComment.comment.avatar;
            viewModels.add(hotCommentViewModel);
        }
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        HotCommentView view = new HotCommentView(parent.getContext());
        // Rows fill the parent's width and take their height from their content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new BaseViewHolder(view);
    }

    public void bindHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(viewModels.get(position));
    }

    @Override
    public int getItemCount() {
        if(viewModels!=null && viewModels.size()>0){
            return viewModels.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        bindHolder(viewHolder,position);
    }
}

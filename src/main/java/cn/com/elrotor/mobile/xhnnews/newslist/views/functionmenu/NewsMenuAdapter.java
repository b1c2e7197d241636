/*
 * Binds menu entries into list rows. Each row shows the entry title and an image loaded with a
 * cross-fade through the Glide request manager passed in at construction. Each row's width is then
 * resized so that up to four items share the screen width.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.db.NewsMenu;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsMenuAdapter extends BaseQuickAdapter<NewsMenu, BaseViewHolder> {

    private RequestManager requestManager;

    public NewsMenuAdapter(RequestManager requestManager, int layoutResId, List<NewsMenu> data) {
        super(layoutResId, data);
        this.requestManager = requestManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMenu item) {
        helper.setText(R.id.item_sideslip_tv, item.Title);
        requestManager
                .load(item.pic)

                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.item_sideslip_img));
        // The width is recomputed on every bind from the current data size, so a change in item
        // count only reaches rows once they are rebound.
        setItemWidth(helper, mData.size());
    }

    private void setItemWidth(BaseViewHolder helper, int itemSize) {
        View view = helper.getConvertView();
        ViewGroup.LayoutParams linearParams = view
                .getLayoutParams();
        int screenWidth = ((WindowManager) mContext.getSystemService("window"))
                .getDefaultDisplay().getWidth();
        // itemSize is at least 1 here because convert runs for an item of mData. Fewer than four
        // items split the screen evenly (1080 px with 3 items gives 360 px each). Four or more
        // items each get a quarter (270 px).
        if (itemSize < 4) {
            linearParams.width = (screenWidth / itemSize);
        }
        else{
            linearParams.width = (screenWidth / 4);
        }
        view.setLayoutParams(linearParams);
    }
}

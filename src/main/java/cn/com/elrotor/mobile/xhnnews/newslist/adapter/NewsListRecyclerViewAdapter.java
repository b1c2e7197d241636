/*
 * Turns a list of BaseViewModel items into RecyclerView rows, with one view class for each model
 * class. getItemViewType maps each item's runtime class to a private type code. onCreateViewHolder
 * passes that code to createBaseViewHolder, which builds the matching view and wraps it in a
 * BaseViewHolder. onBindViewHolder then hands the item at the same position to that holder's bind.
 * Counting, type lookup, view creation and binding all read the one dataList, so the list given to
 * the constructor or to setData is the single source for every step.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.recyclerview.BaseViewHolder;
import cn.com.elrotor.mobile.xhnnews.newslist.views.banner.BannerView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.banner.BannerViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture.BigPictureView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.bigpicture.BigPictureViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.city.CityView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.city.CityViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu.FunctionMenuView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.functionmenu.FunctionMenuViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.huati.HuatiView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.huati.HuatiViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.jingxuan.JingXuanView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.jingxuan.JingXuanViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.newsnormal.NewsNormalViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.toppic.TopPicView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.toppic.TopPicViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.tuji.TujiView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.tuji.TujiViewModel;
import cn.com.elrotor.mobile.xhnnews.newslist.views.videoview.VideoView;
import cn.com.elrotor.mobile.xhnnews.newslist.views.videoview.VideoViewModel;

import java.util.List;

/**
 * 新闻列表 RecyclerView 数据适配器
 */
public class NewsListRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes used only inside this adapter; each just has to differ from the others so
     * RecyclerView keeps separate pools of views per row kind.
     */
    private static final int TYPE_BIG_PICTURE = 1;
    private static final int TYPE_NEWS_NORMAL = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_BANNER = 4;
    private static final int TYPE_JINGXUAN = 5;
    private static final int TYPE_FUNCTION_MENU = 6;
    private static final int TYPE_TUJI = 7;
    private static final int TYPE_HUATI = 8;
    private static final int TYPE_CITY = 9;
    private static final int TYPE_TOP_PIC = 10;


    /**
     * Held by reference and never copied here; changes made to the caller's list are seen by every
     * method of the adapter.
     */
    private List<BaseViewModel> dataList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createBaseViewHolder only builds BaseViewHolder instances, so
        // every holder RecyclerView passes back is of that type.
        bindBaseViewHolder((BaseViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }


    public NewsListRecyclerViewAdapter(List<BaseViewModel> dataList) {
        this.dataList = dataList;
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new list only after the caller invokes
     * one of the adapter's notify methods.
     */
    public void setData(List<BaseViewModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions and the
        // position-based methods are not reached with a null list.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof test decides the code. For example, a NewsNormalViewModel
        // at position 3 gives TYPE_NEWS_NORMAL (2). A model matching none of the listed classes
        // gives -1.
        if (dataList.get(position) instanceof BigPictureViewModel) {
            return TYPE_BIG_PICTURE;
        } else if (dataList.get(position) instanceof NewsNormalViewModel) {
            return TYPE_NEWS_NORMAL;
        } else if (dataList.get(position) instanceof BannerViewModel) {
            return TYPE_BANNER;
        } else if (dataList.get(position) instanceof VideoViewModel) {
            return TYPE_VIDEO;
        } else if (dataList.get(position) instanceof JingXuanViewModel) {
            return TYPE_JINGXUAN;
        } else if (dataList.get(position) instanceof FunctionMenuViewModel) {
            return TYPE_FUNCTION_MENU;
        }
        else if (dataList.get(position) instanceof CityViewModel) {
            return TYPE_CITY;
        } else if (dataList.get(position) instanceof  TujiViewModel) {
            return TYPE_TUJI;
        }
        else if (dataList.get(position) instanceof  HuatiViewModel) {
            return TYPE_HUATI;
        }
        else if (dataList.get(position) instanceof  TopPicViewModel) {
            return TYPE_TOP_PIC;
        }
        return -1;
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
            // A new params object is made on each call: full parent width and height from content.
            // Every view built below except BannerView receives it.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (dataList != null && dataList.size() > 0) {
            // The flag is read from the first item of the list, not from the item the view is for,
            // so every view built from one list gets the same isShouCang value. BannerView,
            // FunctionMenuView and JingXuanView take only a context and ignore it.
            boolean isShouCang = dataList.get(0).isShouCang;
            if (viewType == TYPE_TOP_PIC) {
                TopPicView topPicView = new TopPicView(parent.getContext(),isShouCang);
                topPicView.setLayoutParams(layoutParams);
                return new BaseViewHolder(topPicView);
            } else if (viewType == TYPE_BANNER) {
                // BannerView's layout params are not set here, unlike every other branch.
                BannerView bannerView = new BannerView(parent.getContext());
                return new BaseViewHolder(bannerView);
            } else if (viewType == TYPE_FUNCTION_MENU) {
                FunctionMenuView functionMenuView = new FunctionMenuView(parent.getContext());
                functionMenuView.setLayoutParams(layoutParams);
                return new BaseViewHolder(functionMenuView);
            } else if (viewType == TYPE_CITY) {
                CityView cityView = new CityView(parent.getContext(),isShouCang);
                cityView.setLayoutParams(layoutParams);
                return new BaseViewHolder(cityView);
            } else if (viewType == TYPE_JINGXUAN) {
                JingXuanView jingXuanView = new JingXuanView(parent.getContext());
                jingXuanView.setLayoutParams(layoutParams);
                return new BaseViewHolder(jingXuanView);
            } else if (viewType == TYPE_NEWS_NORMAL) {
                NewsNormalView newsNormalView = new NewsNormalView(parent.getContext(),isShouCang);
                newsNormalView.setLayoutParams(layoutParams);
                return new BaseViewHolder(newsNormalView);
            } else if ((viewType == TYPE_BIG_PICTURE)) {
                BigPictureView bigPictureView = new BigPictureView(parent.getContext(),isShouCang);
                bigPictureView.setLayoutParams(layoutParams);
                return new BaseViewHolder(bigPictureView);
            }
            else if ((viewType == TYPE_VIDEO)) {
                VideoView videoView = new VideoView(parent.getContext(),isShouCang);
                videoView.setLayoutParams(layoutParams);
                return new BaseViewHolder(videoView);
            }
            else if ((viewType == TYPE_TUJI)) {
                TujiView bigPictureView = new TujiView(parent.getContext(),isShouCang);
                bigPictureView.setLayoutParams(layoutParams);
                return new BaseViewHolder(bigPictureView);
            }
            else if ((viewType == TYPE_HUATI)) {
                HuatiView huatiView = new HuatiView(parent.getContext(),isShouCang);
                huatiView.setLayoutParams(layoutParams);
                return new BaseViewHolder(huatiView);
            }
        }
        return null;
    }

    public void bindBaseViewHolder(BaseViewHolder holder, int listPosition) {
        // A VideoView is told its adapter position before bind runs, so the position is already in
        // place while the model is bound; other views receive only the model.
        if (holder.itemView instanceof VideoView) {
            ((VideoView) holder.itemView).setPositionInRecyclerView(listPosition);
        }
        // The holder was created for the view type of this same position, so the model class
        // matches the view as long as dataList has not changed since getItemViewType was called.
        holder.bind(dataList.get(listPosition));
    }


}

package cn.com.elrotor.mobile.riverchief.roster.area;

import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;

import java.util.List;

/**
 * Defines the contract between the area browser's view and presenter. The view renders lists, the
 * breadcrumb bar and the tip states, and exposes its breadcrumb container. The presenter loads
 * areas, appends breadcrumbs and filters cached areas by parent code.
 */
public interface RiverChiefAreaContact {

    interface View extends BaseViewInterface {
        void showAreas(List<RiverChiefArea> list);
        void clearNavigation();
        void showLoading2();
        void showToast2(String toast);
        void showError2();
        void showEmpty2();
        void hideLoading2();
        /**
         * The presenter adds breadcrumb views to this container and removes them from it directly.
         */
        LinearLayout getNavigationLayout();
        void openArea(RiverChiefArea item);
    }

    interface Presenter extends BasePresenterInterface<RiverChiefAreaContact.View> {
        void loadAreas();
        void openArea(RiverChiefArea item);
        /**
         * In the presenter shown here, this returns an empty list rather than null when the code
         * is empty or no areas are loaded yet.
         */
        List<RiverChiefArea> getAreasByParent(String parentID);
    }
}

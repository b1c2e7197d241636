/*
 * Draws each area row with its name, shows an icon only for areas that have sub-areas, and makes
 * the detail link open the river chief detail screen with that area's code and name.
 */
package cn.com.elrotor.mobile.riverchief.roster.area;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.elrotor.mobile.riverchief.R;
import cn.com.elrotor.mobile.riverchief.roster.area.table.RiverChiefArea;
import cn.com.elrotor.mobile.riverchief.roster.user.RiverChiefDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RiverChiefAreaAdapter extends BaseQuickAdapter<RiverChiefArea, BaseViewHolder> {

    private Context context;

    public RiverChiefAreaAdapter(Context context, @Nullable List<RiverChiefArea> data) {
        super(R.layout.item_river_chief_area, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverChiefArea area) {
        helper.setText(R.id.tv_name, area.AreaName);

        // SonCount is filled from Children.size() when rows are cached, so checking both fields
        // covers rows read from the cache and areas taken from the network tree.
        if(area.SonCount>0 || area.Children.size()>0){
            // The second argument means visible, so the icon shows only when the area has
            // sub-areas and is gone otherwise.
            helper.setGone(R.id.iv_left_icon, true);
        }else {
            helper.setGone(R.id.iv_left_icon, false);
        }
        // A new listener is set on every bind, so a recycled row opens the area it now shows and
        // not the one it showed before.
        helper.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RiverChiefDetailActivity.class);
                intent.putExtra("areaCode", area.AreaCode);
                intent.putExtra("title",area.AreaName);
                context.startActivity(intent);
            }
        });
    }
}

/*
 * Shows every subscription entry from the local database in an indexed two-column list with a
 * search box, and returns the class id of whichever entry the user taps. The same list feeds both
 * the indexed adapter and the SearchFragment, which gets it only after the adapter's indexing
 * callback fires and stays hidden until the query has non-blank text. Both tap paths end in
 * returnClassId, which sets RESULT_OK with the id and finishes.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.search;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.View;

import cn.com.elrotor.mobile.base.activity.BaseMvpActivity;
import cn.com.elrotor.mobile.base.presenter.BasePresenter;
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.ActivityDingyueSearchBinding;
import cn.com.elrotor.mobile.xhnnews.db.NewsDBHelper;
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueActivity;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;

public class DingyueSearchActivity extends BaseMvpActivity<BasePresenter> implements View.OnClickListener,
        SearchFragment.ItemClickedCallback {
    public static final int RESULT_CODE = 65534;
    public static final String CLICKED_CLASS_ID = "clicked_class_id";
    ActivityDingyueSearchBinding binding;
    private List<CityEntity> cities;
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_dingyue_search, null, false);
        // The layout is inflated first and then bound, and that same view is set as content so the
        // binding's fields refer to the views on screen.
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        ImmersedStatusbarUtils.initAfterSetContentViewForActivity(this, true, false, binding.topBar);
        initViews();
    }

    private void initViews() {
        binding.btnBack.setOnClickListener(this);
        binding.dingyueSearchRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        searchFragment.setItemClickedCallback(this);
        CityAdapter cityAdapter = new CityAdapter(this);
        binding.dingyueSearchRecyclerView.setAdapter(cityAdapter);
        // Configured before the data is handed to the adapter on the following lines.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));
        binding.dingyueSearchRecyclerView.setCompareMode(0);
        binding.dingyueSearchRecyclerView.setAdapter(cityAdapter);
        // set data
        cities = loadCities();
        // The fragment filters on getPinyin(), which loadCities never fills; pinyin is written
        // only through setFieldPinyinIndexBy or setPinyin, so the list is handed on only inside
        // this callback.
        cityAdapter.setDatas(cities, new IndexableAdapter.IndexCallback<CityEntity>() {

            @Override
            public void onFinished(List<EntityWrapper<CityEntity>> dataItems) {
                // 索引处理完成后再交给搜索页
                searchFragment.setCities(cities);
            }
        });
        binding.dingyueSearchRecyclerView.setOverlayStyle_Center();
        cityAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityEntity>() {

            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityEntity entity) {
                // Looked up in cities, the list passed to setDatas; negative positions are skipped
                // because they cannot index it.
                if (originalPosition >= 0 ) {
                    CityEntity city = cities.get(originalPosition);
                    returnClassId(city.classId);
                }
            }
        });

        initSearchView();
    }

    private void returnClassId(String classId){
        // The result intent carries the chosen class id under CLICKED_CLASS_ID; finishing right
        // after setResult delivers it to the caller.
        Intent data = new Intent(this, DingyueActivity.class);
        data.putExtra(CLICKED_CLASS_ID, classId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_id:
                finish();
                break;
        }
    }

    /**
     * 初始化搜索页显示、搜索相关操作
     */
    private void initSearchView() {
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Whitespace-only text counts as empty and hides the fragment, e.g. "  " trims to
                // length 0; any other text shows it.
                if (newText.trim().length() > 0) {
                    if (searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
                    }
                } else {
                    if (!searchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
                    }
                }
                // Called for every change, including empty text; once the fragment has the list,
                // it ignores empty queries.
                searchFragment.filterCities(newText);
                // Returning false leaves the default SearchView handling in place for both change
                // and submit.
                return false;
            }


            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
    }

    private List<CityEntity> loadCities() {
        List<CityEntity> entityList = new ArrayList<>();
        // Reads every saved Dingyue_list row. Each row becomes one entity with its numeric class
        // id as a string and its name, and pinyin is left unset.
        List<Dingyue_list> dingyueLists = NewsDBHelper.getInstance(this).getDBDao(Dingyue_list.class).queryForAll();
        for (Dingyue_list dingyueList : dingyueLists) {
            CityEntity city = new CityEntity();
            city.classId = String.valueOf(dingyueList.getClassId());
            city.setName(dingyueList.getName());
            entityList.add(city);
        }
        return entityList;
    }

    @Override
    public void onItemClicked(String classId) {
        returnClassId(classId);
    }
}

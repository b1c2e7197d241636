/*
 * Builds its view once, keeps it in contentView, and detaches it from any old parent before
 * returning it. showChannels copies the user data from UserChannelsInstance into the list it
 * shares with the adapter, then rebinds the tab strip. update calls showChannels whenever that
 * observable notifies, and onDestroy stops listening and clears the popup instance.
 */
package cn.com.elrotor.mobile.local.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.fragment.BaseFragment;
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData;
import cn.com.elrotor.mobile.local.api.beans.LocalChannelsBean;
import cn.com.elrotor.mobile.local.databinding.FragmentLocalHomeBinding;
import cn.com.elrotor.mobile.local.home.adapter.LocalTabLayoutAdapter;
import cn.com.elrotor.mobile.local.home.model.UserChannelsInstance;
import cn.com.elrotor.mobile.local.localselection.LocalSelectionPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The local tab: the selected city's channels, in the user's order, as news list pages, and the
 * city entry that opens the city picker. It follows UserChannelsInstance, so a city picked in the
 * popup, or channels arriving from the server, rebuild the tabs; a city picked on the news home
 * (ChangeCityColumnLiveData) is selected there.
 */
public class LocalHomeFragment extends BaseFragment implements Observer, View.OnClickListener {

    private FragmentLocalHomeBinding binding;
    private LocalTabLayoutAdapter adapter;
    /**
     * The adapter is given this same list object, and showChannels refills it in place.
     */
    private final List<LocalChannelsBean.Channel> channels = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only while contentView is null, so a later call reuses the view and does not
        // register the observers a second time.
        if (contentView == null) {
            binding = FragmentLocalHomeBinding.inflate(inflater, container, false);
            contentView = binding.getRoot();
            binding.localCityLayout.setOnClickListener(this);
            adapter = new LocalTabLayoutAdapter(getChildFragmentManager(), channels);
            binding.localViewPager.setAdapter(adapter);
            UserChannelsInstance.getInstance().addObserver(this);
            // Observed with this fragment as lifecycle owner, so LiveData stops delivering once
            // the fragment is destroyed.
            ChangeCityColumnLiveData.get().observe(this, new android.arch.lifecycle.Observer<ChangeCityColumnLiveData.CityColumn>() {
                @Override
                public void onChanged(@Nullable ChangeCityColumnLiveData.CityColumn city) {
                    UserChannelsInstance.getInstance().selectCityByLocation(city.getCityName());
                }
            });
            showChannels();
        }
        // A reused view may still sit in an earlier container; it is removed first because a view
        // that already has a parent can't be added again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    /**
     * Puts the selected city's name and channels on screen; an unknown city shows no tabs.
     */
    private void showChannels() {
        UserChannelsInstance.UserOrderedLocalData userData = UserChannelsInstance.getInstance().getUserData();
        binding.localCityName.setText(userData.getCityName());
        List<LocalChannelsBean.Channel> userChannels = userData.getChannels();
        // Cleared and refilled rather than replaced, so the fragment and the adapter keep sharing
        // one list; a null channel list leaves it empty.
        channels.clear();
        if (userChannels != null) {
            channels.addAll(userChannels);
        }
        adapter.setChannels(channels);
        adapter.notifyDataSetChanged();
        binding.localTabLayout.setViewPager(binding.localViewPager);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Notifications that come before the view exists, or after the fragment is detached, are
        // ignored.
        if (binding != null && isAdded()) {
            showChannels();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.localCityLayout) {
            LocalSelectionPopupWindow.getInstance(getActivity()).showAsDropDown(binding.localCityLayout);
        }
    }

    @Override
    public void onDestroy() {
        // Stops notifications to this fragment and clears the popup instance before the base
        // teardown runs.
        UserChannelsInstance.getInstance().deleteObserver(this);
        LocalSelectionPopupWindow.clearInstance();
        super.onDestroy();
    }
}

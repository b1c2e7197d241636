/*
 * Shows search results over the subscription list and reports the class id of a tapped result to
 * its ItemClickedCallback. The view must exist before setCities builds the adapter, but
 * filterCities can arrive earlier: a query sent before setCities is kept in pendingQuery and run
 * once the list arrives. Filtering goes through an android.widget.Filter, which does the matching
 * off the main thread, then replaces the shown items and toggles the no-result text.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    private SearchAdapter adapter;
    private List<CityEntity> cities;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Holds only the latest query sent before the list arrived, already lowercased.
     */
    private String pendingQuery;
    private ItemClickedCallback callback;

    public interface ItemClickedCallback {
        void onItemClicked(String classId);
    }

    public void setItemClickedCallback(ItemClickedCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city, container, false);
        emptyView = (TextView) view.findViewById(R.id.tv_no_result);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy);
        return view;
    }

    /**
     * Needs onCreateView to have run, since recyclerView is used directly. The list field is set
     * before the adapter is created because the adapter's constructor copies it.
     */
    public void setCities(List<CityEntity> cities) {
        this.cities = cities;
        adapter = new SearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        if (pendingQuery != null) {
            adapter.getFilter().filter(pendingQuery);
        }
    }

    public void filterCities(String constraint) {
        if (cities == null) {
            // 控件还没加载好
            pendingQuery = constraint.toLowerCase();
        } else {
            // Once the list is present, an empty query is not filtered, so the last results stay
            // in items.
            if (!TextUtils.isEmpty(constraint)) {
                adapter.getFilter().filter(constraint.toLowerCase());
            }
        }
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> implements Filterable {
        private List<CityEntity> items = new ArrayList<>();

        public SearchAdapter() {
            items.clear();
            items.addAll(cities);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final VH holder = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.item_city, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // The position is checked against items because a filter pass can change the
                    // list between binding and the tap.
                    if (callback != null&& position != RecyclerView.NO_POSITION && (items != null && items.size() > position) && items.get(position) != null){
                        callback.onItemClicked(items.get(position).classId);
                    }
                }
            });
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.nameView.setText(items.get(position).getName());
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<CityEntity> filterList = new ArrayList<>();
                    for (CityEntity sampleModel : cities) {
                        // A city matches if its pinyin starts with the query or its name contains
                        // it. For example, pinyin "abc" matches "ab" but not "bc", while the name
                        // test matches anywhere. The caller lowercases the query, so names are
                        // compared against the lowercased text.
                        if (sampleModel.getPinyin().startsWith(constraint.toString()) || sampleModel.getName().contains(constraint)) {
                            filterList.add(sampleModel);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.count = filterList.size();
                    results.values = filterList;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    ArrayList<CityEntity> filterList = (ArrayList<CityEntity>) results.values;
                    // Runs on the main thread, so items is replaced here rather than in
                    // performFiltering, which runs on a worker thread.
                    items.clear();
                    items.addAll(filterList);
                    // INVISIBLE keeps the empty label's space in the layout when results exist.
                    if (results.count == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        class VH extends RecyclerView.ViewHolder {
            private TextView nameView;
            public VH(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);

            }

        }
    }

}

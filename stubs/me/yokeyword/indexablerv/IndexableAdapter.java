// Stand-in for IndexableRecyclerView 1.x's IndexableAdapter: the app's items plus how to build and
// bind title rows and item rows; IndexableLayout does the indexing and shows them.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    private final List<T> datas = new ArrayList<>();
    private IndexCallback<T> pendingCallback;
    private IndexableLayout layout;
    OnItemTitleClickListener titleClickListener;
    OnItemContentClickListener<T> contentClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    /** Replaces the items; the callback gets the indexed rows once indexing is done. */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas.clear();
        if (datas != null) this.datas.addAll(datas);
        this.pendingCallback = callback;
        // Here indexing and the callback both run synchronously inside this call, while the
        // library indexes on a worker thread and delivers the rows later.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return datas;
    }

    /** Re-indexes the current items. */
    public void notifyDataSetChanged() {
        if (layout != null) layout.onDataChanged(this);
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    void attach(IndexableLayout layout) {
        this.layout = layout;
    }

    void indexed(List<EntityWrapper<T>> rows) {
        IndexCallback<T> callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) callback.onFinished(rows);
    }

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}

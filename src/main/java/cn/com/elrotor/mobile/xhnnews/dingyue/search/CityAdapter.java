/*
 * Supplies the indexed list in the search activity with two kinds of rows: letter-index headers
 * filled from the index title string, and content rows showing each CityEntity's name. The
 * IndexableAdapter base decides which rows are headers and calls the matching create and bind
 * methods, while this class only inflates the layouts and sets the text.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CityAdapter extends IndexableAdapter<CityEntity> {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public CityAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_index_city,parent,false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city,parent,false);
        return new ContentVH(view);
    }

    /**
     * The cast holds because title rows are always created by onCreateTitleViewHolder as IndexVH.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((IndexVH)holder).indexText.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
        ((ContentVH)holder).nameText.setText(entity.getName());
    }

    private class ContentVH extends RecyclerView.ViewHolder{
        TextView nameText;

        public ContentVH(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private class IndexVH extends RecyclerView.ViewHolder{
        TextView indexText;

        public IndexVH(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }
}

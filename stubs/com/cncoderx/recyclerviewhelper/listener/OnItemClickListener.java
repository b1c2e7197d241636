// Stand-in for cncoderx RecyclerViewHelper's OnItemClickListener: a tap on a list item, with its
// position in the app's own adapter (header views not counted) and that adapter's item id.
package com.cncoderx.recyclerviewhelper.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, long id);
}

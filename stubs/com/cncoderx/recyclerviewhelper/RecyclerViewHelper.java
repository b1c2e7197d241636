// Stand-in for cncoderx RecyclerViewHelper's static helper: gives a RecyclerView ListView-like
// header and footer views (the app's adapter is wrapped, headers come first, footers last) and item
// clicks.
package com.cncoderx.recyclerviewhelper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.cncoderx.recyclerviewhelper.listener.OnItemClickListener;

public class RecyclerViewHelper {

    private static final Map<RecyclerView, HeaderAdapter> WRAPPERS = new WeakHashMap<>();

    private RecyclerViewHelper() {
    }

    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        HeaderAdapter wrapper = wrapperOf(recyclerView);
        wrapper.setInner(adapter);
        if (recyclerView.getAdapter() != wrapper) recyclerView.setAdapter(wrapper);
    }

    public static void addHeaderView(RecyclerView recyclerView, View view) {
        addHeaderView(recyclerView, view, true);
    }

    /** isFullSpan: whether the header takes a whole row in grid and staggered layouts. */
    public static void addHeaderView(RecyclerView recyclerView, View view, boolean isFullSpan) {
        attach(recyclerView).addHeader(view, isFullSpan);
    }

    public static void removeHeaderView(RecyclerView recyclerView, View view) {
        HeaderAdapter wrapper = WRAPPERS.get(recyclerView);
        if (wrapper != null) wrapper.removeHeader(view);
    }

    public static void addFooterView(RecyclerView recyclerView, View view) {
        attach(recyclerView).addFooter(view, true);
    }

    public static void setOnItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
        HeaderAdapter wrapper = attach(recyclerView);
        wrapper.clickListener = listener;
        if (!wrapper.touchListenerAdded) {
            wrapper.touchListenerAdded = true;
            recyclerView.addOnItemTouchListener(new ClickDetector(recyclerView, wrapper));
        }
    }

    private static HeaderAdapter wrapperOf(RecyclerView recyclerView) {
        HeaderAdapter wrapper = WRAPPERS.get(recyclerView);
        if (wrapper == null) {
            wrapper = new HeaderAdapter();
            WRAPPERS.put(recyclerView, wrapper);
        }
        return wrapper;
    }

    /** Puts the wrapper on the view, adopting an adapter the app set directly. */
    private static HeaderAdapter attach(RecyclerView recyclerView) {
        HeaderAdapter wrapper = wrapperOf(recyclerView);
        RecyclerView.Adapter current = recyclerView.getAdapter();
        if (current != wrapper) {
            if (current != null) wrapper.setInner(current);
            recyclerView.setAdapter(wrapper);
        }
        return wrapper;
    }

    private static final class Header {
        final View view;
        final int viewType;
        final boolean fullSpan;

        Header(View view, int viewType, boolean fullSpan) {
            this.view = view;
            this.viewType = viewType;
            this.fullSpan = fullSpan;
        }
    }

    private static final class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER_TYPE_BASE = -0x40000000;
        private static int nextHeaderType = HEADER_TYPE_BASE;

        private final List<Header> headers = new ArrayList<>();
        private final List<Header> footers = new ArrayList<>();
        private RecyclerView.Adapter inner;
        OnItemClickListener clickListener;
        boolean touchListenerAdded;

        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers.size() + i, toPosition + headers.size() + i);
                }
            }
        };

        @SuppressWarnings("unchecked")
        void setInner(RecyclerView.Adapter adapter) {
            if (adapter == inner || adapter == this) return;
            if (inner != null) inner.unregisterAdapterDataObserver(observer);
            inner = adapter;
            if (inner != null) inner.registerAdapterDataObserver(observer);
            notifyDataSetChanged();
        }

        void addHeader(View view, boolean fullSpan) {
            for (Header h : headers) {
                if (h.view == view) return;
            }
            headers.add(new Header(view, nextHeaderType++, fullSpan));
            notifyItemInserted(headers.size() - 1);
        }

        void removeHeader(View view) {
            for (int i = 0; i < headers.size(); i++) {
                if (headers.get(i).view == view) {
                    headers.remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }

        void addFooter(View view, boolean fullSpan) {
            for (Header f : footers) {
                if (f.view == view) return;
            }
            footers.add(new Header(view, nextHeaderType++, fullSpan));
            notifyItemInserted(getItemCount() - 1);
        }

        int headerCount() {
            return headers.size();
        }

        int innerCount() {
            return inner != null ? inner.getItemCount() : 0;
        }

        private Header headerOfType(int viewType) {
            for (Header h : headers) {
                if (h.viewType == viewType) return h;
            }
            for (Header f : footers) {
                if (f.viewType == viewType) return f;
            }
            return null;
        }

        /** The footer at this list position, or null when the position is a header or an item. */
        private Header footerAt(int position) {
            int index = position - headers.size() - innerCount();
            return index >= 0 && index < footers.size() ? footers.get(index) : null;
        }

        boolean isFullSpanHeader(int position) {
            return position >= 0 && position < headers.size() && headers.get(position).fullSpan;
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return headers.get(position).viewType;
            Header footer = footerAt(position);
            if (footer != null) return footer.viewType;
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public long getItemId(int position) {
            if (position < headers.size() || footerAt(position) != null) return RecyclerView.NO_ID;
            return inner.getItemId(position - headers.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (headerOfType(viewType) != null) {
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HeaderHolder(box, viewType);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                Header header = headerOfType(((HeaderHolder) holder).headerType);
                FrameLayout box = (FrameLayout) holder.itemView;
                if (header != null && header.view.getParent() != box) {
                    if (header.view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) header.view.getParent()).removeView(header.view);
                    }
                    box.removeAllViews();
                    ViewGroup.LayoutParams lp = header.view.getLayoutParams();
                    int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                    box.addView(header.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                return;
            }
            inner.onBindViewHolder(holder, position - headers.size());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof HeaderHolder) && inner != null) inner.onViewRecycled(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof HeaderHolder) {
                Header header = headerOfType(((HeaderHolder) holder).headerType);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (header != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(header.fullSpan);
                }
            } else if (inner != null) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof HeaderHolder) && inner != null) inner.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position < headers.size()) {
                            return isFullSpanHeader(position) ? grid.getSpanCount() : 1;
                        }
                        Header footer = footerAt(position);
                        if (footer != null) {
                            return footer.fullSpan ? grid.getSpanCount() : 1;
                        }
                        return old != null ? old.getSpanSize(position - headers.size()) : 1;
                    }
                });
            }
            if (inner != null) inner.onAttachedToRecyclerView(recyclerView);
        }
    }

    private static final class HeaderHolder extends RecyclerView.ViewHolder {
        final int headerType;

        HeaderHolder(View itemView, int headerType) {
            super(itemView);
            this.headerType = headerType;
        }
    }

    /** Turns a tap on an item (not a header) into OnItemClickListener.onItemClick. */
    private static final class ClickDetector extends RecyclerView.SimpleOnItemTouchListener {
        private final GestureDetector detector;

        ClickDetector(final RecyclerView recyclerView, final HeaderAdapter wrapper) {
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child == null || wrapper.clickListener == null) return false;
                    int position = recyclerView.getChildAdapterPosition(child) - wrapper.headerCount();
                    if (position < 0 || position >= wrapper.innerCount()) return false;
                    wrapper.clickListener.onItemClick(recyclerView, child, position,
                            wrapper.getItemId(position + wrapper.headerCount()));
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            detector.onTouchEvent(e);
            return false;
        }
    }
}

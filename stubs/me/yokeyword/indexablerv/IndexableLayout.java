// Stand-in for IndexableRecyclerView 1.x's IndexableLayout: groups the adapter's items under
// pinyin initials (A-Z, then #) in a RecyclerView, with a letter bar on the right that jumps to a
// letter and, with setOverlayStyle_Center, shows the touched letter in the middle.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class IndexableLayout extends FrameLayout {

    /** Items in a letter group are ordered by their first character's pinyin only. */
    public static final int MODE_FAST = 0;
    /** Items in a letter group are ordered by their whole pinyin. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Items in a letter group keep the order they were given in. */
    public static final int MODE_NONE = 2;

    private static final String OTHER_INDEX = "#";

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView centerOverlay;
    private final RowAdapter rowAdapter = new RowAdapter();
    private IndexableAdapter<? extends IndexableEntity> adapter;
    private int compareMode = MODE_FAST;
    private boolean centerOverlayEnabled;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, this layout builds no title pinned at the top of the list, so title rows
     * simply scroll away with their items.
     */
    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rowAdapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        centerOverlay = new TextView(context);
        centerOverlay.setGravity(Gravity.CENTER);
        centerOverlay.setTextColor(Color.WHITE);
        centerOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        GradientDrawable overlayBg = new GradientDrawable();
        overlayBg.setColor(0xAA000000);
        overlayBg.setCornerRadius(dp(8));
        centerOverlay.setBackground(overlayBg);
        centerOverlay.setVisibility(GONE);
        addView(centerOverlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Title rows take a whole row when the manager is a grid. */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return rowAdapter.getItemViewType(position) == EntityWrapper.TYPE_TITLE ? grid.getSpanCount() : 1;
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null && this.adapter != adapter) this.adapter.attach(null);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
            onDataChanged(adapter);
        } else {
            rowAdapter.setRows(new ArrayList<EntityWrapper<?>>());
        }
    }

    public void setCompareMode(int mode) {
        this.compareMode = mode;
        if (adapter != null) onDataChanged(adapter);
    }

    /** Shows the letter being touched on the index bar in a box in the middle of the list. */
    public void setOverlayStyle_Center() {
        centerOverlayEnabled = true;
    }

    <T extends IndexableEntity> void onDataChanged(IndexableAdapter<T> source) {
        if (source != adapter) return;
        List<EntityWrapper<T>> rows = index(source.getItems());
        rowAdapter.setRows(new ArrayList<EntityWrapper<?>>(rows));
        List<String> letters = new ArrayList<>();
        for (EntityWrapper<T> row : rows) {
            if (row.isTitle()) letters.add(row.getIndexTitle());
        }
        indexBar.setLetters(letters);
        source.indexed(rows);
    }

    /** Builds the rows: for each letter present, its title row followed by its items. */
    private <T extends IndexableEntity> List<EntityWrapper<T>> index(List<T> items) {
        TreeMap<String, List<EntityWrapper<T>>> groups = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a.equals(b)) return 0;
                if (OTHER_INDEX.equals(a)) return 1;
                if (OTHER_INDEX.equals(b)) return -1;
                return a.compareTo(b);
            }
        });
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item == null) continue;
            String field = item.getFieldIndexBy();
            String name = field == null ? "" : field.trim();
            item.setFieldIndexBy(name);
            String pinyin = Pinyin.toPinyin(name, "").toLowerCase(Locale.ROOT);
            item.setFieldPinyinIndexBy(pinyin);
            char first = pinyin.isEmpty() ? ' ' : Character.toUpperCase(pinyin.charAt(0));
            String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_INDEX;
            List<EntityWrapper<T>> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(letter, group);
            }
            group.add(new EntityWrapper<>(letter, pinyin, item, i, EntityWrapper.TYPE_CONTENT));
        }
        List<EntityWrapper<T>> rows = new ArrayList<>();
        for (String letter : groups.keySet()) {
            List<EntityWrapper<T>> group = groups.get(letter);
            if (compareMode == MODE_ALL_LETTERS) {
                Collections.sort(group, new Comparator<EntityWrapper<T>>() {
                    @Override
                    public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                        return a.getPinyin().compareTo(b.getPinyin());
                    }
                });
            } else if (compareMode == MODE_FAST) {
                Collections.sort(group, new Comparator<EntityWrapper<T>>() {
                    @Override
                    public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                        return firstSyllable(a).compareTo(firstSyllable(b));
                    }
                });
            }
            rows.add(new EntityWrapper<T>(letter, null, null, -1, EntityWrapper.TYPE_TITLE));
            rows.addAll(group);
        }
        return rows;
    }

    private static String firstSyllable(EntityWrapper<?> row) {
        IndexableEntity entity = (IndexableEntity) row.getData();
        String name = entity.getFieldIndexBy();
        if (name == null || name.isEmpty()) return "";
        return Pinyin.toPinyin(name.charAt(0)).toLowerCase(Locale.ROOT);
    }

    private void scrollToLetter(String letter) {
        int position = rowAdapter.titlePosition(letter);
        if (position < 0) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else if (manager != null) {
            manager.scrollToPosition(position);
        }
    }

    private void showOverlay(String letter) {
        if (!centerOverlayEnabled) return;
        if (letter == null) {
            centerOverlay.setVisibility(GONE);
        } else {
            centerOverlay.setText(letter);
            centerOverlay.setVisibility(VISIBLE);
        }
    }

    /** Shows the rows, asking the app's adapter to build and bind them. */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<EntityWrapper<?>> rows = new ArrayList<>();

        void setRows(List<EntityWrapper<?>> rows) {
            this.rows = rows;
            notifyDataSetChanged();
        }

        int titlePosition(String letter) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).isTitle() && rows.get(i).getIndexTitle().equals(letter)) return i;
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getItemType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = viewType == EntityWrapper.TYPE_TITLE
                    ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(v, holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EntityWrapper<?> row = rows.get(position);
            IndexableAdapter raw = adapter;
            if (row.isTitle()) {
                raw.onBindTitleViewHolder(holder, row.getIndexTitle());
            } else {
                raw.onBindContentViewHolder(holder, (IndexableEntity) row.getData());
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void onRowClick(View v, int position) {
            if (position < 0 || position >= rows.size() || adapter == null) return;
            EntityWrapper<?> row = rows.get(position);
            if (row.isTitle()) {
                if (adapter.titleClickListener != null) {
                    adapter.titleClickListener.onItemClick(v, position, row.getIndexTitle());
                }
            } else if (adapter.contentClickListener != null) {
                IndexableAdapter.OnItemContentClickListener listener = adapter.contentClickListener;
                listener.onItemClick(v, row.getOriginalPosition(), position, row.getData());
            }
        }
    }

    /** The letter column: touching or dragging over a letter jumps the list to it. */
    private class IndexBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int letterHeight;
        private List<String> letters = new ArrayList<>();
        private int selected = -1;

        IndexBar(Context context) {
            super(context);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
            letterHeight = dp(18);
        }

        void setLetters(List<String> letters) {
            this.letters = letters;
            selected = -1;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = letters.size() * letterHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(resolveSize(dp(24), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = getWidth() / 2f;
            for (int i = 0; i < letters.size(); i++) {
                paint.setColor(i == selected ? 0xFF3F51B5 : 0xFF666666);
                float baseline = getPaddingTop() + i * letterHeight + letterHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(letters.get(i), x, baseline, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) return false;
            int index = (int) ((event.getY() - getPaddingTop()) / letterHeight);
            index = Math.max(0, Math.min(index, letters.size() - 1));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (index != selected) {
                        selected = index;
                        scrollToLetter(letters.get(index));
                        invalidate();
                    }
                    showOverlay(letters.get(index));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    showOverlay(null);
                    selected = -1;
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }
    }
}

// Stand-in for IndexableRecyclerView 1.x's EntityWrapper: one row of the indexed list, either an
// index-letter title or an item together with its letter, pinyin and place in the caller's list.
package me.yokeyword.indexablerv;

public class EntityWrapper<T> {
    public static final int TYPE_TITLE = Integer.MAX_VALUE;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private final String index;
    private final String pinyin;
    private final T data;
    private final int originalPosition;
    private final int itemType;

    EntityWrapper(String index, String pinyin, T data, int originalPosition, int itemType) {
        this.index = index;
        this.pinyin = pinyin;
        this.data = data;
        this.originalPosition = originalPosition;
        this.itemType = itemType;
    }

    /** The index letter ("A".."Z" or "#"). */
    public String getIndex() {
        return index;
    }

    /** The text shown on a title row: the index letter. */
    public String getIndexTitle() {
        return index;
    }

    public String getPinyin() {
        return pinyin;
    }

    public T getData() {
        return data;
    }

    /** Position in the list given to setDatas, or -1 for a title row. */
    public int getOriginalPosition() {
        return originalPosition;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isTitle() {
        return itemType == TYPE_TITLE;
    }

    public boolean isContent() {
        return itemType == TYPE_CONTENT;
    }
}

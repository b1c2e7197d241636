// Stand-in for IndexableRecyclerView 1.x's IndexableEntity: an item indexed by one text field,
// which receives the pinyin the index was built from.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}

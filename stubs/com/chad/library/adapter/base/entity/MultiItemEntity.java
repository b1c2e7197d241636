/*
 * Replacement for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (the 2.x library is served by
 * no registry here): an item that names its own view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

/*
 * Generic page holder whose item list starts empty, so a page without items can still be iterated.
 */
package cn.com.elrotor.mobile.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" part of a list response: the page's items.
 */
public class BaseListBean<T> {
    public List<T> list = new ArrayList<>();
}

/*
 * Holds the vertical start and end of a pager region inside an H5 page, in page units that the
 * fragment multiplies by screen density. Left and top are set only through their setters.
 */
package cn.com.elrotor.mobile.xhnnews.guiyang;

/**
 * H5页面中，ViewPage的描述属性
 */
public class PagerDesc {
    private int start; //指示开始高度
    private int left;
    private int top;
    private int end; //指示结束高度

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Only start and end are stored, so getLeft and getTop return 0 until their setters are
     * called.
     */
    public PagerDesc(int start, int leftPad, int top, int end) {
        this.start = start;
        this.end = end;
    }
}

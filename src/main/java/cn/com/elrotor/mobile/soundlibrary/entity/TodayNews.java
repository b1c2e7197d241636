/*
 * Plain holder for one news item's ID, title, content and picture string, each reachable both as a
 * public field and through a getter/setter pair that only reads or assigns it.
 */
package cn.com.elrotor.mobile.soundlibrary.entity;

import cn.com.elrotor.mobile.base.util.NotProguard;

@NotProguard
public class TodayNews {
    public String ID;
    public String Title;
    public String Content;
    public String pic;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}

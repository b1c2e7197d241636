/*
 * Models the local channels answer as a list of cities, each holding its own list of channels, on
 * top of the status fields of BaseBean. Channel has value equality so that channel lists can be
 * compared.
 */
package cn.com.elrotor.mobile.local.api.beans;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of action=get_local_channels: the cities of the local tab, each with its channels.
 */
@NotProguard
public class LocalChannelsBean extends BaseBean {
    /**
     * Starts as an empty list, so a bean built by the failure constructor has an empty city list
     * rather than a null one.
     */
    public List<City> data = new ArrayList<>();

    /**
     * Carries only the status of a failed request; the city list stays empty.
     */
    public LocalChannelsBean(BaseBean bean) {
        super(bean);
    }

    /**
     * A city column: its id and name, the icon shown in the city picker, and its channels.
     */
    @NotProguard
    public static class City {
        public String classid = "";
        public String title = "";
        public String image = "";
        public List<Channel> data = new ArrayList<>();
    }

    /**
     * A channel of a city; each becomes a news list tab.
     */
    @NotProguard
    public static class Channel {
        public String classid = "";
        public String title = "";
        public String lbo = "";

        /**
         * Same id, name and carousel setting: a channel the server renamed or changed counts as a
         * new one, so the user's saved order picks the change up.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Channel)) {
                return false;
            }
            Channel that = (Channel) o;
            return same(classid, that.classid) && same(title, that.title) && same(lbo, that.lbo);
        }

        @Override
        public int hashCode() {
            // Hashes the classid alone, which fits equals: equal channels share a classid, so they
            // hash alike, and a null classid hashes to 0.
            return classid == null ? 0 : classid.hashCode();
        }

        private static boolean same(String a, String b) {
            // Null-aware comparison: two nulls match, and null against any value does not.
            return a == null ? b == null : a.equals(b);
        }
    }
}

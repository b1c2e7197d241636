/*
 * Status fields shared by every response bean; the copying constructor lets a data bean report a
 * failure that carries only these fields.
 */
package cn.com.elrotor.mobile.network;

import java.io.Serializable;

/**
 * The status part that every server response carries: statecode (1 for success, 0 for failure),
 * the server's ErrorID and its message. Response beans extend it with their data.
 */
public class BaseBean implements Serializable {
    public int statecode;
    public int ErrorID;
    public String message;

    public BaseBean(int statecode, int ErrorID, String message) {
        this.statecode = statecode;
        this.ErrorID = ErrorID;
        this.message = message;
    }

    /**
     * Copies the status of another bean.
     */
    public BaseBean(BaseBean bean) {
        // Reads the other bean's fields directly, so a null bean throws NullPointerException.
        this(bean.statecode, bean.ErrorID, bean.message);
    }
}

/*
 * Serializable item data holding a navigation router and a boolean flag, with Lombok accessors.
 */
package cn.com.elrotor.mobile.base.customview;

import cn.com.elrotor.mobile.base.router.BaseRouter;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseViewModel implements Serializable {
    public BaseRouter router;
    public boolean isShouCang=false;
}

/*
 * A persisted column entry with type_id as primary key, a name in ClassCN and a sort value orders
 * that defaults to 99. equals compares name and id only, while equalsWithOrder also requires the
 * same orders value.
 */
package cn.com.elrotor.mobile.zhengwu.db.table;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

@NotProguard
public class ZhengwuOpenColumn implements Serializable {

	private static final long serialVersionUID = 5854697860793117923L;
	@DatabaseField(id = true)
	private int type_id;
	@DatabaseField
	private String ClassCN="";
	@DatabaseField
	private int orders=99;


	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getClassCN() {
		return ClassCN;
	}

	public void setClassCN(String classCN) {
		ClassCN = classCN;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}
	/**
	 * This overloads rather than overrides Object.equals, so it runs only when the argument's
	 * static type is ZhengwuOpenColumn.
	 */
	public boolean equals(ZhengwuOpenColumn item) {
		return this.ClassCN.equals(item.ClassCN) &&this.type_id==item.type_id;
	}

	public boolean equalsWithOrder(ZhengwuOpenColumn item) {
		return this.ClassCN.equals(item.ClassCN) &&this.type_id==item.type_id && this.orders == item.orders;
	}
}

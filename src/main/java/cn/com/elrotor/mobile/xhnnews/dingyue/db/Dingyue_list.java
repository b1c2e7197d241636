/*
 * Persisted channel row, keyed by classid, that ORMLite stores and DingyueListModel merges with
 * the server list, queries and rewrites. isSameAs compares the server-supplied fields, while
 * noLogin, dingyue_orders and isNew hold local state that the merge carries over. The second group
 * of getters exposes the same fields under the names the channel screens use, and
 * getSubscribed/setSubscribed fold flag and noLogin into one on/off value.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅列表实体类
 * 
 */
public class Dingyue_list implements Serializable {

	private static final long serialVersionUID = 5854697860793117923L;

	/**
	 * ORMLite id column: queryForId, update and delete address a row by this value; it stays -1
	 * only until setClassid runs.
	 */
	@DatabaseField(id=true)
	private int			classid			= -1;
	@DatabaseField
	private String		title			= "";
	
	/**未登录用户是否能看到*/
	@DatabaseField
	private int			noLogin			= 0;
	@DatabaseField
	private int			defult			= 0;
	/**订阅排序，默认为99*/
	@DatabaseField
	private int			dingyue_orders	= 99;
	/**
	 * Server order; queryDingyueListByType and queryDingyueParents sort by it, while the visible
	 * list sorts by dingyue_orders.
	 */
	@DatabaseField
	private int			orders			= 99;
	@DatabaseField
	private int			flag			= 0;
	@DatabaseField
	private String	lbo				= "";
	@DatabaseField
	private int			isNew			= 0;
	@DatabaseField
	private String		type			= "";
	@DatabaseField
	private int			isArea			= 0;
	@DatabaseField
	private String		Image			= "";
	@DatabaseField
	private String		parent_title	= "";
	/**1: the column was put in the city slot as the located city's column*/
	@DatabaseField
	private int			kind			= 0;

	private List<Dingyue_list> children;
	
	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDefult() {
		return defult;
	}

	public void setDefult(int defult) {
		this.defult = defult;
	}

	public int getDingyueOrders() {
		return dingyue_orders;
	}

	public void setDingyueOrders(int dingyue_orders) {
		this.dingyue_orders = dingyue_orders;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getLbo() {
		return lbo;
	}

	public void setLbo(String lbo) {
		this.lbo = lbo;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIsArea() {
		return isArea;
	}

	public void setIsArea(int isArea) {
		this.isArea = isArea;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public int getNoLogin() {
		return noLogin;
	}

	public void setNoLogin(int noLogin) {
		this.noLogin = noLogin;
	}

	public String getParentTitle() {
		return parent_title;
	}

	public void setParentTitle(String parent_title) {
		this.parent_title = parent_title;
	}

	public List<Dingyue_list> getChildren() {
		return children;
	}

	public void setChildren(List<Dingyue_list> children) {
		this.children = children;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	// The names the channel screens use for the fields above.
	public int getClassId() {
		return classid;
	}

	public String getName() {
		return title;
	}

	public String getColumnType() {
		return type;
	}

	/** The city column's icon. */
	public String getLetter() {
		return Image;
	}

	public int getIsLocal() {
		return isArea;
	}

	/** 1 when the channel is in "my channels": subscribed (flag 1) or shown by default (noLogin 1). */
	public int getSubscribed() {
		// Example: flag 0 with noLogin 1 gives 1, and flag 0 with noLogin 0 gives 0; any flag
		// other than 1 counts as unsubscribed unless noLogin is 1.
		return flag == 1 || noLogin == 1 ? 1 : 0;
	}

	/**
	 * Passing 0 clears both flag and noLogin, so getSubscribed then returns 0; passing 1 sets only
	 * flag and leaves noLogin as it was.
	 */
	public void setSubscribed(int subscribed) {
		flag = subscribed;
		if (subscribed == 0) {
			noLogin = 0;
		}
	}

	/**
	 * Compares only the server-supplied fields; classid, noLogin, dingyue_orders, isNew and kind
	 * are left out, so a row that differs only in local state counts as the same. A null Image
	 * matches only a null Image.
	 */
	public boolean isSameAs(Dingyue_list d) {
		return this.title.equals(d.title) && this.flag == d.flag && this.defult == d.defult && this.type.equals(d.type) && this.lbo.equals(d.lbo) && (this.Image != null && this.Image.equals(d.Image) || this.Image == null && this.Image == d.Image) && this.parent_title.equals(d.parent_title) && this.orders == d.orders && this.isArea == d.isArea;
	}
}

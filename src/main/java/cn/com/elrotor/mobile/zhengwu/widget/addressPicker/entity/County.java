/*
 * A leaf area node that adds only a code to MyAreaTree.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity;

public class County extends MyAreaTree {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}

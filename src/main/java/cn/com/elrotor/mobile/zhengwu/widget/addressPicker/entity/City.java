/*
 * An area node with a code and its own County list, kept separate from the generic children list
 * it inherits from MyAreaTree.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends MyAreaTree {

	private String code;
	private List<County> counties = new ArrayList<>();
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public List<County> getCounties() {
		return counties;
	}
	
	public void setCounties(List<County> counties) {
		this.counties = counties;
	}

}

/*
 * An area node that holds its City list separately from the inherited children list.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends MyAreaTree {

	private List<City> cities = new ArrayList<>();

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

}

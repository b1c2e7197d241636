/*
 * A Serializable base whose toString prints one "name=value" line per field found by reflection.
 * It lists every field declared on the runtime class, then the public and protected fields of each
 * superclass up to Object. A field whose read throws IllegalAccessException is logged through
 * LogUtils and left out of the text.
 */
package cn.com.elrotor.mobile.zhengwu.widget.addressPicker.entity;

import cn.com.elrotor.mobile.zhengwu.widget.addressPicker.util.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaBean implements Serializable {
	private static final long serialVersionUID = -6111323241670458039L;

	@Override
	public String toString() {
		List<Field> fields = new ArrayList<Field>();
		Class<?> tempClass = this.getClass();
		fields.addAll(Arrays.asList(tempClass.getDeclaredFields()));
		
		while (tempClass != Object.class) { 
			tempClass = tempClass.getSuperclass();
			for(Field field : tempClass.getDeclaredFields()){
				int mod = field.getModifiers();  
		        if(Modifier.isPublic(mod) || Modifier.isProtected(mod)){  
		        	fields.add(field);
		        }  
			}
		}
		StringBuilder sb = new StringBuilder();
		for(Field field : fields.toArray(new Field[fields.size()])){
			String fieldName = field.getName();
			Object value;
			try {
				value = field.get(this);
				sb.append(fieldName).append("=").append(value).append("\n");
			} catch (IllegalAccessException e) {
				LogUtils.error(e);
			}
		}
		return sb.toString();
	}

}

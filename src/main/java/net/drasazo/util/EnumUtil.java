/*
 * Reflective helpers for enum classes. One maps each constant's toString to a named property read
 * through BeanUtil; the other finds a constant by its name. Both throw a RuntimeException for a
 * null or non-enum class.
 */
package net.drasazo.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** 
 * 枚举工具
 */
public class EnumUtil {

	/**
	 * 以枚举常量的 toString() 作为 Key，valueColumn 字段的值作为 Value，生成Map对象
	 * @param <E>
	 * @param enumClass
	 * @param valueColumn
	 * @return
	 */
	public static <E extends Enum<E>> Map<String, Object> listAsOptions(Class<E> enumClass, String valueColumn){
		if(enumClass == null || !enumClass.isEnum()){
			throw new RuntimeException("非枚举类，无法使用该方法");
		}
		E[] all = enumClass.getEnumConstants();
		
		if(all.length > 0){
			Map<String, Object> map = new HashMap<String, Object>();
			for(E e: all){
				map.put(e.toString(), BeanUtil.getValue(valueColumn,e));
			}
			return map;
		}
		
		// An enum with no constants gives the shared immutable empty map, so callers must not add
		// to it.
		return Collections.emptyMap();
	}
	
	public static <E> E getValueByName(Class<E> enumClass, String name){
		if(enumClass == null || !enumClass.isEnum()){
			throw new RuntimeException("非枚举类，无法使用该方法");
		}
		try {
			// The enum's static valueOf is called reflectively. An unknown name such as "X" makes
			// it throw; the exception is printed and null is returned.
			return (E)enumClass.getMethod("valueOf", String.class).invoke(enumClass, name);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
	}
}

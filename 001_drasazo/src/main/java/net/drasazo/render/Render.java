package net.drasazo.render;

import java.util.HashMap;

/**
 * Render是Action执行后可以自行选择不同类型的Render，每一种类型的Render都可以进行相对应的渲染操作 所有的Render的数据都封装在内部的一个HashMap中，每一个渲染器都有一组对应的 健值对数据
 */
public abstract class Render {

	/**
	 * Each render instance keeps its own map. The keys are the constant names its subclass reads.
	 */
	private HashMap<String, Object> datas = new HashMap<String, Object>();

	/**
	 * 渲染，由各个具体的渲染器来定制渲染方式
	 */
	public abstract void render();

	/**
	 * 设置键对应的值
	 * 
	 * @param name 数据名称
	 * @param object 数据值
	 * 
	 * @return 这是一个链式操作
	 */
	public Render setAttr(String name, Object object) {
		datas.put(name, object);
		return this;
	}

	/**
	 * 获取键对应的值
	 * 
	 * @param name 键的名称
	 * 
	 * @return 对应的值
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttr(String name) {
		// The cast is unchecked. A wrong type fails as ClassCastException where the caller assigns
		// the result. An absent key gives null.
		return (T) datas.get(name);
	}
}

/*
 * Holds the ORM listeners in a list. getListener returns the first listener whose isListen accepts
 * the class, or null if none does. The list can be replaced whole, filled from Spring beans, or
 * filled by instantiating class names.
 */
package net.drasazo.db.orm.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class OrmListenerKeeper {
	private List<OrmListener> listeners=new ArrayList<>();

	public List<OrmListener> getListeners() {
		return listeners;
	}

	public void setListeners(List<OrmListener> listeners) {
		this.listeners = listeners;
	}
	
	public OrmListener getListener(Class clazz){
		for (OrmListener listener:listeners){
			if(listener.isListen(clazz)){
				return listener;
			}
		}
		return null;
	}
	
	/**
	 * Appends in the map's iteration order, which then decides precedence in getListener.
	 */
	public void loadListeners(Map<String, OrmListener> listenerMap) {
		listeners.addAll(listenerMap.values());
	}

	public void loadListeners(List<String> paths){
		try {
			for (String path : paths) {
				Class clazz = Class.forName(path);
				if (OrmListener.class.isAssignableFrom(clazz)) {
					// newInstance needs an accessible no-argument constructor. Classes that are
					// not listeners are skipped, and an exception stops the loop with the earlier
					// listeners kept.
					listeners.add((OrmListener) clazz.newInstance());
				}
			}

		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

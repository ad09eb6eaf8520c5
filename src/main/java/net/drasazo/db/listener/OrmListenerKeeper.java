/*
 * Holds an ordered list of listeners, filled by setListeners or by loading class names
 * reflectively, and hands out the one listener that claims a given class.
 */
package net.drasazo.db.listener;

import java.util.ArrayList;
import java.util.List;

public class OrmListenerKeeper {
	private List<OrmListener> listeners = new ArrayList<OrmListener>();

	public List<OrmListener> getListeners() {
		return listeners;
	}

	public void setListeners(List<OrmListener> listeners) {
		this.listeners = listeners;
	}

	/**
	 * Returns the first listener in list order whose isListen accepts the class, so earlier
	 * entries take precedence; null when none matches.
	 */
	public OrmListener getListener(Class clazz) {
		for (OrmListener listener : listeners) {
			if (listener.isListen(clazz)) {
				return listener;
			}
		}
		return null;
	}

	/**
	 * A named class that does not implement OrmListener is skipped. The try wraps the whole loop,
	 * so an exception on one path stops all remaining paths from loading. Each listener needs a
	 * no-argument constructor.
	 */
	public void loadListeners(List<String> paths) {
		try {
			for (String path : paths) {
				Class clazz = Class.forName(path);
				if(OrmListener.class.isAssignableFrom(clazz)){
					listeners.add((OrmListener) clazz.newInstance());
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}

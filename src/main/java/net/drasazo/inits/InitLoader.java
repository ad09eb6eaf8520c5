/*
 * Callback that InitLoadProcessor runs for each startup loader, in its sorted order, with the
 * ServletContext.
 */
package net.drasazo.inits;

import javax.servlet.ServletContext;

public interface InitLoader {
	
	public void load(ServletContext application);

}

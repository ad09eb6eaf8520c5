/*
 * ConfigScanner hands init classes to InitLoadProcessor after OrmContext.loadOrm(domains), so load
 * creates the loaded domains' tables and then sets appName on the servlet context.
 */
package net.drasazo.example.init;

import javax.servlet.ServletContext;

import net.drasazo.domains.DomainUtil;

/** Makes the domain's table at start. */
public class ExampleInit implements net.drasazo.inits.InitLoader {

	public void load(ServletContext application) {
		DomainUtil.generateAllSingleTable();
		application.setAttribute("appName", "drasazo example");
	}
}

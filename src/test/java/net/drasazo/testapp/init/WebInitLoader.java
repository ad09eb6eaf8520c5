package net.drasazo.testapp.init;

import javax.servlet.ServletContext;

import net.drasazo.inits.InitLoader;

/** Counts its runs and leaves a mark in the servlet context. */
public class WebInitLoader implements InitLoader {

	public static int loads;

	public void load(ServletContext application) {
		loads++;
		application.setAttribute("webInit", "loaded");
	}
}

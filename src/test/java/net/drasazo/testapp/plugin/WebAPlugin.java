package net.drasazo.testapp.plugin;

import java.util.ArrayList;
import java.util.List;

import net.drasazo.annotation.Priority;
import net.drasazo.plugins.Plugin;

/** Records start and stop; priority 2, so it starts after WebBPlugin. */
@Priority(2)
public class WebAPlugin implements Plugin {

	public static final List<String> EVENTS = new ArrayList<String>();

	public void start() {
		EVENTS.add("startA");
	}

	public void stop() {
		EVENTS.add("stopA");
	}
}

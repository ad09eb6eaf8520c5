/*
 * Records startB and stopB in WebAPlugin's shared EVENTS list; its priority of 1 puts it ahead of
 * WebAPlugin.
 */
package net.drasazo.testapp.plugin;

import net.drasazo.annotation.Priority;
import net.drasazo.plugins.Plugin;

@Priority(1)
public class WebBPlugin implements Plugin {

	public void start() {
		WebAPlugin.EVENTS.add("startB");
	}

	public void stop() {
		WebAPlugin.EVENTS.add("stopB");
	}
}

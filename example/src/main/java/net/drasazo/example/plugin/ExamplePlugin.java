/*
 * Plugin whose start and stop only print a line to standard output.
 */
package net.drasazo.example.plugin;

import net.drasazo.plugins.Plugin;

public class ExamplePlugin implements Plugin {

	public void start() {
		System.out.println("example plugin started");
	}

	public void stop() {
		System.out.println("example plugin stopped");
	}
}

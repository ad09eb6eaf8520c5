/*
 * Starts the application with boottest.config=off, which leaves BootConfig out, and checks that
 * the start throws and prints the scanner's message.
 */
package net.drasazo.boottest;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Without a Config bean the filter's scan stops the start.
 */
@ExtendWith(OutputCaptureExtension.class)
class BootNoConfigTest {

	@Test
	void startFailsWithTheScannersMessage(CapturedOutput output) {
		// server.port=0 picks a free port; close() is reached only if the start succeeds.
		assertThrows(Exception.class, () -> new SpringApplicationBuilder(BootTestApp.class)
				.properties("boottest.config=off", "server.port=0").run().close());
		// getAll covers both stdout and stderr.
		assertTrue(output.getAll().contains("can not find user config file"));
	}
}

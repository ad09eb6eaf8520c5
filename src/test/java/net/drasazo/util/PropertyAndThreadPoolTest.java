/*
 * Checks a PropertyUtil write-then-read round trip and a missing-file read, and checks that
 * ThreadPool runs submitted tasks. Each file goes into a temporary folder that JUnit makes for the
 * test.
 */
package net.drasazo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PropertyAndThreadPoolTest {

	@Test
	public void writesAndReadsBackAPropertiesFile(@TempDir Path dir) {
		String file = new File(dir.toFile(), "app.properties").getPath();
		Properties written = new Properties();
		written.setProperty("db.host", "localhost");
		written.setProperty("pool.size", "5");
		PropertyUtil.writeProperties(file, written, "settings");
		// Properties compares by contents, so this passes only if every key and value came back.
		assertEquals(written, PropertyUtil.readProperties(file));
		// A file that does not exist reads as an empty Properties, not an exception.
		assertTrue(PropertyUtil.readProperties(new File(dir.toFile(), "missing").getPath()).isEmpty());
	}

	@Test
	public void threadPoolRunsSubmittedWork() throws InterruptedException {
		ThreadPool pool = ThreadPool.getInstance(2);
		// getInstance() with no size returns the same pool that getInstance(2) gave.
		assertEquals(pool, ThreadPool.getInstance());
		CountDownLatch done = new CountDownLatch(5);
		AtomicInteger sum = new AtomicInteger();
		for (int i = 1; i <= 5; i++) {
			final int n = i;
			pool.execute(() -> {
				sum.addAndGet(n);
				done.countDown();
			});
		}
		// await returns false after 10 seconds, failing the test instead of letting it hang;
		// 1+2+3+4+5 = 15.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(15, sum.get());
	}
}

package net.drasazo.boottest;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * The Spring Boot host's test application; scanning net.drasazo takes in DrasazoFilterConfig.
 */
@SpringBootApplication(scanBasePackages = "net.drasazo")
public class BootTestApp {
}

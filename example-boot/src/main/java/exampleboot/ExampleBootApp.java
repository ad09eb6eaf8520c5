package exampleboot;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Spring Boot 上运行 drasazo 的示例: 扫描 net.drasazo.filter 即引入 DrasazoFilterConfig
 */
@SpringBootApplication(scanBasePackages = { "exampleboot", "net.drasazo.filter" })
public class ExampleBootApp {

	public static void main(String[] args) {
		SpringApplication.run(ExampleBootApp.class, args);
	}
}

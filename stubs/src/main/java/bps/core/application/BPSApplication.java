// BPS core stand-in: starts the platform with its modules' components and entities.
package bps.core.application;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;

@SpringBootApplication(scanBasePackages = "bps")
@EntityScan("bps")
public class BPSApplication {
    public static void main(String[] args) {
        SpringApplication.run(BPSApplication.class, args);
    }
}

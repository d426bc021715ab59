// BPS core stand-in: the platform, which creates the modules of the setting bps.modules and starts and closes them.
package bps.core.component;

import bps.core.module.Module;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class BPS {
    private final List<Module> modules = new ArrayList<>();

    public BPS(@Value("${bps.modules}") List<String> moduleClasses) throws ReflectiveOperationException {
        for (String moduleClass : moduleClasses) {
            modules.add((Module) Class.forName(moduleClass).getConstructor(BPS.class).newInstance(this));
        }
    }

    public List<Module> getModules() {
        return modules;
    }

    @EventListener(ApplicationReadyEvent.class)
    public void start() {
        modules.forEach(module -> {
            log.info("Module {} version {}, dependencies {}", module.getId(), module.getVersion(), module.getDependencies());
            module.onStart();
        });
    }

    @PreDestroy
    public void close() {
        modules.forEach(Module::onClose);
    }
}

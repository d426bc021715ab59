// BPS document module stand-in: fills FreeMarker templates of the classpath (templates/).
package bps.module.dgm.service;

import bps.core.util.BPException;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class TemplateProcessingService {
    private final Configuration configuration;

    /** The template filled with the model, as UTF-8 bytes. */
    public byte[] processTemplate(String name, Map<String, Object> model) throws BPException {
        StringWriter out = new StringWriter();
        try {
            configuration.getTemplate(name).process(model, out);
        } catch (IOException | TemplateException e) {
            throw new BPException("TEMPLATE_ERROR", e.getMessage());
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }
}

// BPS web stand-in: the home page with the modules' menus, stored files, and errors of a request answered with 400.
package bps.core.web;

import bps.core.component.BPS;
import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.core.util.BPException;
import bps.core.util.MessageUtils;
import bps.module.admin.model.BPSBlobFile;
import bps.module.admin.model.User;

import java.text.ParseException;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@ControllerAdvice
@RequiredArgsConstructor
public class HostController {
    private final BPS bps;
    private final CommonRepository repository;

    @GetMapping("/")
    public String home(User user, Model model) {
        model.addAttribute("menu", bps.getModules().stream()
                .flatMap(module -> module.getMenu(user).stream())
                .collect(Collectors.toList()));
        return "index";
    }

    @GetMapping("/files/{guid}")
    public ResponseEntity<byte[]> file(@PathVariable("guid") String guid,
                                       @RequestParam(value = "download", defaultValue = "false") boolean download) {
        BPSBlobFile file = repository.find(BPSBlobFile.class, new Filter().where(Condition.equal("guid", guid)), "content");
        if (file == null) {
            return ResponseEntity.notFound().build();
        }
        ResponseEntity.BodyBuilder answer = ResponseEntity.ok().contentType(MediaType.parseMediaType(file.getMimeType()));
        if (download) {
            answer.header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment().filename(file.getName()).build().toString());
        }
        return answer.body(file.getContent().getData());
    }

    @ExceptionHandler({BPException.class, ConstraintViolationException.class, ParseException.class})
    public ResponseEntity<Map<String, String>> error(Exception e) {
        return ResponseEntity.badRequest().body(Map.of("error", MessageUtils.getMessage(e.getMessage())));
    }
}

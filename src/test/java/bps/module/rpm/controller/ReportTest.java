/*
 * Posts the calendar's state to the PDF endpoint as admin: a first day, resources with an order,
 * and events with UTC times. It follows the returned redirect to the stored file, downloads it,
 * and reads it back with PDFBox to check the page count, month headers, row order and cut event
 * labels. A second test checks that an empty first day gives 400 and a plain user gets 403.
 */
package bps.module.rpm.controller;

import bps.module.rpm.RpmTestBase;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class ReportTest extends RpmTestBase {
    private static final String URL = "/rpm/planning/generate/pdf.ajax";

    @Test
    void pdfOfTheOverviewIsStoredAndDownloaded() throws Exception {
        // Resource 4 has order 0 and resource 5 order 1, so Hoffmann Max must come first on the
        // page although listed second. Event times are UTC instants two hours before local
        // midnight, e.g. 2024-05-05T22:00Z for 6 May, which gives the days named in the comment
        // below.
        String redirect = json(postJson(URL, "{\"firstDay\": \"2024-05-01T00:00:00.000Z\","
                + " \"resources\": [{\"id\": 5, \"name\": \"Schmidt Lena\", \"order\": 1}, {\"id\": 4, \"name\": \"Hoffmann Max\", \"order\": 0}],"
                + " \"events\": [{\"id\": 1, \"resourceId\": \"5\", \"title\": \"ERP rollout North\", \"color\": \"ff0000\","
                + " \"start\": \"2024-05-05T22:00:00.000Z\", \"end\": \"2024-05-09T22:00:00.000Z\"},"
                + " {\"id\": 2, \"resourceId\": \"5\", \"title\": \"Data migration\", \"color\": \"00aa00\","
                + " \"start\": \"2024-05-12T22:00:00.000Z\", \"end\": \"2024-05-14T22:00:00.000Z\"}]}").with(as("admin")))
                .get("redirect").asText();
        // The answer's redirect is /rpm/planning/pdf/ followed by the file's guid; that URL
        // forwards to the /files download of the same guid.
        String guid = redirect.substring("/rpm/planning/pdf/".length());
        mvc.perform(get(redirect).with(as("admin"))).andExpect(forwardedUrl("/files/" + guid + "?download=true"));

        MockHttpServletResponse pdf = mvc.perform(get("/files/" + guid + "?download=true").with(as("admin")))
                .andExpect(status().isOk()).andReturn().getResponse();
        assertEquals("application/pdf", pdf.getContentType());
        assertEquals("attachment; filename=\"Overview.pdf\"", pdf.getHeader("Content-Disposition"));
        try (PDDocument document = PDDocument.load(pdf.getContentAsByteArray())) {
            assertEquals(3, document.getNumberOfPages());
            PDFTextStripper stripper = new PDFTextStripper();
            // PDFTextStripper pages are 1-based and inclusive, so ending at 1 reads only the first
            // page; later, start and end 2 read only the second.
            stripper.setEndPage(1);
            String firstPage = stripper.getText(document);
            assertTrue(firstPage.contains("May 2024"), firstPage);
            // Rows follow the resources' order field, not their order in the request.
            assertTrue(firstPage.indexOf("Hoffmann Max") < firstPage.indexOf("Schmidt Lena"), firstPage);
            // the labels are cut to four letters a day: the events of Lena Schmidt cover 6 to 9 and 13 to 14 May
            assertTrue(firstPage.contains("ERP rollout Nort Data mig\n"), firstPage);
            stripper.setStartPage(2);
            stripper.setEndPage(2);
            assertTrue(stripper.getText(document).contains("June 2024"));
        }
    }

    @Test
    void emptyFirstDayIsRefusedAndUsersMayNotGenerate() throws Exception {
        // An empty firstDay is refused with 400 even for admin, who may otherwise generate.
        mvc.perform(postJson(URL, "{\"firstDay\": \"\", \"resources\": [], \"events\": []}").with(as("admin")))
                .andExpect(status().isBadRequest());
        mvc.perform(postJson(URL, "{\"firstDay\": \"2024-05-01T00:00:00.000Z\", \"resources\": [], \"events\": []}")
                .with(as("user"))).andExpect(status().isForbidden());
    }
}

// SAP stand-in: answers Z_TER_GET_ACTIVE_PROJECTS_2 from the project data file sap/projects.csv.
package bps.module.sap.service;

import com.sap.mw.jco.JCO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class SAPService {
    static final String ACTIVE_PROJECTS = "Z_TER_GET_ACTIVE_PROJECTS_2";

    public JCO.Function getFunction(String name) {
        return new JCO.Function(name);
    }

    /**
     * Fills table PROJECTS with the projects of the person I_USER, of the company COMPANY_CODE when given.
     * The file's rows: PERNR;COMPANY_CODE;POSID;PSPTEXT;PSPNR.
     */
    public void execute(JCO.Function function) throws IOException {
        if (!ACTIVE_PROJECTS.equals(function.getName())) {
            throw new IllegalArgumentException("Unknown SAP function " + function.getName());
        }
        JCO.ParameterList parameters = function.getImportParameterList();
        Object companyCode = parameters.getValue("COMPANY_CODE");
        JCO.Table projects = function.getTableParameterList().getTable("PROJECTS");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new ClassPathResource("sap/projects.csv").getInputStream(), StandardCharsets.UTF_8))) {
            reader.lines().filter(line -> !line.startsWith("#")).map(line -> line.split(";")).forEach(row -> {
                if (row[0].equals(parameters.getValue("I_USER"))
                        && (companyCode == null || row[1].equals(Objects.toString(companyCode)))) {
                    projects.appendRow();
                    projects.setValue(row[2], "POSID");
                    projects.setValue(row[3], "PSPTEXT");
                    projects.setValue(row[4], "PSPNR");
                }
            });
        }
    }
}

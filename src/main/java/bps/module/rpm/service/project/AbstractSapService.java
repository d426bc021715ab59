package bps.module.rpm.service.project;

import bps.module.admin.model.User;
import bps.module.sap.service.SAPService;

import com.sap.mw.jco.JCO;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.util.Pair;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public abstract class AbstractSapService {
    private static final Logger log = LoggerFactory.getLogger(AbstractSapService.class);

    public static final int TAM_TIMEOUT = 5000;

    public static final String TRM_SAP_COMPANY_CODE = "TRM_SAP_COMPANY_CODE";

    static final String RFC_READ_TABLE = "RFC_READ_TABLE";
    static final String Z_TER_GET_LOCKED_PROJECTS = "Z_TER_GET_LOCKED_PROJECTS";
    static final String Z_TER_TIME_SHEET_GET_DATA = "Z_TER_TIME_SHEET_GET_DATA";
    static final String Z_TER_TIME_SHEET_CHANGE_DATA = "Z_TER_TIME_SHEET_CHANGE_DATA";
    static final String Z_TER_ACT_PLAN_GET_DATA = "Z_TER_ACT_PLAN_GET_DATA";
    static final String Z_TER_TIME_SHEET_RELEASE_DATA = "Z_TER_TIME_SHEET_RELEASE_DATA";
    static final String Z_TER_TIME_SHEET_GET_TEMPLATES = "Z_TER_TIME_SHEET_GET_TEMPLATES";
    static final String Z_TER_TIME_SHEET_CHANGE_TEMPLA = "Z_TER_TIME_SHEET_CHANGE_TEMPLA";
    static final String Z_TER_TIME_SHEET_ACTIVITY_TYPE = "Z_TER_TIME_SHEET_ACTIVITY_TYPE";
    static final String CATS_GET_INFOTYPE_0315 = "CATS_GET_INFOTYPE_0315";
    static final String CATS_GET_TARGET_HOURS = "CATS_GET_TARGET_HOURS";
    static final String RP_GET_PERNR_FROM_USERID = "RP_GET_PERNR_FROM_USERID";
    static final String TARGET_HOURS = "TARGET_HOURS";

    static final String QUERY_TABLE = "QUERY_TABLE";
    static final String DATA = "DATA";  // набор полей, разделенный разделителями
    static final String CATSDB = "CATSDB";  // реальное имя таблицы
    static final String ROWCOUNT = "ROWCOUNT";
    static final String PROJECTS = "PROJECTS";
    static final String WA = "WA";
    static final String T_CSLT = "T_CSLT";
    static final String DELIMITER = "DELIMITER";
    /**
     * Used as the regex in String.split. A semicolon has no special meaning there, so it splits
     * literally.
     */
    static final String DELIMITER_VALUE = ";";
    static final String X = "X";
    static final String UP = "UP";
    static final String I = "I";
    static final String TY = "TY";
    static final String STATUS_60 = "60";
    static final String STATUS_50 = "50";
    static final String DE = "DE";
    static final String RETURN = "RETURN";
    static final String MESSAGE = "MESSAGE";
    static final String FIELDNAME = "FIELDNAME";
    static final String FIELDS = "FIELDS";
    static final String POSNR = "POSNR";
    static final String TEXTS = "TEXTS";
    static final String TEXT = "TEXT";
    static final String TIMERECS = "TIMERECS";
    static final String ACTPL = "ACTPL";
    static final String LINNO = "LINNO";
    static final String TDLINE = "TDLINE";
    static final String TDFORMAT = "TDFORMAT";
    static final String PRHI = "PRHI";
    static final String OPTIONS = "OPTIONS";
    static final String PRPS = "PRPS";
    static final String POST_1 = "POST1";
    static final String STUFE = "STUFE";
    static final String PSPHI = "PSPHI";
    static final String POSID = "POSID";
    static final String TEMPL2 = "TEMPL2";
    static final String TEMPL3 = "TEMPL3";
    static final String PSPNR = "PSPNR";
    static final String USR_10 = "USR10";
    static final String FAKKZ = "FAKKZ";
    static final String I_USER = "I_USER";
    static final String I_FROM = "I_FROM";
    static final String I_TO = "I_TO";
    static final String I_SPRAS = "I_SPRAS";
    static final String MENGE = "MENGE";
    static final String WORKDATE = "WORKDATE";
    static final String COUNTER = "COUNTER";
    static final String STATUS = "STATUS";
    static final String LSTAR = "LSTAR";
    static final String MEINH = "MEINH";
    static final String KLTXT = "KLTXT";
    static final String PSPTEXT = "PSPTEXT";
    static final String RPROJ = "RPROJ";
    static final String CATSHOURS = "CATSHOURS";
    static final String USRID = "USRID";
    static final String BEGDA = "BEGDA";
    static final String ENDDA = "ENDDA";
    static final String USR_PERNR = "USR_PERNR";
    static final String PERNR = "PERNR";
    static final String STDAZ = "STDAZ";
    static final String DATE = "DATE";
    static final String SOBEG = "SOBEG";
    static final String SOEND = "SOEND";
    static final String TEMPL_3 = "TEMPL3";
    static final String TEMPL_2 = "TEMPL2";
    static final String PROJS = "PROJS";
    static final String TEMPL = "TEMPL";
    static final String TEMPN = "TEMPN";
    static final String MANDT = "MANDT";
    static final String UNAME = "UNAME";
    static final String SORT = "SORT";
    static final String LTEXT = "LTEXT";
    static final String LEINH = "LEINH";
    static final String I0315 = "I0315";
    static final String JEST = "JEST";
    static final String OBJNR = "OBJNR";
    static final String I_KOKRS = "I_KOKRS";
    static final String PA0000 = "PA0000";
    static final String PA0005 = "PA0005";
    static final String PA0001 = "PA0001";
    static final String PA0105 = "PA0105";
    static final String LTXA1 = "LTXA1";
    static final String CR = "CR";
    static final String CH = "CH";
    static final String LONGTEXT = "LONGTEXT";
    static final String INTENOTE = "INTENOTE";
    static final String CALC_MOTIVE = "CALC_MOTIVE";
    static final String E_ERROR = "E_ERROR";


    protected SAPService sapService;

    @PostConstruct
    public void init() {
        // Wraps the SAP service so that calls taking over one second are logged. The factory
        // returns null on failure, which leaves sapService null.
        sapService = ExecutionTimeLoggerFactory.get(SAPService.class);
    }

    /**
     * Zero-pads a decimal id to eight characters, e.g. "1234" -> "00001234". Longer ids are not
     * cut, and the sign counts toward the width: "-12" -> "-0000012". Non-numeric text throws
     * NumberFormatException.
     */
    public static String toPersonalNumber(String employeeId) {
        return String.format("%08d", new Long(employeeId));
    }

    public static String toPersonalNumber(Long employeeId) {
        return String.format("%08d", employeeId);
    }

    /**
     * Gives null when the user or its employee id is missing, and callers pass that null on to SAP
     * as is.
     */
    public static String getSAPPersonalNumber(User user) {
        if (user == null || user.getEmployeeId() == null) return null;
        return toPersonalNumber(user.getEmployeeId());
    }

    /**
     * Moves the table cursor to index, so the caller's current row changes. Splits the WA field on
     * ";", trims each piece and keeps at most 9 characters. For example, "ABC1234567 ; X" ->
     * ["ABC123456", "X"]. A null WA yields a single empty string.
     */
    List<String> getWAListByTable(JCO.Table table, int index) {
        table.setRow(index);
        return Arrays.stream(Optional.ofNullable(table.getString(AbstractSapService.WA)).orElse("").split(AbstractSapService.DELIMITER_VALUE))
            .map(String::trim)
            .map(s -> s.length() > 9 ? s.substring(0,9) : s)
            .collect(Collectors.toList());
    }

    /**
     * Each pair becomes its own appended row, with the value written to the column named by the
     * key. Several pairs do not share one row.
     */
    void appendFunctionImportParameterList(JCO.Table table, List<Pair<String, Object>> row ) {
        row.forEach(pair -> {
            table.appendRow();
            table.setValue(pair.getValue(), pair.getKey());
        });

    }

    /**
     * Writes every entry into the function's import list by parameter name, then sets that list
     * back on the function.
     */
    void setFunctionImportParameterList(JCO.Function func, Map<String, Object> params) {
        JCO.ParameterList parameters = func.getImportParameterList();
        params.forEach((name, value) -> parameters.setValue(value, name));
        func.setImportParameterList(parameters);
    }

    /**
     * The language parameter is always DE, and both dates are passed as java.util.Date.
     */
    void setFunctionImportParameterList(JCO.Function function, String userName, Date from, Date to) {
        setFunctionImportParameterList(function, new HashMap<String, Object>() {{
            put(I_USER, userName);
            put(I_FROM, from);
            put(I_TO, to);
            put(I_SPRAS, DE);
        }});
    }



}

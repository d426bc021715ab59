// SAP JCo stand-in: functions with import parameters and tables, as the SAP stand-in fills them.
package com.sap.mw.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JCO {
    private JCO() {
    }

    public static class Function {
        private final String name;
        private ParameterList importParameterList = new ParameterList();
        private final ParameterList tableParameterList = new ParameterList();

        public Function(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ParameterList getImportParameterList() {
            return importParameterList;
        }

        public void setImportParameterList(ParameterList importParameterList) {
            this.importParameterList = importParameterList;
        }

        public ParameterList getTableParameterList() {
            return tableParameterList;
        }
    }

    public static class ParameterList {
        private final Map<String, Object> values = new HashMap<>();

        public void setValue(Object value, String name) {
            values.put(name, value);
        }

        public Object getValue(String name) {
            return values.get(name);
        }

        /** The table of the name, made empty when first asked for. */
        public Table getTable(String name) {
            // Real JCo throws for a table name the function does not define; this stub instead
            // creates a table for any name.
            return (Table) values.computeIfAbsent(name, key -> new Table());
        }
    }

    public static class Table {
        private final List<Map<String, Object>> rows = new ArrayList<>();
        private int row = -1;

        /** Adds a row and makes it the current one. */
        public void appendRow() {
            rows.add(new HashMap<>());
            row = rows.size() - 1;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getNumRows() {
            return rows.size();
        }

        public void setValue(Object value, String field) {
            rows.get(row).put(field, value);
        }

        public String getString(String field) {
            Object value = rows.get(row).get(field);
            return value != null ? value.toString() : null;
        }
    }
}

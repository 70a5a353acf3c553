package com.ibm.esa.mdc.ui.panels;

import com.ibm.esa.mdc.ui.controllers.TargetController;

/**
 * Target list whose rows carry the system type next to the host. A config line is
 * "host,user,password,type"; the row shows "host (type)".
 */
public class TargetSystemsTypeDisplayPanel extends TargetSystemsDisplayPanel {

    private static final long serialVersionUID = 1L;

    public TargetSystemsTypeDisplayPanel(TargetController<?> targetController, String targetDisplayTitle) {
        super(targetController, targetDisplayTitle);
    }

    @Override
    public Object getModel(String configLine) {
        String[] config = configLine.split(",");
        return new SystemType(config[0].trim(), config.length > 3 ? config[3].trim() : null);
    }

    /**
     * A row: host and system type.
     */
    public static class SystemType {
        private final String host;
        private final String type;

        public SystemType(String host, String type) {
            this.host = host;
            this.type = type;
        }

        public String getHost() {
            return host;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return type == null ? host : host + " (" + type + ")";
        }
    }
}

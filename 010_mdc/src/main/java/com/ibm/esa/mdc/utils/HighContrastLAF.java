package com.ibm.esa.mdc.utils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Puts the high-contrast settings of HighContrastLAF.properties into the UIManager defaults. The
 * file is read from system/config under the given base directory, or else from the class path.
 * A value "#RRGGBB" is a color, a key ending in ".font" takes a font ("Dialog-BOLD-14"), any
 * other value is set as it is.
 */
public class HighContrastLAF {

    static final String thisComponent = "HighContrastLAF";
    static final String FILE_NAME = "HighContrastLAF.properties";

    public HighContrastLAF(String baseDir) {
        Properties props = new Properties();
        File f = new File(baseDir, "system/config/" + FILE_NAME);
        try (InputStream in = f.exists() ? new FileInputStream(f)
                : ClassLoader.getSystemClassLoader().getResourceAsStream(FILE_NAME)) {
            if (in == null) {
                Logger.error(thisComponent, FILE_NAME + " not found");
                return;
            }
            props.load(in);
        } catch (IOException e) {
            Logger.error(thisComponent, e.getMessage());
            return;
        }
        for (String key : props.stringPropertyNames()) {
            String value = props.getProperty(key).trim();
            if (value.startsWith("#")) {
                UIManager.put(key, new ColorUIResource(Color.decode(value)));
            } else if (key.endsWith(".font")) {
                UIManager.put(key, new FontUIResource(Font.decode(value)));
            } else {
                UIManager.put(key, value);
            }
        }
    }
}

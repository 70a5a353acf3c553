/*
 * Stand-ins for the devices and vendor programs that the desktop collector reaches: this class
 * lays the stand-in vendor command-line programs (resources of this package, e.g. dscli for the
 * DS6000/DS8000 storage CLI) into a folder as executable scripts.
 */
package stubs.mdc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class DeviceStandIns {

    private DeviceStandIns() {
    }

    /** Writes the stand-in program name (e.g. "dscli") into dir and returns it. */
    public static File install(String name, File dir) throws IOException {
        try (InputStream in = DeviceStandIns.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("No stand-in program " + name);
            }
            dir.mkdirs();
            File f = new File(dir, name);
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            f.setExecutable(true);
            return f;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: DeviceStandIns <program, e.g. dscli> <folder>");
            System.exit(2);
        }
        System.out.println(install(args[0], new File(args[1])));
    }
}

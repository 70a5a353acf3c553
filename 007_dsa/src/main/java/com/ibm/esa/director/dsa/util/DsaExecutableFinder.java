package com.ibm.esa.director.dsa.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class finds the "latest" DSA executable within
 * a directory. The latest DSA is determined on version,
 * which is built from the digits of the fourth '_'-separated
 * token of the DSA file name, padded to at least three digits.
 */
public class DsaExecutableFinder {

    private final static String i386 = "i386";
    private final static String x86_64 = "x86-64";
    private final static String WINDOWS = "windows";

    /**
     * Returns the highest version, because findAll sorts newest first. Returns null when nothing
     * matches or dir cannot be listed.
     */
    public final static File findLatestWindows(File dir) {
        IFileValidator validator = new WindowsExecutableValidator();
        File[] winDsa = findAll(dir, 
                new DsaExecutableFilenameFilter(WINDOWS, null, validator));
        return (winDsa != null && winDsa.length!= 0) ? winDsa[0] : null;
    }

    public final static File findLatestLinux(File dir, String linuxName, boolean is64bit) {
        IFileValidator validator = new LinuxExecutableValidator();
        File[] linDsa = null;
        if (is64bit) {
            linDsa = findAll(dir, 
                    new DsaExecutableFilenameFilter(linuxName, x86_64, validator));
        }
        else {
            linDsa = findAll(dir, 
                    new DsaExecutableFilenameFilter(linuxName, i386, validator));
        }
        return (linDsa != null && linDsa.length != 0) ? linDsa[0] : null;
    }

    /**
     * Find all Windows and Linux flavors of the DSA within a directory for the
     * given OS and CPU architecture.
     * @param dir Search directory
     * @param os OS name
     * @param cpuArch i386 or x86-64 arch
     * @return All Windows and Linux DSA programs, latest version first, or null if none
     */
    public final static File[] findAll(File dir, String os, String cpuArch) {
        File[] files = dir.listFiles(
                new DsaExecutableFilenameFilter(os, cpuArch, 
                        new WindowsOrLinuxExecutableValidator()));
        return sort(files);
    }

    public final static File[] findAll(File dir, DsaExecutableFilenameFilter filter){
        File[] files = dir.listFiles(filter);
        return sort(files);
    }

    public final static File[] sort(File[] files) {
        // Null from listFiles and an empty match both come out as null.
        if (files == null || files.length == 0){
            return null;
        }

        List<File> dsaFiles = new ArrayList<File>();
        for (int i=0; i<files.length; i++) { 
            dsaFiles.add(files[i]);
        }

        // Sorts in descending version order. Collections.sort is stable, so files with equal
        // versions keep the order listFiles returned, and that order is unspecified.
        Collections.sort(dsaFiles, new DsaExecutableComparator());
        return dsaFiles.toArray(new File[ dsaFiles.size()]);
    }

    static class DsaExecutableFilenameFilter extends SystemXUpdateFilenameFilter {
        public DsaExecutableFilenameFilter(String os, String cpuArch) {
            this(os, cpuArch, null);
        }
        
        public DsaExecutableFilenameFilter(String os, String cpuArch, final IFileValidator fileValidator) {
            super("ibm", "utl", "dsa", ".*{2,15}p", os, cpuArch, null, fileValidator);
        }
        
        @Override
        public boolean accept (final File dir, final String name) {
            return super.accept(dir, name);
        }
    }

    static class WindowsOrLinuxExecutableValidator implements IFileValidator {
        public WindowsOrLinuxExecutableValidator() {
        }
        @Override
        public boolean isValid(File file)  {
            try {
                // isFile is checked first because reading magic bytes from a directory would
                // throw. Files too short to hold the magic bytes also throw, and are rejected by
                // the catch.
                return (file.isFile() ? (FileValidator.isWindowsExe(file) || FileValidator.isLinuxExe(file)) : false);
            } catch (Exception ex){
                return false;
            }
        }
    }

    static class WindowsExecutableValidator implements IFileValidator {
        public WindowsExecutableValidator() {
        }
        @Override
        public boolean isValid(File file)  {
            try {
                return (file.isFile() ? FileValidator.isWindowsExe(file) : false);
            } catch (Exception ex){
                return false;
            }
        }
    }

    static class LinuxExecutableValidator implements IFileValidator {
        public LinuxExecutableValidator() {
        }
        @Override
        public boolean isValid(File file)  {
            try {
                return (file.isFile() ? FileValidator.isLinuxExe(file) : false);
            } catch (Exception ex){
                // Prints the failure and then rejects the file, for example a file shorter than
                // four bytes.
                ex.printStackTrace();
                return false;
            }
        }
    }


    static class DsaExecutableComparator implements  Comparator<File> {

        public DsaExecutableComparator(){
        }

        /**
         * Compare the File that contains a DSA version in it.
         *
         * @param dsaFile1 the first DSA file
         * @param dsaFile2 the second DSA file
         * @return 0 if the 2 DSA files have the same version; 1 if the version of the
         * first DSA file is earlier than the version of the second one; -1
         * if higher.
         */
        public int compare(File dsaFile1,File dsaFile2) {
            String dsaName1 = dsaFile1.getName();
            String dsaName2 = dsaFile2.getName();

            String version1str = getVersionStr(dsaName1);
            String version2str = getVersionStr(dsaName2);

            // Zeros are appended on the right, not the left: "5" becomes 500 and "12" becomes 120.
            // A name with no fourth token, or with no digits in it, gives -1 and sorts last.
            int version1 = getVersion(version1str, 3);  // pad to at least 3 digits
            int version2 = getVersion(version2str, 3);

            // The leading run of digits is compared as a whole number first, so 10.1 beats 9.61.
            int major1 = getMajor(version1str);
            int major2 = getMajor(version2str);
            if (major1 != major2){
                return (major1 < major2) ? 1 : -1;
            }

            if (version1 == version2){
                return 0;
            }

            // The return values are reversed so that the higher version sorts first.
            if (version1 < version2){
                return 1;
            } else {
                return -1;
            }
        }

        private String getVersionStr(String name) {
            try { // the version is the fourth '_'-separated token
                // Fewer than four tokens makes nextToken throw NoSuchElementException, so null is
                // returned.
                StringTokenizer st = new StringTokenizer(name, "_");
                st.nextToken();
                st.nextToken();
                st.nextToken();
                return st.nextToken();
            } catch (Exception ex) {
                return null;
            }
        }

        private int getMajor(String text) {
            try {
                int start = 0;
                while (!Character.isDigit(text.charAt(start))) {
                    start++;
                }
                int end = start;
                while (end < text.length() && Character.isDigit(text.charAt(end))) {
                    end++;
                }
                return Integer.parseInt(text.substring(start, end));
            }
            catch (Exception ex){
                return -1;
            }
        }

        private int getVersion(String text, int numbers) {
            try {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (Character.isDigit(c)) {
                        sb.append(c);
                    }
                }

                int padding = numbers - sb.length();
                // A negative padding, from three or more digits, adds nothing. More than about
                // nine digits overflows parseInt, and then -1 is returned.
                for (int i = 0; i < padding; i++) {
                    sb.append("0");
                }
                return Integer.parseInt(sb.toString());
            }
            catch (Exception ex){
                return -1;
            }
        }
    }
}

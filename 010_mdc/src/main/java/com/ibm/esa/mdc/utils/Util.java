package com.ibm.esa.mdc.utils;

public class Util {
    /**
     * Only MDC-TSA in any letter case passes through, keeping the property's casing; anything
     * else, including an unset property, gives MDC.
     */
    public static String getConfiguredProductName() {
        String product = System.getProperty("PRODUCT_NAME");
        if ("MDC-TSA".equalsIgnoreCase(product)) {
            return product;
        } else {
            return "MDC";
        }
    }

    /**
     * Split string into array based on the counted number of delimiters.
     * <p/>
     * note: Similar to String.split(String), except it returns an array with
     * one more element than the counted number of delimiters, even if the
     * rightmost elements are empty strings. For example, "a;b;;".split(";")
     * returns a 2-element array, while this method returns a 4-element array,
     * with the last two elements empty strings.
     * 
     * @param string
     * @param delimiter
     * @return String[] array of string tokens divided by delimiter, where
     *         String[].length = (count(delimiter)+1)
     */
    public static String[] split(String string, char delimiter) {
        String[] array;
        // Null input gives an empty array, not null.
        if (string == null) {
            array = new String[0];
        } else {
            // Starts at 1 because n delimiters give n+1 fields.
            int count = 1;
            /* count number of delimiters */
            char[] chars = string.toCharArray();
            for (char c : chars) {
                if (c == delimiter) {
                    count++;
                }
            }

            // The delimiter is quoted, so String.split takes it literally; split drops trailing
            // empty strings, and the padding below restores those.
            String[] tempArray = string.split(java.util.regex.Pattern.quote(String.valueOf(delimiter)));
            /*
             * expand array size if number of delimiters greater than max
             * allowable empty columns in array
             */
            if (tempArray.length < count) {
                int i;
                array = new String[count];
                int tempArrayLength = tempArray.length;
                for (i = 0; i < tempArrayLength; i++) {
                    array[i] = tempArray[i];
                }
                for (i = tempArrayLength; i < count; i++) {
                    array[i] = "";
                }
            } else {
                array = tempArray;
            }

        }
        return array;
    }

    /**
     * Join string array into a single string with delimiter.
     * 
     * @param array
     * @param separator
     * @return joined String
     */
    public static String join(String[] array, String separator) {
        String str;
        if (array == null) {
            str = null;
        } else {
            int length = array.length;
            switch (length) {
                case 0:
                    str = "";
                    break;
                case 1:
                    str = array[0];
                    break;
                default:
                    StringBuilder buf = new StringBuilder(length * 16);
                    buf.append(array[0]);

                    for (int i = 1; i < length; i++) {
                        // The separator goes before each element after the first, so there is none
                        // at the end; null elements are appended as "null".
                        buf.append(separator);
                        buf.append(array[i]);
                    }

                    str = buf.toString();
            }
        }
        return str;
    }

}

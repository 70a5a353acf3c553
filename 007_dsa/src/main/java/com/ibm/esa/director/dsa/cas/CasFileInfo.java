package com.ibm.esa.director.dsa.cas;

import com.ibm.tivoli.remoteaccess.FileInfo;

/**
 * A CasFileInfo object contains information about a remote file (directory).
 * 
 */
public class CasFileInfo extends FileInfo {

   private String name;
   private int type;
   private long length;


   /**
    * Constructs a new file/directory name information object for the specified file/directory name
    * with unknown file/directory size; assumes the object is a file.
    * 
    * @param name
    *           The name of the file.
    */
   public CasFileInfo(String name) {
      // Defaults to type 1 for a file and a size of -1 for unknown.
      this(name, 1, -1);
   }


   /**
    * Constructs a new file/directory name information object for the specified file/directory name,
    * type and size.
    * 
    * @param name
    *           The name of the file.
    * @param type
    *           The file type (dir or file)
    * @param length
    *           The size of the file, -1 if unknown.
    */
   public CasFileInfo(String name, int type, long length) {
      this.name = name;
      this.type = type;
      this.length = length;
   }

   /**
    * Gets the file name
    * 
    * @return A String containing the file name.
    */
   @Override
   public String getFilename() {
      return name;
   }


   /**
    * Returns -1 when the size was not supplied.
    */
   public long getFileSize() {
     return this.length;
   }


   /**
    * Gets the file type, (dir) or (file), set either during initialization or (default)
    * to file.
    * 
    * @return the file type.
    */
   public int getFileType() {
      return this.type;
   }


   /**
    * 
    * @return Always null.
    */
   public String getGroup() {
      // Group, permissions and user are never tracked, so callers must accept null from all three.
      return null;
   }

   /**
    * 
    * @return Always null; permissions are not available.
    */
   public String getPermissions() {
      return null;
   }

   /**
    * 
    * @return Always null; the user is not available.
    */
   public String getUser() {
      return null;
   }

   /**
    * Return the file name.
    */
   @Override
   public String toString() {
      return name;
   }

}

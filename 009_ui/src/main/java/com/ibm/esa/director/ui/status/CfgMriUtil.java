/*
 * Reads a control file made of bracketed section headers and keyword = value lines into memory,
 * lets callers edit its sections and values, and writes it back out; main uses it to print label
 * markup and a quoted list of identifiers to standard output. SectionedControlFile owns an
 * insertion-ordered map from section name to Section, which only its constructor fills from disk
 * when the file exists. Later addSection and removeSection calls change only that map, and nothing
 * reaches the file until writeFile is called. Each Section keeps a list of distinct values for
 * each keyword and renders its body through toSection. toSection is also the SectionWriter
 * contract that the map-based writeFile overload consumes.
 */
package com.ibm.esa.director.ui.status;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CfgMriUtil {

   public static final String copyright =
      "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. " +
      "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

   /**
    * Loads the control file at a fixed relative path. For each section in map order it prints a
    * name label and a description label, then prints every encoded section name as a quoted,
    * comma-separated entry, eight per output line. Any failure is caught below and reported on
    * standard output, including a section without a Description keyword.
    */
   public static void main(String[] args) {
      try {
         SectionedControlFile controlFile =
         new SectionedControlFile( "../com.ibm.esa.director/src/com/ibm/esa/director/internal/symptom/ServiceableConditions.cfg" );
         ArrayList<String> ids = controlFile.getSectionNames();

         for( String name : ids ) {
            // To be used as File Variable
            String nameAsVariable = CfgEncoder.nameToVariable( name );

            // Replace any periods (.) with spaces
            String nameAsDisplayable = name.replace( ".", " " );
            // Underscores also become spaces, so a name such as Disk.Full_Error displays as Disk
            // Full Error.
            nameAsDisplayable = nameAsDisplayable.replace( "_", " " );
            // Each occurrence of Director becomes a Variable element with format spec {0}, and the
            // description below gets the same {0} placeholder.
            nameAsDisplayable = nameAsDisplayable.replace( "Director", "<Variable formatSpec=\"{0}\">DIRECTOR</Variable>" );

            Section sect = controlFile.getSection( name );
            ArrayList<String> descriptions = sect.getValues( "Description" );
            // Only the first Description value is used; for a section without that keyword
            // getValues returns an empty list, so get(0) throws and the run ends in the catch
            // block.
            String descriptionAsDisplayable = descriptions.get( 0 );
            descriptionAsDisplayable = descriptionAsDisplayable.replace( "Director", "{0}" );

            // The encoded name keeps periods and hyphens out of the IDs, so a section disk.full-x
            // gives the ID PROBLEM_NAME_diskOOOOfullZZZZx.
            System.out.println( "   <Label ID=\"PROBLEM_NAME_" + nameAsVariable + "\">" );
            System.out.println( "      <LabelText varFormat=\"Java\">" + nameAsDisplayable + "</LabelText>" );
            System.out.println( "   </Label>" );
            System.out.println( "   <Label ID=\"PROBLEM_DESC_" + nameAsVariable + "\">" );
            System.out.println( "      <LabelText varFormat=\"Java\">" + descriptionAsDisplayable + "</LabelText>" );
            System.out.println( "   </Label>" );
         }

         // Batches names eight to a line: after the eighth name the line is printed and both
         // counter and buffer reset, so 10 names print one line of 8 and then a line of 2, and
         // every entry keeps its trailing comma and space.
         int counter = 0;
         String line = "";
         for( String name : ids ) {
            String nameAsVariable = CfgEncoder.nameToVariable( name );
            line += "\"" + nameAsVariable + "\", ";
            ++ counter;
            if( counter == 8 ) {
               System.out.println( line );
               line = "";
               counter = 0;
            }
         }
         // Flushes the last partial batch; when the count is an exact multiple of eight this
         // prints an empty line.
         System.out.println( line );
      }
      catch( Exception e ) {
         System.out.println( "Exception parsing control file: " + e );
         e.printStackTrace();
      }
   }

   public static class SectionedControlFile {

      /**
       * Only an empty name is rejected here, and a null name fails with NullPointerException on
       * equals. A path that does not exist is accepted and leaves the object with no sections, so
       * it can be filled with addSection and then created on disk by writeFile.
       */
      public SectionedControlFile( String fileName ) throws IOException {
         if( fileName.equals( "" ) ) {
            throw new IOException( "File name parameter is an empty string." );
         }
         this.fileName = fileName;

         // Does file exist?
         File checkFile = new File( fileName );
         if( checkFile.exists() ) {
            readSectionFile();
         }
      }

      public ArrayList<String> getSectionNames() {
         return( getSectionNames(false) );
      }

      /**
       * Copies the keys in the map's insertion order, where a replaced section has moved to the
       * end because addSection removes it before putting it back; sort=true returns the names
       * alphabetically instead. The returned list is a new one, so changing it does not change the
       * sections.
       */
      public ArrayList<String> getSectionNames( boolean sort ) {
         ArrayList<String> names = new ArrayList<String>();
         Set<String> keys = sectionList.keySet();
         Iterator<String> iterator = keys.iterator();
         while( iterator.hasNext() ) {
            names.add( iterator.next() );
         }
         if( sort ) {
            Collections.sort( names );
         }
         return( names );
      }

      public boolean hasSection( String sectionName ) {
         return( sectionList.containsKey( sectionName ) );
      }

      public Section getSection( String sectionName ) {
         if( hasSection( sectionName ) ) {
            return( sectionList.get(sectionName) );
         }
         return( null );
      }

      /**
       * A section with an existing name replaces the old one outright and its values are not
       * merged, so a header repeated in the file keeps only its last block; a null section is
       * ignored.
       */
      public void addSection( Section sec ) {
         if ( sec == null ) {
            return;
         }
         String name = sec.getSectionName();
         if ( hasSection( name ) ) {
            sectionList.remove( name );
         }
         sectionList.put( name, sec );
      }

      public void removeSection( String sectionName ) {
         if( hasSection( sectionName ) ) {
            sectionList.remove( sectionName );
         }
      }

      /**
       * Overwrites the file at fileName with every in-memory section in getSectionNames order.
       */
      public void writeFile() throws IOException {
         createSectionFile();
      }

      /**
       * Writes one section per map key, sorted alphabetically, each headed by [ key ] and followed
       * by that writer's toSection text, with a blank line between sections. The in-memory
       * sections are not used, and the file is truncated even when the map is empty.
       */
      public void writeFile( Map<String,SectionWriter> sectionWriters ) throws IOException {
         BufferedWriter out = null;
         try {
            boolean first = true;
            out = new BufferedWriter( new FileWriter( fileName ) );
            ArrayList<String> keyNames = new ArrayList<String>();
            Set<String> keys = sectionWriters.keySet();
            Iterator<String> keyIterator = keys.iterator();
            while( keyIterator.hasNext() ) {
               keyNames.add( keyIterator.next() );
            }
            Collections.sort( keyNames );
            Iterator<String> nameIterator = keyNames.iterator();
            while( nameIterator.hasNext() ) {
               String keyName = nameIterator.next();
               if( !first ) {
                  out.newLine();
               }
               else {
                  first = false;
               }
               SectionWriter writer = null;
               out.write( "[ " + keyName + " ]" + NL );
               // The keys were copied from this same map, so this check fails only if the map
               // changed after the copy.
               if( !sectionWriters.containsKey( keyName ) ) {
                  throw new IOException( "Internal error! SectionedControlFile:WriteFile" );
               }
               else {
                  writer = sectionWriters.get(keyName);
               }
               out.write( writer.toSection() );
            }
         }
         finally {
            // Closing in finally flushes the buffered text and releases the file even when a
            // writer throws.
            if( out != null ) {
               out.close();
            }
         }
      }

      private void createSectionFile() throws IOException {
         BufferedWriter out = null;
         try {
            boolean first = true;
            out = new BufferedWriter( new FileWriter( fileName ) );
            ArrayList<String> sectionNames = getSectionNames();
            Iterator<String> i = sectionNames.iterator();
            while (i.hasNext()) {
               Section section = getSection(i.next());

               // The first section gets no leading blank line and each later one gets one, so
               // sections are separated without a trailing blank line at the end of the file.
               if( !first ) {
                  out.newLine();
               }
               else {
                  first = false;
               }

               // Section
               out.write( section.toString() );
            }
         }
         finally {
            if( out != null ) {
               out.close();
            }
         }
      }

      /**
       * Trims each line, then skips blank lines and lines starting with #. A line starting with [
       * stores the previous section and starts a new one, and any other line must be keyword=value
       * inside a section. A header without ], a line without =, or a keyword line before any
       * header stops parsing with an IOException naming the 1-based line number.
       */
      private void readSectionFile() throws IOException {
         BufferedReader reader = null;
         try {
            int lineNumber = 0;
            Section sec = null;
            reader = new BufferedReader( new FileReader( fileName ) );
            String line;
            while( (line = reader.readLine()) != null ) {
               // The counter advances before the skips, so the number in error messages matches
               // the physical line, with comments and blank lines included.
               ++ lineNumber;
               line = line.trim();
               if( line.length() == 0 ) {
                  continue;
               }
               else if( line.startsWith("#" ) ) {
                  continue;
               }
               else if( line.startsWith("[") ) {
                  if( sec != null ) {
                     addSection( sec );
                  }

                  int index = line.indexOf("]");
                  if( index == -1 ) {
                     throw new IOException( "Format error on line " + lineNumber );
                  }

                  // The name is the trimmed text between [ and the first ], so [ Disk.Full ] gives
                  // Disk.Full, and anything after ] is ignored.
                  String name = line.substring( 1, index );
                  sec = new Section( name.trim() );
               }
               else { // keyword = value
                  // Splits at the first =, so in a = b = c the keyword is a and the value is b =
                  // c; both parts are trimmed, and an empty keyword or value is kept as is.
                  int index = line.indexOf("=");
                  if( index == -1 ) {
                     throw new IOException( "Format error on line " + lineNumber );
                  }
                  if( sec == null ) {
                     throw new IOException( "Format error on line " + lineNumber );
                  }

                  String keyword = line.substring(0,index);
                  String value = line.substring(index+1,line.length());
                  // addValue drops a value that is already listed for the same keyword, so
                  // repeated identical lines collapse to one.
                  sec.addValue( keyword.trim(), value.trim() );
               }
            }

            // Make sure we get the last one in the list
            if (sec!=null) {
               // The last section has no following header to store it, so it is added here.
               addSection(sec);
            }
         }
         finally {
            if( reader != null ) {
               reader.close();
            }
         }
      }

      public String getFileName() {
         return( fileName );
      }

      /**
       * Concatenates each section's header and keyword lines without the blank lines that
       * createSectionFile puts between sections.
       */
      public String toString() {
         StringBuffer sb = new StringBuffer();
         ArrayList<String> sectionNames = getSectionNames();
         Iterator<String> sectionIterator = sectionNames.iterator();
         while( sectionIterator.hasNext() ) {
            Section section = getSection( sectionIterator.next() );
            sb.append( section.toString() );
         }
         return( sb.toString() );
      }

      private String fileName;
      /**
       * LinkedHashMap keeps section iteration in insertion order, which getSectionNames,
       * createSectionFile and toString all follow.
       */
      private Map<String,Section> sectionList = new LinkedHashMap<String, Section>();

      /**
       * Uses the platform line separator, so written files get the host's line endings.
       */
      private static final String NL = System.getProperty( "line.separator" );

   }

   /**
    * Keywords are stored unordered but always emitted alphabetically, and each keyword's values
    * keep the order they were first added, with duplicates dropped.
    */
   public static class Section implements SectionWriter {

      public Section( String sectionName ) {
         this.sectionName = sectionName;
         keywordList = new HashMap<String,ArrayList<String>>();
      }

      public String getSectionName() {
         return( sectionName );
      }

      public boolean hasKeyword( String keyword ) {
         return( keywordList.containsKey( keyword ) );
      }

      public ArrayList<String> getKeywords() {
         ArrayList<String> names = new ArrayList<String>();
         Set<String> keys = keywordList.keySet();
         Iterator<String> iterator = keys.iterator();
         while( iterator.hasNext() ) {
            names.add( iterator.next() );
         }
         Collections.sort( names );
         return( names );
      }

      public int getKeywordCount() {
         return( keywordList.size() );
      }

      /**
       * For a known keyword this returns the stored list itself, so a caller's changes alter the
       * section; an unknown keyword gets a new empty list that is not stored.
       */
      public ArrayList<String> getValues( String keyword ) {
         if( keywordList.containsKey( keyword ) ) {
            return( keywordList.get(keyword) );
         }
         else {
            return( new ArrayList<String>() );
         }
      }

      public int getValueCount( String keyword ) {
         if( keywordList.containsKey( keyword ) ) {
            ArrayList<String> values = keywordList.get(keyword);
            return( values.size() );
         }
         else {
            return( 0 );
         }
      }

      public void removeKeyword( String keyword ) {
         if( keywordList.containsKey( keyword ) ) {
            keywordList.remove( keyword );
         }
      }

      /**
       * Removes only the first equal value and returns at once, so the iterator is not advanced
       * after the list changes. Removing the last value also drops the keyword, so getKeywords and
       * toSection never list a keyword that has no lines.
       */
      public void removeValue( String keyword, String value ) {
         int index = 0;
         if( keywordList.containsKey( keyword ) ) {
            ArrayList<String> values = keywordList.get(keyword);
            Iterator<String> iterator = values.iterator();
            while( iterator.hasNext() ) {
               String existing = iterator.next();
               if( existing.equals(value) ) {
                  // Remove this one
                  values.remove( index );
                  if( values.isEmpty() ) {
                     keywordList.remove( keyword );
                  }
                  return;
               }
               ++ index;
            }
         }
      }

      /**
       * Appends value unless an equal string is already listed; adding x, y, x leaves [x, y]. The
       * comparison is case-sensitive.
       */
      public void addValue( String keyword, String value ) {
         if( keywordList.containsKey( keyword ) ) {
            ArrayList<String> values = keywordList.get(keyword);
            Iterator<String> iterator = values.iterator();
            while( iterator.hasNext() ) {
               String existing = iterator.next();
               if( existing.equals(value) ) {
                  // Nothing to do
                  return;
               }
            }
            values.add( value );
         }
         else {
            ArrayList<String> values = new ArrayList<String>();
            values.add( value );
            keywordList.put( keyword, values );
         }
      }

      /**
       * Null for an unknown keyword. Keywords are created with one value and are removed when
       * removeValue empties them, so get(0) finds a value unless a caller emptied a list obtained
       * from getValues.
       */
      public String firstValue( String keyword ) {
         if( keywordList.containsKey( keyword ) ) {
            ArrayList<String> values = keywordList.get(keyword);
            return( values.get(0) );
         }
         else {
            return( null );
         }
      }

      public String toString() {
         StringBuffer sb = new StringBuffer();
         sb.append( "[ " + getSectionName() + " ]" + NL );
         sb.append( toSection() );

         return( sb.toString() );
      }

      /**
       * Emits one keyword = value line per value with keywords sorted, so a keyword with two
       * values gives two lines. writeFile(Map) places this text under each header.
       */
      public String toSection() {
         StringBuffer sb = new StringBuffer();

         ArrayList<String> keywordNames = getKeywords();
         Iterator<String> keywordIterator = keywordNames.iterator();
         while( keywordIterator.hasNext() ) {
            String kw = keywordIterator.next();
            ArrayList<String> values = getValues( kw );
            Iterator<String> valueIterator = values.iterator();
            while( valueIterator.hasNext() ) {
               String value = valueIterator.next();
               sb.append( kw + " = " + value + NL );
            }
         }

         return( sb.toString() );
      }

      private String sectionName;
      private HashMap<String,ArrayList<String>> keywordList;

      private static final String NL = System.getProperty( "line.separator" );
   }

   /**
    * Lets writeFile(Map) accept any object that can produce a section body; the [ name ] header
    * comes from the map key, not from the writer.
    */
   public interface SectionWriter {
      String toSection();
   }

}

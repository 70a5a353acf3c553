package com.ibm.esa.director.dsa.util;

import com.ibm.esa.director.dsa.cas.CasFileInfo;
import com.ibm.tivoli.remoteaccess.FileInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ProgramOutputParser {

	
	/**
	 * Analyzes output from "dir" command on Windows (or "df" output otherwise), obtaining data about free disk space.
	 * Looks for the last statement of the output and accepts it as having this information.
	 * 
	 * Statement format: 1 dir(s)  412,532,961,280 bytes free
	 * 
	 * Real world example 1:
				Volume in drive C is SYSTEM_DISK
				 Volume Serial Number is EC5E-106E
				
				 Directory of C:\Temp
				
				11/15/2011  01:32 PM    <DIR>          .
				11/15/2011  01:32 PM    <DIR>          .
				               0 File(s)              0 bytes
				               2 Dir(s)  402,421,190,656 bytes free
	 * Real world example 2:
				Volume in drive F is RESTORE_DISK
				 Volume Serial Number is 9CF4-7383
				
				 Directory of F:\
				
				11/30/2011  02:18 PM    <DIR>          .
				11/30/2011  02:18 PM    <DIR>          .
				               0 File(s)              0 bytes
				               2 Dir(s)  245,898,514,432 bytes free
	 * 
	 * @param dirListOut
	 * @param isWindows
	 * @return
	 */
	public static final long getFreeSpace( String dirListOut, boolean isWindows ) {
		
		// value in KB
		long available = -1;
		
		// A null output throws here, outside the try. Output with no non-blank line gives null,
		// which fails inside the try and yields -1.
		String freeSpaceInfo = getLastSignificantLine( dirListOut );
		
		try {
			StringTokenizer st = new StringTokenizer( freeSpaceInfo, " " );
			if( isWindows ) {
				// StringTokenizer collapses runs of spaces. "2 Dir(s)  402,421,190,656 bytes free"
				// yields "402,421,190,656" as the third token.
				st.nextToken(); st.nextToken(); // skip first two
				String free = st.nextToken();
				// The number is parsed with the default locale, so its grouping separator must
				// match. 402,421,190,656 bytes / 1024 = 392,989,444 KB.
				NumberFormat numberFormat = NumberFormat.getNumberInstance();
				Number n = numberFormat.parse( free );
				available = n.longValue() / 1024 ;
			}
			else {
				// based on real output:
/**
Filesystem          1K-blocks     Used  Available Use% Mounted on
/dev/mapper/VolGroup00-LogVol00
		   588503648 346089700 242413948  59% /
/dev/sda1               101086     21233     74634  23% /boot
none                    507140         0    507140   0% /dev/shm
none                    507140        72    507068   1% /var/lib/xenstored
 */
				// Available space is the third token from the end of the line
				String avKblocks = null;
				ArrayList<String> tokens = new ArrayList<String>();
				// At most six tokens are kept. A wrapped df line such as "588503648 346089700
				// 242413948 59% /" has five, and its third from the end is still Available:
				// 242413948, already in KB.
				for( int i=0; i<6; i++ ) {
					try {
						tokens.add( st.nextToken());
					} 
					catch( Exception ex ) {
						
					}
				}
				
				// Fewer than three tokens throws here and leaves -1.
				avKblocks = tokens.get( tokens.size()-3 );
				available = Long.parseLong(avKblocks);
			}
		}
		
		catch( Exception ex ) {
			LogService.logError( "Cannot determine free disk space. Error parsing " + freeSpaceInfo );
		}
		
		// -1 means the free space could not be determined.
		return available;
	}
	
	/**
	 * Scans the output, looking for the last line, that has data.
	 * For example, when taking output from Windows "dir" command, this is the line that contain
	 * the statement about free disk space.
	 * @param output
	 * @return
	 */
	private static final String getLastSignificantLine( String output ) {
		
		StringReader sr = new StringReader(output);
		BufferedReader reader = new BufferedReader( sr );
		
		String line = null;
		
		try {
			
			String buffer = null;
			
			while( ( buffer = reader.readLine()) != null ) {
				if( buffer.trim().length() > 0 ) {
					line = buffer.trim();
				}
			}
			
		}
		
		catch( Exception ex ) {
			// there will not be any exceptions
		}
		
		finally {
			try {
				if( reader != null )
					reader.close();
			} catch (Exception e) { }
		}

		// null when every line is blank.
		return line;
		
	}
	
	
	/**
	 * Parses a file listing output, returning an entry for each non-empty line
	 * @param output
	 * @return
	 */
	public static final FileInfo[] parseFileList( String output ) {
		
		StringReader sr = new StringReader(output);
		BufferedReader reader = new BufferedReader( sr );
		
		String line = null;
		
		ArrayList<FileInfo> fileInfoList = new ArrayList<FileInfo>();
		
		try {
			FileInfo fileInfo = null;
			while( ( line = reader.readLine() ) != null ) {
				fileInfo = parseLine( line );
				if( fileInfo != null )
					fileInfoList.add(fileInfo);
			}
			
		}
		
		catch( Exception ex ) {
			// there will not be any exceptions
		}
		
		finally {
			try {
				if( reader != null )
					reader.close();
			} catch (Exception e) { }
		}

		return fileInfoList.toArray( new FileInfo[ fileInfoList.size() ]);
		
	}
	
	
	/**
	 * Blank lines are dropped. Each other line becomes one CasFileInfo built from the trimmed
	 * text.
	 */
	private static final FileInfo parseLine( String line ) {
		
		if( line == null )
			return null;
		
		if( line.trim().length() > 0 )
			return new CasFileInfo( line.trim() );
		else
			return null;

	}
	
	
	/**
	 * Returns the contents of the file as string
	 * @param fileName
	 * @return
	 */
	public static String getFileAsString(String fileName) throws IOException {
		StringBuffer contents = new StringBuffer();
	      BufferedReader input = null;
	      try {
	         String line = null;
	  
	         input = new BufferedReader( new FileReader(fileName) );
	         while (( line = input.readLine()) != null){
	             // Line terminators become "\n", and one is appended after every line, including
	             // the last.
	             contents.append(line);
	             contents.append("\n");
	         }
	      }
	      finally {
	         try {
	            if (input != null) {
	               input.close();
	            }
	         }
	         catch (IOException ex) {
	            ex.printStackTrace();
	         }
	      }
	      return contents.toString();		
	}
}

/*
 * Builds a problem report form from the Symptom in a ReportContext. The constructor fills one
 * Properties table, and toXML then writes every entry as an element inside ProblemDetails. The
 * table is filled in a fixed order: owning entity and provider first; then, on an SDMC stack whose
 * platform manager is DPSM, the DS, UvmId and TM values parsed from lsconfig; then every SELFDEF_
 * symptom property with the prefix removed; and finally, in a pureScale solution, the failing
 * machine type, model, serial and manufacturer. Because later steps overwrite earlier ones,
 * SELFDEF_DS replaces a DS read from lsconfig. getSerialization returns null.
 */
package com.ibm.esa.transmit.ecc.problems;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportFormIfc;
import com.ibm.esa.resource.IResource;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.utils.SystemSelector;
import com.ibm.esa.transmit.utils.DataUtils;
import com.ibm.esa.transmit.utils.PlatformDetectionHelper;
import com.ibm.esa.workflow.ReportContext;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class IBMSelfDefForm implements ProblemReportFormIfc {

    /**
     * These keys go into properties and so become element names in toXML; DS and TM are also the
     * substrings searched for in the lsconfig output.
     */
    public static final String OWNING_ENTITY = "OwningEntity";
    public static final String PROVIDER = "Provider";
    public static final String DS = "DS";
    public static final String TM = "TM";
    public static final String SDMC_SERIAL_NUM = "SDMCSerialNum";
    public static final String UVM_ID = "UvmId";

    public static final String SELFDEF_PREFIX = "SELFDEF_";

    private ReportContext<Symptom, ProblemReportContext> context;

    /**
     * Filled once, by the constructor; getProperties returns this same object, so changes a caller
     * makes to it show up in toXML.
     */
    private Properties properties = new Properties( );

    /**
     * Read from the symptom properties in setPurescaleValues and written back into the form under
     * the same names.
     */
    public static final String EVENT_FAILING_MACHINE_TYPE = "EVENT_FAILING_MACHINE_TYPE";
    public static final String EVENT_FAILING_MACHINE_MODEL = "EVENT_FAILING_MACHINE_MODEL";
    public static final String EVENT_FAILING_MACHINE_SERIAL = "EVENT_FAILING_MACHINE_SERIAL";

    public IBMSelfDefForm (final ReportContext<Symptom, ProblemReportContext> context)
    {
        this.context = context;    
        
        setProperties( );        
    }
    
    public Dictionary getProperties()
    {
        return properties;
    }
    
    /**
     * No serialized form is built; toXML is the only rendering.
     */
    public String getSerialization()
    {
        return null;
    }  
    
    public String toXML()
    {
        StringBuilder buffer = new StringBuilder( );
        
        buffer.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append( "<IBMSelfDefForm:IBMSelfDefFormDocument ");
        buffer.append( "xmlns:IBMSelfDefForm=\"http://www.ibm.com/ecc/IBMSelfDefForm\" ");
        buffer.append( "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
        buffer.append( "xsi:schemaLocation=\"http://www.ibm.com/ecc/IBMSelfDefForm IBMSelfDefForm.xsd\">");
        buffer.append( "<ProblemDetails>");

        // Elements come out in Hashtable iteration order, not insertion order; getProperty returns
        // null for any value that is not a String, such as a machine value put by
        // setPurescaleValues, and that null is then passed to escapeXMLSpecialChars.
        for( Object keyObject : properties.keySet( ) )
        {
            final String key = keyObject.toString( );
            final String value = properties.getProperty( key );
                                 
            if( key != null )
            {
                // Only the value is escaped; the key is used as the element name exactly as
                // stored.
                buffer.append( '<' );
                buffer.append( key );
                buffer.append( '>'  );
                buffer.append( DataUtils.escapeXMLSpecialChars( value ) );
                buffer.append( "</" );
                buffer.append( key );
                buffer.append( '>' );
            }
        }
        
        buffer.append( "</ProblemDetails>");
        buffer.append( "</IBMSelfDefForm:IBMSelfDefFormDocument>");
        
        return buffer.toString( );
    }
    
    @SuppressWarnings("unchecked")
    protected void setProperties()
    {
        // get the symptom for additional data
        final Symptom symptom = context.getContent( );
        final String owningEntity = symptom.getOwningEntity( );
        if( owningEntity != null )
            properties.setProperty( OWNING_ENTITY, owningEntity );
        
        final String provider = symptom.getProvider( );
        if( provider != null )
            properties.setProperty( PROVIDER, provider );
        
        Dictionary symptomProps = symptom
                                 .getProperties( );
        
        // An empty table replaces a missing one so that the SELFDEF_ loop and setPurescaleValues
        // can read from it without null checks.
        if( symptomProps == null )
            symptomProps = new Hashtable( );
                
        // get the system for additional data
        final IResource system = context.getSystem( );
        
        Dictionary systemProps =
            system != null ? system.getProperties( ) : null;

        // With no system, setPurescaleValues reads an empty table and so gets null from every
        // system lookup.
        if ( systemProps == null )
            systemProps = new Hashtable( );
                 
        if( PlatformDetectionHelper.hasSDMCcodeStack() )
        {
            final SystemSelector systemSelector = new SystemSelector();
            final IResource endpointResource =
                systemSelector.getSystem( symptom.getSystemId( ) );
            final Dictionary endpointProps = endpointResource.getProperties( );

            if( endpointProps != null )
            {
                final String platformManagerType = (String) endpointProps.get( "system.director.pm.type" );
                // Compared case-insensitively, so "dpsm" also triggers the lsconfig read.
                if( "DPSM".equalsIgnoreCase( platformManagerType ) )
                { 
                     getValuesFromLsConfig( );                    
                }
            }
        }
    
        // Copy the SELFDEF_ prefixed symptom properties, without the prefix.
        Enumeration e = symptomProps.keys( );
        // Runs after the lsconfig step, so a SELFDEF_DS, SELFDEF_TM or SELFDEF_UvmId property
        // overwrites the parsed value.
        while( e.hasMoreElements( ) )
        {
            String key = ( String ) e.nextElement( );   
                        
            if( key != null && key.startsWith( SELFDEF_PREFIX ))
            {
                String value = ( String ) symptomProps.get( key );
                // The prefix contains no regex metacharacters, so replaceFirst just strips it:
                // "SELFDEF_Contact" becomes "Contact".
                key = key.replaceFirst( SELFDEF_PREFIX, "" );
                
                properties.setProperty( key, value );
            }
        }
        
        // Runs last, so a machine value from this step replaces any SELFDEF_ entry copied under
        // the same key.
        if( PlatformDetectionHelper.isInPurescaleSolution( ) )
        {
            setPurescaleValues(symptomProps, systemProps);
        }
    }
    
    private void getValuesFromLsConfig( )
    {
        final String COMMAND = "/usr/smrshbin/lsconfig -v";    
        Process proc = null;
    
        try
        {
            if( Activator.logger.isInfoEnabled( ) )
            {
                Activator.logger.info( "Calling getUvmId " );
            }
        
            // The command's exit code and output are the only inputs; nothing is written to its
            // standard input.
            proc = Runtime.getRuntime( ).exec( COMMAND );
    
            // Blocks until the command exits, and the output is read only after that; a nonzero
            // exit code skips parsing and logging entirely.
            final int rc = proc.waitFor( );
    
            if( rc == 0 ) // COMMAND successful
            {
                /*
                 * The output of the command holds DS, UVMID and TM entries,
                 * each followed by its value.
                 */
                final StringBuffer sb = new StringBuffer( );
    
                // read the output of the result of running command
                final InputStream bis =
                    new BufferedInputStream( proc.getInputStream( ) );
                int c;
    
                // Each byte becomes one character, so multi-byte characters are not decoded.
                while( ( c = bis.read( ) ) != -1 )
                {
                    // add the characters to the buffer
                    sb.appendCodePoint( c );
                }
    
                String text = sb.toString( );
    
                // split on the form feed and asterisk to delimit the tokens
    
                String delims = "[\f*]";
                // A form feed or an asterisk each start a new token; for example "DS 12345*TM 9119
                // FHB" gives the tokens "DS 12345" and "TM 9119 FHB".
                String[] tokens = text.split( delims );
    
                // for a token that contains the DS, UVMID or TM tag
                // the value following the tag is what we need
                String tmParts = null;
    
                for( final String token : tokens )
                {
                    // The match is by substring, so any token containing DS anywhere counts; when
                    // several tokens match, the last one wins.
                    if( token.contains( DS ) )
                    {
                        // The value is the second whitespace-separated field: "DS 12345" gives
                        // 12345.
                        String result[] = token.split( "\\s" ); // generate
                        // string
                        // array
                        // on
                        // whitespace
                        if( result != null && result.length > 1 )
                        {
                            properties.setProperty( DS, result[1] );                          
                        }
                    }
    
                    if( token.contains( "UVMID" ) )
                    {
                        String result[] = token.split( "\\s" ); // generate
                        // string
                        // array
                        // on
                        // whitespace
                        if( result != null && result.length > 1 )
                        {
                            properties.setProperty( UVM_ID, result[1] );
                        }
                    }
    
                    if( token.contains( TM ) )
                    {
                        // Unlike DS and UVMID, every field after the tag is kept.
                        String result[] = token.split( "\\s" ); // generate
                        // string
                        // array
                        // on
                        // whitespace
                        int length = result.length;
                        if( result != null && result.length > 1 )
                        {                            
                            // need to add all elements to the tm value
                            for( int i = 1; i < length; i++ )
                            {
                                if( i == 1 )
                                {
                                    // Each field is followed by one space, so "TM 9119 FHB" stores
                                    // "9119 FHB " with a trailing space.
                                    tmParts = result[i] + " ";
                                }
                                else {
                                    tmParts = tmParts + result[i] + " ";
                                }                           
                            }
                            properties.setProperty( TM, tmParts );
                        }
                    }
                }
    
            if( Activator.logger.isInfoEnabled( ) )
            {
                Activator.logger.info( "getValuesFromLsConfig - uvmId: "+ properties.getProperty( UVM_ID ) + ", DS: "+ properties.getProperty( DS ) + ", TM: "+ properties.getProperty( TM ) );
            }
            }
    
        }
        catch( Throwable e )
        {
        	// Any failure, including a command that cannot be started, is only logged; entries
        	// already set stay, and the form is still built.
        	Activator.logger.warn( "Error on getUVMid.", e );
        }
        finally
        {
            // Runs on both success and failure: the three streams are closed, a close error is
            // ignored, and the process is destroyed.
            if( proc != null )
            {
                try
                {
                    proc.getInputStream( ).close( );
                    proc.getErrorStream( ).close( );
                    proc.getOutputStream( ).close( );
                }
                catch( IOException ignored )
                {
                }
                proc.destroy( );
            }
        }
    
    }

    protected void setPurescaleValues( Dictionary symptomProperties, Dictionary system )
    {
        // get the MTMS which could have been set on the symptom.
        Object type = null;
        Object model = null;
        Object serial = null;
        Object manuf = null;
        
        // The symptom's values are used only when type, model and serial are all non-blank; if any
        // one is blank, all three come from the system. For example, type 8233 and model E8B with
        // a blank serial fall back entirely to the system values.
        if( containsSpecificFailingMtms( symptomProperties )) // check to see if the MTMS has been set on the symptom
        {

            type =  symptomProperties.get( EVENT_FAILING_MACHINE_TYPE);
            model =  symptomProperties.get( EVENT_FAILING_MACHINE_MODEL);
            serial =  symptomProperties.get( EVENT_FAILING_MACHINE_SERIAL);
            // The manufacturer always comes from the system, whichever source is used for the
            // other three values.
            manuf = system.get( "system.manufacturer" );
        }
        else // if not get the MTMS of the system
        {
            type = system.get( "system.ibm.machine.type" );
            model = system.get( "system.ibm.machine.model" );
            serial = system.get( "system.serial" );
            manuf = system.get( "system.manufacturer" );
        }

        // put is used instead of setProperty, so a non-String value is stored as is; null values
        // are skipped because Hashtable rejects null.
        if( type != null )
            properties.put( EVENT_FAILING_MACHINE_TYPE, type );
        if( model != null )
            properties.put( EVENT_FAILING_MACHINE_MODEL, model );
        if( serial != null )
            properties.put( EVENT_FAILING_MACHINE_SERIAL, serial );
        if( manuf != null )
            properties.put( "system.manufacturer", manuf );
    }
    
    protected static final boolean containsSpecificFailingMtms( Dictionary props )
    {
        if( props == null )
        {
            return false;
        }
                    
        // Each value is cast to String, so a non-String value here throws ClassCastException.
        if( isValid( (String) props.get( EVENT_FAILING_MACHINE_TYPE )) &&
            isValid( (String) props.get( EVENT_FAILING_MACHINE_MODEL )) &&
            isValid( (String) props.get( EVENT_FAILING_MACHINE_SERIAL )))
        {
            return true;
        }
            
        return false;
    }
    
    private static final boolean isValid( String s )
    {
        // trim() removes leading and trailing whitespace and control characters, so a string made
        // only of spaces or tabs counts as not valid.
        if( s == null || s.trim().length() <= 0 )
        {          
            return false;
        }
        
        return true;
    }
}

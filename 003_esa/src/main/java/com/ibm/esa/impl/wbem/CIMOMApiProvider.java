/*
 * Exposes CIMOM operations as a named-command API and reacts to configuration updates for a CIMOM
 * connection. Building an instance registers it twice in the service registry: once as a managed
 * service, and once as an API provider that advertises its command names. close removes both
 * registrations. executeCommand sends each command to a handler; most handlers read HOST, USER and
 * PASSWORD from the arguments, connect through CIMOMCommunicator, catch their own exceptions and
 * report the outcome under STATUS in a new Hashtable. updated checks the configuration and
 * schedules either a subscriber or an unsubscriber job, depending on IMM_ENABLED.
 */
package com.ibm.esa.impl.wbem;

import com.ibm.esa.apiservice.IApiProvider;
import com.ibm.esa.config.IManagedService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.PasswordUtility;
import com.ibm.esa.wbem.cimom.CIMOMCommunicator;
import com.ibm.esa.wbem.cimom.CIMOMJob;
import com.ibm.esa.wbem.cimom.CIMOMSubscriberJob;
import com.ibm.esa.wbem.cimom.CIMOMUnsubscriberJob;

import java.net.ConnectException;
import java.util.Dictionary;
import java.util.Hashtable;

import org.sentrysoftware.wbem.javax.wbem.WBEMException;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.ConfigurationException;

@SuppressWarnings({"unchecked","unused","deprecation"})
public class CIMOMApiProvider implements IApiProvider, 
                                         IManagedService {
	private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008.";

	private static final String STATUS = "STATUS";
	private static final String SUCCESS = "SUCCESS";
	private static final String ERROR = "ERROR";
    private static final String FAILURE = "FAILURE";
	
	// PID of the API registration; the managed-service registration uses a different PID,
	// com.ibm.esa.imm.
	private static final String CIMOM_API_SERVICE_PID = "com.ibm.esa.cimom.api";

	@Override
	public Dictionary executeCommand(String command, Dictionary args, String locale) throws Exception
    {
	    // A null command fails fast instead of falling through to the unsupported-command error at
	    // the end.
	    if (command == null)
	    {
	        throw new IllegalArgumentException("command cannot be null");
	    }
	    
	    // Names are matched exactly and case-sensitively, and these six must stay in step with the
	    // api.supported.commands list built in register.
	    if (command.equals("cimom.test.connection"))
	    {
			return cimomTest(args);
		}
	    else if (command.equals("imm.consumer.registered"))
	    {
	        return checkIMMRegistration(args);
	    }
		else if (command.equals("cimom.managed.by.director")) 
		{
			return checkManagedByDirector(args);
		}
		else if (command.equals("cimom.detect.sa.status")) 
		{
		    return checkServiceAdvisorStatus(args);
		}
        else if (command.equals("cimom.set.sa.status")) 
        {
            return setServiceAdvisorStatus(args);
        }
        else if (command.equals("cimom.get.vpd")) 
        {
            return getVPD(args);
        }
	    
	    throw new UnsupportedOperationException("Unsupported command " + command);
	}
	
    private Dictionary getVPD(Dictionary args)
    {
        Hashtable result = new Hashtable<Object, Object>();
        try 
        {
            String host = (String)args.get(HOST);
            String user = (String)args.get(USER);
            String password = (String)args.get(PASSWORD);
            // Missing credentials are thrown into the catch below, so the caller sees STATUS ERROR
            // instead of an exception; a null args dictionary ends the same way through
            // NullPointerException.
            if (host == null || user == null || password == null)
            {
                throw new IllegalArgumentException("Invalid parameters");
            }

            WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
            // The table built above is only the fallback for errors; on success it is replaced by
            // the table the communicator returns, which then also gets STATUS set to SUCCESS.
            result = CIMOMCommunicator.getVPD(wbemClient);
            result.put(STATUS, SUCCESS);
        }
        catch (Exception ex)
        {
            if(logger.isWarnEnabled())
            {
                logger.debug("Cannot get MTSN", ex);
            }
            result.put(STATUS, ERROR);
        }
        
        return result;
    }
    
    private Dictionary setServiceAdvisorStatus(Dictionary args)
    {
        Hashtable result = new Hashtable<Object, Object>();
        try 
        {
            String host = (String)args.get(HOST);
            String user = (String)args.get(USER);
            String password = (String)args.get(PASSWORD);
            // ENABLE must be a Boolean; a value of any other type raises ClassCastException, which
            // the catch turns into STATUS ERROR.
            Boolean saEnable = (Boolean)args.get(ENABLE);
            if (host == null || user == null || password == null || saEnable == null)
            {
                throw new IllegalArgumentException("Invalid parameters");
            }

            WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
            boolean success = CIMOMCommunicator.setServiceAdvisorStatus(wbemClient, saEnable);
            // Only a true return gives SUCCESS; a false return and an exception both give ERROR.
            result.put(STATUS, success? SUCCESS: ERROR);
        }
        catch (Exception ex)
        {
            if(logger.isWarnEnabled())
            {
                logger.debug("Service Advisor status set failed", ex);
            }
            result.put(STATUS, ERROR);
        }
        
        return result;
    }
    
	private Dictionary checkServiceAdvisorStatus(Dictionary args)
	{
		Hashtable result = new Hashtable<Object, Object>();
		try 
		{
			String host = (String)args.get(HOST);
			String user = (String)args.get(USER);
			String password = (String)args.get(PASSWORD);

			if (host == null || user == null || password == null)
			{
				throw new IllegalArgumentException("Invalid parameters");
			}

			WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
			// Unlike the other handlers, STATUS here holds a Boolean rather than a string.
			result.put(STATUS, new Boolean(CIMOMCommunicator.isServiceAdvisorEnabled(wbemClient)));
		}
		catch (Exception ex)
		{
			if(logger.isWarnEnabled())
			{
				logger.debug("Service Advisor status check failed", ex);
			}
			// A failed check reports FALSE, the same value as a successful check that finds the
			// status off.
			result.put(STATUS, Boolean.FALSE);
		}
		
		return result;
	}

	private Dictionary checkManagedByDirector(Dictionary args)
	{
		Hashtable result = new Hashtable<Object, Object>();
		try 
		{
			String host = (String)args.get(HOST);
			String user = (String)args.get(USER);
			String password = (String)args.get(PASSWORD);
			
			if (host == null || user == null || password == null)
			{
				throw new IllegalArgumentException("Invalid parameters");
			}

			WBEMClient wbemClient = CIMOMCommunicator.connect(host, user, password);
			boolean isManagedByDirector = CIMOMCommunicator.isManagedByDirector(wbemClient);
			// Yields the strings TRUE or FALSE: true becomes "true" and then "TRUE". On failure
			// the catches below set FAILURE instead, with a message under ERROR.
			result.put(STATUS, String.valueOf(isManagedByDirector).toUpperCase());
		} 
		catch (WBEMException wbeme)
		{
			// WBEMException must be caught before Exception, since a subclass catch placed after
			// its superclass does not compile; this branch adds the credential and connection
			// hints.
			handleWbemException(wbeme, result);
		}
		catch (Exception error)
		{
			handleGenericException(error, result);
		}
		
		return result;
	}

	/**
	 * Pings the CIMOM and compares the serial number it reports with the
	 * local system serial number to determine if they are in the same box.
	 * 
	 * @param args
	 * @return
	 */
	private Dictionary cimomTest(Dictionary args)
	{
		Hashtable result = new Hashtable<Object, Object>();
		try 
		{
			String host = (String)args.get(HOST);
			String user = (String)args.get(USER);
			String password = (String)args.get(PASSWORD);

			if (host == null || user == null || password == null)
			{
				throw new IllegalArgumentException("Invalid parameters");
			}

			
			// Read before the ping, so a non-Boolean IGNORE_SERIAL fails before the CIMOM is
			// contacted.
			String sysSerial = getSerial(args);
			
			String cimomSerial = CIMOMCommunicator.ping(host, user, password);
			
			// The check is skipped when either serial is null, as when IGNORE_SERIAL is true, and
			// it ignores case. For example, CIMOM abc123 against local ABC123 passes, while abc123
			// against XY99 fails.
			if (cimomSerial != null && sysSerial != null && !cimomSerial.equalsIgnoreCase(sysSerial))
	        {
				// A plain Exception goes to handleGenericException, giving STATUS FAILURE and
				// ERROR "Serial number mismatch - ABC123 (CIMOM) vs XY99 (local system)".
				throw new Exception("Serial number mismatch - " + cimomSerial.toUpperCase() + " (CIMOM)" + " vs " + sysSerial.toUpperCase() + " (local system)");
	        }
			
			result.put(STATUS, SUCCESS);
		} 
		catch (WBEMException wbeme)
		{
			handleWbemException(wbeme, result);
		}
		catch (Exception error)
		{
			handleGenericException(error, result);
		}
		
		return result;
	}

	private void handleWbemException(WBEMException wbeme, Hashtable result)
	{
		// ERROR is a result key here, whereas getVPD and setServiceAdvisorStatus put it in as a
		// STATUS value.
		result.put(STATUS, FAILURE);
        // Access denied is checked first, so it takes priority even when the cause is also a
        // ConnectException; any other cause falls back to the exception's own message.
        if (WBEMException.CIM_ERR_ACCESS_DENIED == wbeme.getID())
        {
            result.put(ERROR, "Access denied. Check credentials: "+wbeme.getMessage());
        }
        else
        {
        	Throwable th = wbeme.getCause();
        	if (th instanceof ConnectException)
        	{
        		result.put(ERROR, "Connection exception. Check ip address/hostname "+ th.getMessage());
        	}
        	else
        	{
        		result.put(ERROR, wbeme.getMessage());
        	}
        }
	}

	private void handleGenericException(Exception exception, Hashtable result)
	{
		result.put(STATUS, FAILURE);
		result.put(ERROR, exception.getMessage());
	}

	/**
	 * Returns the local system serial number, or null if IGNORE_SERIAL is set.
	 * @param args
	 * @return
	 */
	private String getSerial(Dictionary args)
	{
		
		// A missing key still reads the serial, and so does FALSE; only TRUE yields null. A
		// non-Boolean value throws ClassCastException into the caller's catch.
		Boolean ignoreSerial = (Boolean)args.get(IGNORE_SERIAL);
	
		if (ignoreSerial == null)
		{
			return Utilities.getSerialNumber();
		}
		else 
		{
			return ignoreSerial.booleanValue()? null: Utilities.getSerialNumber();
		}
				
	}
	
	private Dictionary checkIMMRegistration(Dictionary args) throws Exception
	{
	    Hashtable result = new Hashtable();
	    // Reads a static flag from CIMOMSubscriberJob instead of contacting the CIMOM. The result
	    // key is the command name itself, with no STATUS entry, and args is not read.
	    result.put("imm.consumer.registered", new Boolean(CIMOMSubscriberJob.wasRegistrationSuccessful()));
	    
	    return result;
	}
	
	// Keys of the executeCommand arguments; the values are Strings, except ENABLE and
	// IGNORE_SERIAL, which are Booleans.
	private static final String HOST = "HOST";
	public static final String USER = "USER";
	public static final String PASSWORD = "PASSWORD";
	public static final String ENABLE = "ENABLE";
	public static final String IGNORE_SERIAL = "IGNORE_SERIAL";
		
	// Package-private; the instance is registered as soon as it is built, and Activator closes it
	// in its stop.
	CIMOMApiProvider(BundleContext context)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug( "CIMOMApiProvider("+context+")" );
        }
        register(context);
    }
	
	private synchronized void register(BundleContext context)
	{
		// Each registration is made only while its field is null, so calling register again adds
		// no second copy.
		if (registration == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug( "register as "+IManagedService.class.getName());
			}
			Hashtable msp = new Hashtable();
			msp.put(org.osgi.framework.Constants.SERVICE_VENDOR, "IBM");
			msp.put(org.osgi.framework.Constants.SERVICE_DESCRIPTION, "ESA CIMOM Managed Service Provider");
			msp.put(org.osgi.framework.Constants.SERVICE_PID, "com.ibm.esa.imm");
			registration = context.registerService(IManagedService.class.getName(), this, msp);
		}
	
		if (apiProviderReg == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug( "register as "+IApiProvider.class.getName());
			}
			Hashtable apipp = new Hashtable();
			apipp.put(org.osgi.framework.Constants.SERVICE_VENDOR, "IBM");
			apipp.put(org.osgi.framework.Constants.SERVICE_DESCRIPTION, "ESA CIMOM API Provider");
			apipp.put(org.osgi.framework.Constants.SERVICE_PID, CIMOM_API_SERVICE_PID);
			// Must list exactly the names executeCommand handles. A name that is advertised but
			// not handled is rejected with UnsupportedOperationException, and a name that is
			// handled but not listed is never advertised.
			apipp.put("api.supported.commands", new String[] {
			    "cimom.test.connection",
			    "imm.consumer.registered",
			    "cimom.managed.by.director",
			    "cimom.detect.sa.status",
			    "cimom.set.sa.status",
			    "cimom.get.vpd"
			});
			apiProviderReg = context.registerService(IApiProvider.class.getName(), this, apipp);
		}
	}
	
	public synchronized void close()
	{
		if (logger.isDebugEnabled())
		{
			logger.debug( "close()");
		}
		// unregister is synchronized on the same object, so this nested call re-enters the lock
		// already held. It nulls each field after unregistering, so a repeated close does nothing.
		unregister();
	}

	private synchronized void unregister()
	{
		if (registration != null)
		{
			registration.unregister();
			registration = null;
		}

		if (apiProviderReg != null)
		{
			apiProviderReg.unregister();
			apiProviderReg = null;
		}

	}
    // Null means not registered; register sets these fields and unregister clears them.
    private ServiceRegistration 				registration = null;
	private ServiceRegistration 				apiProviderReg = null;	
	
	private static Log logger = LogFactory.getLog(CIMOMApiProvider.class.getName());

	// Keys read by updated; IMM_ENABLED holds a Boolean and the rest hold Strings.
	public static final String IMM_ENABLED = "IMM_ENABLED";
	public static final String IMM_HOSTNAME = "IMM_HOSTNAME";
	public static final String IMM_USER = "IMM_USER";
	public static final String IMM_PASSWORD = "IMM_PASSWORD";
	
	public synchronized void updated(Dictionary properties) throws ConfigurationException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug( "updated("+properties+")" );
        }
        
        // A null dictionary is ignored, and no job is scheduled.
        if (properties != null)
        {
			Boolean enabled = (Boolean)properties.get(IMM_ENABLED);
            String host = (String)properties.get(IMM_HOSTNAME);
            String user = (String)properties.get(IMM_USER);
            String password = (String)properties.get(IMM_PASSWORD);
            // Decryption is attempted only when both password and user pass Utilities.isValid; if
            // it throws, the password is kept as given and used as plain text.
            if (Utilities.isValid(password) && Utilities.isValid(user))
            {
                try
                {
                    String decryptedPassword = PasswordUtility.decryptPassword(password, user);
                    password = decryptedPassword;
                }
                catch (Exception e)
                {
                	logger.debug( "excepiton occured in PasswordUtility.decryptPassword(). The password was probably not encrypted." );
                }
            }
            else
            {
                // With the password nulled, an enabled configuration then fails the user or
                // password check below.
                password = null;
            }
            
            CIMOMJob cimomAction = null;
            
            // Only a non-null value other than FALSE enables the connection; an absent IMM_ENABLED
            // takes the unsubscribe path.
            if (enabled != null && !enabled.equals(Boolean.FALSE))
            {
            	if (logger.isDebugEnabled())
            	{
            		logger.debug("IMM configuration enabled");
            	}
            
            	// These checks throw ConfigurationException naming the offending key before any
            	// job is built, so nothing is scheduled for an invalid enabled configuration.
            	if (host == null)
            	{
            		throw new ConfigurationException(IMM_HOSTNAME, "Host name cannot be null");
            	}
            	if (user == null)
            	{
            		throw new ConfigurationException(IMM_USER, "User name cannot be null");
            	}
            	if (password == null)
            	{
            		throw new ConfigurationException(IMM_PASSWORD, "Password cannot be null");
            	}

            	if (logger.isDebugEnabled())
				{
					logger.debug( "Check xESA indication consumer");
				}
            	cimomAction = new CIMOMSubscriberJob(host, user, password);

            }
            else
            {
            	if (logger.isDebugEnabled())
            	{
            		logger.debug("IMM configuration not enabled");
            	}
            	// The unsubscriber receives host, user and password unchecked, and any of them may
            	// be null here.
            	cimomAction = new CIMOMUnsubscriberJob(host, user, password);
            }
        
            if (cimomAction != null)
            {
            	// updated itself never contacts the CIMOM; that work is left to the scheduled job.
            	cimomAction.schedule();	
            }
        }
	}

	
}

package com.ibm.esa.director.dsa.test;

import com.ibm.esa.director.dsa.Activator;
import com.ibm.esa.director.dsa.EEDataCollectionException;
import com.ibm.esa.director.dsa.ExtendedErrorDataCollector;
import com.ibm.esa.director.dsa.IExtendedErrorDataConsumer;
import com.ibm.esa.director.dsa.ServiceAccessPoint;
import com.ibm.esa.director.dsa.ServiceAccessPointFactory;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.usmi.kernel.events.DefaultEvent;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.io.File;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * OSGI Command Interface provider for agent command to exercise ESA 
 * different functions.
 */
public class DsaCommandProvider 
		implements CommandProvider,IExtendedErrorDataConsumer {
	private static final String NL = "\r\n";
	private ServiceRegistration registration;
	private boolean alive;

    /**
     * constructor 
     */
    public DsaCommandProvider() {
    	// Registering in the constructor makes the shell commands available as soon as the object
    	// exists. Activator.getContext() must already be set at that point.
    	Hashtable props = new Hashtable();
    	props.put(Constants.SERVICE_VENDOR, "IBM");
    	props.put(Constants.SERVICE_DESCRIPTION, "DSA Command Provider Service 1.0 - IBM Implementation");
    	registration =  Activator.getContext().registerService(CommandProvider.class.getName(), this, props);    	
    }

    /**
     * append section header to string buffer 
     * @param s buffer to append to 
     * @param header header string 
     */
    private void addCaption(StringBuilder s, String header) {
    	s.append("---");
    	s.append(header);
    	s.append("---");
    	s.append(NL);
    }

    /**
     * append command information (name + description)
     * @param s buffer to append to 
     * @param command name 
     * @param description short description 
     */
    private void addCommand(StringBuilder s, String command, String description) {
        s.append("\t");
        s.append(command);
        s.append(" - ");
        s.append(description);
        s.append(NL);
    }
	
    /* (non-Javadoc)
     * @see org.eclipse.osgi.framework.console.CommandProvider#getHelp()
     */
    public String getHelp() {
        // Each command line comes out as a tab, the name, " - " and the description, between two
        // "---" captions.
        StringBuilder buffer = new StringBuilder();
        buffer.append(NL);
        addCaption(buffer, "ESA DSA collection");
        addCommand(buffer, "dsacollect","collect DSA data from an endpoint");
        addCommand(buffer, "dsacollectp","collect DSA data from a system using specified protocol");
        addCommand(buffer, "simevent","simulate an event");
        addCaption(buffer, "------------------");        
        return buffer.toString();
    }

    /*
     * generate simulated event in ISD 
     * Command: simevent <agent system name> <event type> <event text> <severity>
     */
    public void _simevent(CommandInterpreter ci) throws Exception{
        String arg = null;
        // Each non-blank argument is wrapped in double quotes so that StreamTokenizer returns it
        // whole as one quoted token in sval. For example, the args sys1 and WARNING become "sys1"
        // "WARNING".
        StringBuilder cmdLine = new StringBuilder();
        while ((arg = ci.nextArgument()) != null) {
        	arg = arg.trim();
        	if(arg.length() > 0) {
                cmdLine.append((cmdLine.length() == 0 ? "\"" : " \"" ) + arg + "\"");
        	}
        }
        StreamTokenizer st = new StreamTokenizer(new StringReader(cmdLine.toString()));
        int ttype = -1;
        ArrayList<String> params = new ArrayList<String>();
        while((ttype = st.nextToken()) != StreamTokenizer.TT_EOF ) {
        	params.add(st.sval);
        }
        String sysName = null;
        String eventType = null;
        String eventText = null;
        String severity = null;
        // A missing position makes get throw IndexOutOfBoundsException. Catching it leaves that
        // field null, which the check below reports. Arguments beyond the fourth are ignored.
        try{sysName  = params.get(0);} catch (Exception ex) {}
        try{eventType = params.get(1);}catch(Exception ex){}
        try{eventText = params.get(2);}catch(Exception ex){}
        try{severity = params.get(3);}catch(Exception ex){}
        if(sysName == null || eventType == null || eventText == null || severity == null) {
    		System.out.println("Missing arguments: simevent <System Name> <EventType> <event Text> <severity>");
    		System.out.println("When needed enclose parameters with quotes");
    		return;
        }
        // get oid for system name 
        long oid = getOidForSystemName(sysName);
        // A return of 0 is the lookup's not-found value.
        if(oid == 0L) {
    		System.out.println("cannot find endpoint '" + sysName + "'");
    		return;
        }
        // Matching ignores case, and surrounding blanks are trimmed here first.
        short sevCode = getEventSeverity(severity.trim());
        if(sevCode == -1){
    		System.out.println("Invalid severity '" + severity + "'");
    		System.out.println("Valid severities are  FATAL,CRITICAL,HARMLESS,MINOR,WARNING,UNKNOWN");
    		return;
        }
        sendEvent(oid,eventType,eventText,sevCode);
    }

    /**
     * build a simulated event and queue it 
     * @param oid OID of generator 
     * @param eventType event type 
     * @param eventText event text 
     * @param sevCode severity code
     */
    private void sendEvent(long oid, String eventType, String eventText,
			short sevCode) {
		//---derive event parameters 
		String compInstance = String.valueOf(System.currentTimeMillis());
		// The event type is split on dots. The last segment becomes the component type and the
		// earlier ones become the categories, so "A.B.C" gives categories [A, B] and type C. If
		// the type has no non-dot characters, the list is empty and remove throws
		// IndexOutOfBoundsException out of _simevent.
		ArrayList<String> tokens = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(eventType,".");
		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken());
		}
		String compType = tokens.remove(tokens.size()-1);
		String [] compCategories = tokens.toArray(new String[0]);
		// The instance is the current time in milliseconds, so two events sent in the same
		// millisecond share it.
		DefaultEvent testEvent= new DefaultEvent(compCategories,
												 compType,compInstance);
	    testEvent.setSeverity(sevCode);
	    testEvent.setTextTemplate(eventText);
	    testEvent.setManagedObjectId(oid);
	    
	    //-- queue the event in IBM Systems Director queue
	    ServiceReference sr = Activator.getContext().getServiceReference(IEventRouterService.class.getName());
		IEventRouterService eventRouterService = (IEventRouterService)Activator.getContext().getService(sr);
	    try {
	        eventRouterService.queueEvent(testEvent);
	    } finally {
	        Activator.getContext().ungetService(sr);
	    }
		
	}

    /**
     * convert a severity string into the matching short representation
     * @param severity string 
     * @return the matching severity value, -1 if unknown
     */
    private short getEventSeverity(String severity){
    	// The codes do not follow the order of the checks: HARMLESS maps to 4, while MINOR and
    	// WARNING map to 2 and 3. Any other text returns -1, which the caller rejects.
    	if("FATAL".equalsIgnoreCase(severity)){
    		return 0;
    	}
    	if("CRITICAL".equalsIgnoreCase(severity)){
    		return 1;
    	}
    	if("HARMLESS".equalsIgnoreCase(severity)){
    		return 4;
    	}
    	if("MINOR".equalsIgnoreCase(severity)){
    		return 2;
    	}
    	if("WARNING".equalsIgnoreCase(severity)){
    		return 3;
    	}
    	if("UNKNOWN".equalsIgnoreCase(severity)){
    		return 5;
    	}
    	return -1;
	}

	/**
     * look up the OID from the name of a managed system 
	 * @param sysName managed system name 
	 * @return the managed system OID, 0 if not found 
	 */
	private long getOidForSystemName(String sysName) {
		IManageableEndpoint me = EndpointUtilities.lookupSystem(sysName);
		return me != null ? me.getObjectID() : 0L;
	}
	/*
	 * execute DSA collection on remote agent using the specific ESA 
	 * provider (i.e. CAS, IPC for agents)
	 * dsacollect:  system name (resolvable through ISD)
	 */
	public void _dsacollect(CommandInterpreter ci) throws Exception{
		// Only the first argument is read, and it must resolve through
		// EndpointUtilities.lookupSystem.
		String sysName = ci.nextArgument();
		if(sysName == null) {
			System.out.println("Missing arguments: dsacollect <endpointName>");
			return;
		}
		try{
			System.out.println("\n Starting DSA collection for " + sysName);
			IManageableEndpoint endpoint = EndpointUtilities.lookupSystem(sysName);
			if(endpoint == null) {
				throw new Exception("Cannot find endpoint " + sysName);
			}
			ExtendedErrorDataCollector dsaCollector = new ExtendedErrorDataCollector(endpoint);
			// The system name becomes the id that collectionSuccessful and collectionFailed print.
			dsaCollector.setDataConsumer(sysName,this);
			dsaCollector.run();
		}catch (Exception ex) {
			System.out.println("\n Error collecting DSA for  " + ex);
		}	
	}
	/* 
	 * excute DSA collection on target system using a specific protocol 
	 * and credentials specified in the command 
	 * dsacollectp protocol, hostname, user, password 
	 */
	public void _dsacollectp(CommandInterpreter ci) throws Exception{
		ExtendedErrorDataCollector eedc = null;
		String protocol = ci.nextArgument();
		String host = ci.nextArgument();
		String user = ci.nextArgument();
		String password = ci.nextArgument();
		// LOCAL ignores the host, user and password arguments and always uses localhost with empty
		// credentials.
		if("LOCAL".equalsIgnoreCase(protocol)) {
			host = "localhost";
			System.out.println("\nAttempting DSA collection from local system...");
			eedc = new ExtendedErrorDataCollector(protocol,host,"","");
		} else if ("CAS".equalsIgnoreCase(protocol) || "IPC".equalsIgnoreCase(protocol)) {
			// get endpoint from name 
			IManageableEndpoint endpoint = EndpointUtilities.lookupSystem(host);
			if(endpoint == null) {
				System.out.println("cannot find endpoint '" + host + "'");
				return;
			}
			ServiceAccessPoint sap = ServiceAccessPointFactory.getServiceAccessPoint(protocol, endpoint);
			if(sap == null) {
				System.out.println("No " + protocol + " endpoint found for '" + host + "'");
				return;
			}
			System.out.println("\nAttempting DSA collection from " + host + " using " + protocol );
			eedc =  new ExtendedErrorDataCollector(endpoint,sap.getType());
		} else {
			// Every other protocol, including a missing one, needs all four arguments.
			if(protocol == null || host == null || user == null || password == null) {
				System.out.println("\nMissing arguments: dsacollect <DCOM|SSH> <host> <user> <password>");
				return;
			}
			System.out.println("\nAttempting DSA collection from " + host + " using " + protocol);
			eedc = new ExtendedErrorDataCollector(protocol,host,user,password);
		}
		// ready to go 
		try {
		    eedc.setDataConsumer(host, this);
		    eedc.run();
			// This is printed only if run returns without throwing. The collection result is
			// reported through the consumer callbacks with host as the id.
			System.out.println("\n dsa collection initiated for  " + host);
		}catch (Exception ex) {
			System.out.println("\n Error collecting DSA for  " + host + " " + LogService.getStackTrace(ex));
		}	
	}
    /* (non-Javadoc)
     * @see com.ibm.esa.director.dsa.IExtendedErrorDataConsumer#collectionSuccessful(java.lang.Object, java.io.File)
     */
    public void collectionSuccessful(Object id, File eed) {
    	System.out.println("\n DSA collection for  " + id + " has complete. EED saved in " + eed);
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.director.dsa.IExtendedErrorDataConsumer#collectionFailed(java.lang.Object, com.ibm.esa.director.dsa.EEDataCollectionException)
     */
    public void collectionFailed(Object id, EEDataCollectionException exception) {
		System.out.println("\n DSA collection for  " + id + " has failed: " + exception);
	}
   
	/* 
	 * connect to the target system with the given protocol and credentials,
	 * print its OS information and optionally run a command 
	 * runcmd protocol, hostname, user, password [command] 
	 */
	public void _runcmd(CommandInterpreter ci) throws Exception{
		String protocol = ci.nextArgument();
		String host = ci.nextArgument();
		String user = ci.nextArgument();
		String password = ci.nextArgument();
		// The command is optional. Without it, only the OS information is printed.
		String command = ci.nextArgument();
		if (protocol == null || host == null || user == null || password == null) {
			System.out.println("Missing arguments: runcmd <DCOM|SSH> <host> <user> <password> [command]");
			return;
		}
		// ready to go 
		try {
			System.out.println("\n attempting to connect to  " + host);
			MTMSDetector mtms = new MTMSDetector(protocol,host,user,password);
			if(command != null) {
				mtms.setCommand(command);
			}
		    mtms.run();
			System.out.println("\n info collection complete for  " + host);
		}catch (Exception ex) {
			System.out.println("\n Error collecting info for  " + host + " " + LogService.getStackTrace(ex));
		}	
	}
	
	/**
	 * Repeated calls do nothing after the first, because the registration is cleared once it is
	 * unregistered.
	 */
	public synchronized void close() {
		if (this.registration != null) {
			this.registration.unregister();
			this.registration = null;
		}
	}
}

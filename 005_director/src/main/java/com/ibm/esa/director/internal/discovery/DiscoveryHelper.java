/*
 * Builds a Hashtable of discovery properties for a manageable element and fills gaps from a
 * related element. getManageableElementProperties reads each raw property through safeGet and
 * stores the non-null ones under dotted keys with safePut. Depending on the object type, it then
 * merges values found on the related computer system or operating system through
 * getComputerSystemInfo or getOperatingSystemInfo. After that merge it normalizes the OS entries:
 * chassis get fixed defaults, and other types have the numeric OS code turned into a platform
 * string and a missing name and version filled in. isDataValid then judges whether such a table
 * holds enough data. All methods are static and keep no state between calls.
 */
package com.ibm.esa.director.internal.discovery;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;
import com.ibm.usmi.services.updates.util.MesUtilities;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * <p/>
 * Collects the discovery properties of manageable elements.
 */
public class DiscoveryHelper {

	public static final String copyright = "Licensed Materials - Property of Example Corp. All Rights Reserved.";	
	/**
	 * Selects ComputerSystem resources whose element type is the endpoint interface and whose
	 * object type is Server or SystemChassis, and which have at least a machine type or a
	 * manufacturer; DiscoveryListener registers for events with this filter.
	 */
	public static final ResourceListCriteria MONITORED_RESOURCES_CRITERIA = 
		new ResourceListCriteria(
				"ComputerSystem", 
				null, 	
				"(ElementType=='com.ibm.usmi.services.manageableendpoint.IManageableEndpoint') AND (ObjectType=='Server' OR ObjectType=='SystemChassis') AND ( (MachineType is-not-null) OR (Manufacturer is-not-null) )"
								  
		);	

	/**
	 * Key under which getOperatingSystemInfo stores the related operating system's GUID, so it
	 * reaches the merged properties of a Server.
	 */
	public static final String OS_ENDPOINT_GUID = "OS_ENDPOINT_GUID";
	/**
	 * Key under which getComputerSystemInfo stores the related computer system's GUID, so it
	 * reaches the merged properties of an OperatingSystem element.
	 */
	public static final String CS_ENDPOINT_GUID = "CS_ENDPOINT_GUID";
	/**
	 * These three values are compared with the ObjectType property to choose how the properties
	 * are augmented and normalized.
	 */
	public static final String OPERATING_SYSTEM = "OperatingSystem";
	public static final String SYSTEM_CHASSIS = "SystemChassis";
	public static final String SERVER = "Server";
	/**
	 * Default for a missing OS name or version, and what getOsName returns for codes outside its
	 * table.
	 */
	private static final String UNKNOWN = "Unknown";

	/**
	 * Reads the properties of the element behind the resource reference.
	 * @param resReference - resource reference containing GUID and type info
	 * @return properties of the referenced element
	 */
	public static final Hashtable getResourceInstanceProperties(ResourceReference resReference) {
		// A null reference yields null with no lookup; if the element lookup returns null,
		// getManageableElementProperties returns null as well.
		if (resReference != null) {
			IManageableElement me = MesUtilities.getElementForResource(resReference);
			return getManageableElementProperties(me);
		}
			
		return null;
	}
	
	/**
	 * @param Endpoint
	 * @return properties
	 */
	public static final Hashtable getManageableEndpointProperties(IManageableEndpoint Endpoint) {
		// An endpoint is passed as an element, so the result is identical to
		// getManageableElementProperties.
		return getManageableElementProperties(Endpoint);
	}
	
	           /**
	            * Returns null for a null element, otherwise a new table; a key exists only when
	            * its value was found, because safePut drops nulls, and the later steps treat a
	            * missing key as an unknown value.
	            */
	           public static final Hashtable getManageableElementProperties(IManageableElement Endpoint) {
				   if (Endpoint != null) {
					   // getGUID is read directly rather than through safeGet, and the result is
					   // stored only when it is non-null.
					   String guid = Endpoint.getGUID();
            
				    Object name = safeGet("DisplayName", Endpoint); //$NON-NLS-1$
            
					Object model = safeGet("Model", Endpoint); //$NON-NLS-1$
				    Object manufacturer = safeGet("Manufacturer", Endpoint); //$NON-NLS-1$
				    Object machineType = safeGet("MachineType", Endpoint); //$NON-NLS-1$
				    Object tempMachineType = safeGet("MachineType", Endpoint); 
            
				    Object osType = safeGet("OSType", Endpoint); //$NON-NLS-1$
            
				    Object osVersion = safeGet("OSVersion", Endpoint); //$NON-NLS-1$
            
				    // The HostName value is cast to String[], so a value of any other type throws
				    // ClassCastException here, before the table is built.
				    String hostNames[] = (String[]) safeGet("HostName", Endpoint); //$NON-NLS-1$
				    Object serialNo = safeGet("SerialNumber", Endpoint); //$NON-NLS-1$
            
				    Object osdisplayName = safeGet("OSTypeString", Endpoint); //$NON-NLS-1$
				    // ObjectType must be a String for the same reason; it selects the augmentation
				    // and normalization branches below.
				    String objectType = (String) safeGet("ObjectType", Endpoint); //$NON-NLS-1$
                
                    // Hashtable rejects null keys and values, which is why every store below goes
                    // through safePut.
                    Hashtable properties = new Hashtable(12);
					

					safePut("system.name", name, properties); 

					// The same Model value fills both model keys; getComputerSystemInfo also fills
					// them as a pair.
					safePut("system.ibm.machine.model", model, properties); 
            
					safePut("system.model", model, properties); 
					
					safePut("system.manufacturer", manufacturer, properties);

					
					// isValid counts null, empty and whitespace-only values as invalid; in that
					// case the second MachineType read is stored instead.
					if (isValid((String)machineType)) {
						safePut("system.ibm.machine.type", machineType , properties);	 
					} else {
						safePut("system.ibm.machine.type", tempMachineType, properties);  	
					}

					
					
					// Example: hostNames {"h1","h2"} stores "h1"; {null,"h2"}, an empty array or a
					// missing value store the display name instead, and if that is null too no
					// host name key is set.
					if (hostNames != null && hostNames.length != 0) {
						safePut("system.host.name", (hostNames[0] != null ? hostNames[0] : name), properties); //$NON-NLS-1$
					} else {
							safePut("system.host.name", name, properties); //$NON-NLS-1$
					}
					

					safePut("system.serial", serialNo, properties); //$NON-NLS-1$
            
					safePut("Director.system.guid", guid, properties); //$NON-NLS-1$
            
					safePut("Director.endpoint.type", objectType, properties); //$NON-NLS-1$
                   
					safePut("system.os", osType, properties); //$NON-NLS-1$
            
					safePut("system.os.version", osVersion, properties); //$NON-NLS-1$
					safePut("system.os.name", osdisplayName, properties); //$NON-NLS-1$
						   
					   // augment the properties with the related computer system or operating system information
					   if (OPERATING_SYSTEM.equals(objectType)) {
						 Hashtable vpd = DiscoveryHelper.getComputerSystemInfo(Endpoint, properties);
						 properties.putAll(vpd);
					   } else if (SERVER.equals(objectType)) {
						  Hashtable vpd = DiscoveryHelper.getOperatingSystemInfo(Endpoint, properties);
						  properties.putAll(vpd);
					   }

					   
					   // Chassis entries are overwritten unconditionally, even over values read
					   // above, and they skip the OS code conversion in the else branch.
					   if (SYSTEM_CHASSIS.equals(objectType)) {
						   	// put some default values into the properties for chassis
						   	properties.put("system.os.arch", SYSTEM_CHASSIS);
						   	properties.put("system.os", SYSTEM_CHASSIS);
							properties.put("system.os.name", "NA");
							properties.put("system.os.version", "NA");
					   } else {
					   
						   	try {
			                 // -1 remains when no OS type is present; getOsName maps it to
			                 // UNKNOWN, so a name default is still set below.
			                 int osTypeCodeVal = -1;
							 Object osTypeStr = properties.get("system.os");
			                 if (osTypeStr != null) {
			                 	 // The OS type may be any object, and its trimmed string form must
			                 	 // parse as an integer: " 0 " gives 0, which becomes "unknown"
			                 	 // here and "Other" as the name. A non-numeric value throws
			                 	 // NumberFormatException, so system.os keeps its raw value and the
			                 	 // name and version defaults are skipped.
			                 	 osTypeCodeVal = (Integer.valueOf(osTypeStr.toString().trim())).intValue();
			                 	 properties.put("system.os", getOsgiPlatformOsType(osTypeCodeVal));
							 }
					         
					         // A name read from OSTypeString or merged from the operating system
					         // takes precedence; only a missing name is derived from the code.
					         if (properties.get("system.os.name") == null) {
					         	String operSysName = getOsName(osTypeCodeVal);
			                 	if (operSysName != null) {
			                 		properties.put("system.os.name", operSysName);
			                 	} else {
							 		properties.put("system.os.name", UNKNOWN);
			                 	}
					         }

						   	 // The version is never derived, only defaulted when absent.
						   	 if (properties.get("system.os.version") == null) {
						         properties.put("system.os.version", UNKNOWN);
						     }
							       
					        } catch (Exception ex) {
					        	// The exception is printed and swallowed, so the table is still
					        	// returned with whatever was set before the failure.
					        	ex.printStackTrace();
							}              	   
				      }
					return properties;
			}
			return null;

        }
	    /**
	     * Codes accepted by isWindows all yield one shared string; six other codes have their own
	     * strings; every other code, including -1, yields "unknown".
	     */
	    private static final String getOsgiPlatformOsType(int osType) {
			if (isWindows(osType)) {
				return "win32";
			}
			switch (osType) {
			case 2:
				return "macosx";
			case 8:
				return "hpux";
			case 9:
				return "aix";
			case 29:
				return "solaris";
			case 36:
				return "linux";
			case 48:
				return "qnx";
			default:
				return "unknown";
			}			
		}
	    
	    /**
	     * Codes 0 through 77 each have an entry, and anything else, including -1, returns UNKNOWN,
	     * so this method never returns null.
	     */
	    public final static String getOsName(int code) {
			switch (code)
			{
			case 0 :
				return "Other";
			case 1 :
				return "Unknown";
			case 2 :
				return "MACOS";
			case 3 :
				return "ATTUNIX";
			case 4 :
				return "DGUX";
			case 5 :
				return "DECNT";
			case 6 :
				return "Tru64 UNIX";
			case 7 :
				return "OpenVMS";
			case 8 :
				return "HPUX";
			case 9 :
				return "AIX";
			case 10 :
				return "MVS";
			case 11 :
				return "OS400";
			case 12 :
				return "OS/2";
			case 13 :
				return "JavaVM";
			case 14 :
				return "MSDOS";
			case 15 :
				return "WIN3x";
			case 16 :
				return "WIN95";
			case 17 :
				return "WIN98";
			case 18 :
				return "WINNT";
			case 19 :
				return "WINCE";
			case 20 :
				return "NCR3000";
			case 21 :
				return "NetWare";
			case 22 :
				return "OSF";
			case 23 :
				return "DC/OS";
			case 24 :
				return "Reliant UNIX";
			case 25 :
				return "SCO UnixWare";
			case 26 :
				return "SCO OpenServer";
			case 27 :
				return "Sequent";
			case 28 :
				return "IRIX";
			case 29 :
				return "Solaris";
			case 30 :
				return "SunOS";
			case 31 :
				return "U6000";
			case 32 :
				return "ASERIES";
			case 33 :
				return "HP NonStop OS";
			case 34 :
				return "HP NonStop OSS";
			case 35 :
				return "BS2000";
			case 36 :
				return "LINUX";
			case 37 :
				return "Lynx";
			case 38 :
				return "XENIX";
			case 39 :
				return "VM";
			case 40 :
				return "Interactive UNIX";
			case 41 :
				return "BSDUNIX";
			case 42 :
				return "FreeBSD";
			case 43 :
				return "NetBSD";
			case 44 :
				return "GNU Hurd";
			case 45 :
				return "OS9";
			case 46 :
				return "MACH Kernel";
			case 47 :
				return "Inferno";
			case 48 :
				return "QNX";
			case 49 :
				return "EPOC";
			case 50 :
				return "IxWorks";
			case 51 :
				return "VxWorks";
			case 52 :
				return "MiNT";
			case 53 :
				return "BeOS";
			case 54 :
				return "HP MPE";
			case 55 :
				return "NextStep";
			case 56 :
				return "PalmPilot";
			case 57 :
				return "Rhapsody";
			case 58 :
				return "Windows 2000";
			case 59 :
				return "Dedicated";
			case 60 :
				return "OS/390";
			case 61 :
				return "VSE";
			case 62 :
				return "TPF";
			case 63 :
				return "Windows (R) Me";
			case 64 :
				return "Caldera Open UNIX";
			case 65 :
				return "OpenBSD";
			case 66 :
				return "Not Applicable";
			case 67 :
				return "Windows XP";
			case 68 :
				return "z/OS";
			case 69 :
				return "Microsoft Windows Server 2003";
			case 70 :
				return "Microsoft Windows Server 2003 64-Bit";
			case 71 :
				return "Windows XP 64-Bit";
			case 72 :
				return "Windows XP Embedded";
			case 73 :
				return "Windows Vista";
			case 74 :
				return "Windows Vista 64-Bit";
			case 75 :
				return "Windows Embedded for Point of Service";
			case 76 :
				return "Microsoft Windows Server 2008";
			case 77 :
				return "Microsoft Windows Server 2008 64-Bit";
				
			default :
				return UNKNOWN;
			}
		}
		    
		   /**
		    * Accepts exactly the seventeen codes listed, which carry the same names getOsName
		    * gives them; every other code returns false.
		    */
		   private static final boolean isWindows(int osType) {
			   switch (osType) {
			   case 15: //WIN3x
				   return true;
			   case 16: //WIN95
				   return true;
			   case 17: //WIN98
				   return true;
			   case 18: //WINNT
				   return true;
			   case 19: //WINCE
				   return true;
			   case 58: //	Windows 2000
				   return true;
			   case 63: //	Windows (R) Me
				   return true;
			   case 67: //	Windows XP
				   return true;
			   case 69: //	Microsoft Windows Server 2003
				   return true;
			   case 70: //	Microsoft Windows Server 2003 64-Bit
				   return true;
			   case 71: //	Windows XP 64-Bit
				   return true;
			   case 72: //	Windows XP Embedded
				   return true;
			   case 73: //	Windows Vista
				   return true;
			   case 74: //	Windows Vista 64-Bit
				   return true;
			   case 75: //	Windows Embedded for Point of Service
				   return true;
			   case 76: //	Microsoft Windows Server 2008
				   return true;
			   case 77: //	Microsoft Windows Server 2008 64-Bit
				   return true;
			   default :
				   return false;
			   }
		   }

	   
	    /**
	     * Returns only what a Server's properties lack: the OS endpoint's GUID, OS type, version
	     * and name from the operating system, and architecture from the server. A null endpoint or
	     * no operating system found gives an empty table.
	     */
	    private static final Hashtable getOperatingSystemInfo(IManageableElement endpoint, Hashtable properties) {
	       	
	       	Hashtable vpd = new Hashtable();
	       	
	       	if (endpoint == null) {
	       		return vpd;
	       	}
	       	
	       	// When the utility finds no operating system, the runsOn lookup in
	       	// getOperatingSystemForCS is tried.
	       	IManageableElement osEndpoint = EndpointUtilities.getOperatingSystemForTarget(endpoint);
	       	
	       	if (osEndpoint == null){
	       		osEndpoint = getOperatingSystemForCS(endpoint);
	       	}
	       	
	       	if (osEndpoint == null){
	       	    return vpd;
	       	}
	       	else
	       	{
	       		vpd.put(OS_ENDPOINT_GUID, osEndpoint.getGUID());	
	       	}
	       	
	       	String save = (String) properties.get("system.os.arch"); //$NON-NLS-1$
	       	// A key counts as missing when it is absent or empty; present values are not returned,
	       	// so the caller's putAll leaves them in place.
	       	if ( (save == null) || ("".equals(save))) {

	       		// Architecture is read from the server endpoint itself, not from osEndpoint, and
	       		// stored through getValue rather than getValueObject.
	       		Property prop = endpoint.getProperty("Architecture", Locale.getDefault());
	       		if (prop != null && prop.getValue() != null) {
	       			vpd.put("system.os.arch", prop.getValue()); //$NON-NLS-1$
	       		}
	       	}
	       	save = (String) properties.get("system.os"); //$NON-NLS-1$
	       	if ((save == null) || ("".equals(save))) { //$NON-NLS-1$
	       		// Because the caller merges before converting, an OS type filled in here still
	       		// goes through the numeric code conversion in getManageableElementProperties.
	       		Property prop = osEndpoint.getProperty("OSType", Locale.getDefault());
	       		if (prop != null && prop.getValue() != null) {
	       			vpd.put("system.os", prop.getValue()); //$NON-NLS-1$
	       		}
	       	}
	       	save = (String) properties.get("system.os.version"); //$NON-NLS-1$
	       		
	       	if ((save == null) || ("".equals(save))) { //$NON-NLS-1$
	       		Property prop = osEndpoint.getProperty("OSVersion", Locale.getDefault());
	       		
	       		if (prop != null && prop.getValue() != null) {
	       			vpd.put("system.os.version", prop.getValue()); //$NON-NLS-1$
	       		}
	       	}
	       	
	       	save = (String) properties.get("system.os.name"); //$NON-NLS-1$
	       	if (save == null || "".equals(save)) { //$NON-NLS-1$
	       		
	       		Property prop = osEndpoint.getProperty("OSTypeString", Locale.getDefault());
	       		if (prop != null && prop.getValue() != null) {
	       			vpd.put("system.os.name", prop.getValue()); //$NON-NLS-1$
	       		}
	       	}
	       	return vpd;
	    }
	    /**
	     * @param endpoint
	     * @param properties
	     * @return Discovered information.
	     */
	private static final Hashtable getComputerSystemInfo(
	    IManageableElement endpoint, Hashtable properties) {
	
	// Counterpart of getOperatingSystemInfo for an OperatingSystem element: it returns the
	// computer system's GUID and fills model, manufacturer, machine type, serial and architecture
	// from it, but here only an absent key counts as missing, not an empty one.
	Hashtable vpd = new Hashtable();
	if (endpoint == null) {
	    return vpd;
	}
	// When the utility finds nothing, the runsOn relation is tried through getComputerSystemForOS.
	IManageableComponent csEndpoint = EndpointUtilities
		.getComputerSystemForOS(endpoint);
	
	if (csEndpoint == null) {
	    csEndpoint = getComputerSystemForOS(endpoint);
	}
	if (csEndpoint == null) {
	    return vpd;
	} else {
	    vpd.put(CS_ENDPOINT_GUID, csEndpoint.getGUID());
	}
	
		String save = (String) properties.get("system.ibm.machine.model"); //$NON-NLS-1$

	if (save == null) {
	    // A found Model fills both model keys, the same pairing getManageableElementProperties
	    // uses.
	    Property prop = csEndpoint.getProperty("Model", Locale
						   .getDefault());
	    if (prop != null && prop.getValue() != null) {
		vpd.put("system.ibm.machine.model", prop.getValue());
		vpd.put("system.model", prop.getValue());
	    }
	}

	save = (String) properties.get("system.manufacturer"); //$NON-NLS-1$
	if (save == null) {
	    Property prop = csEndpoint.getProperty("Manufacturer", Locale
						   .getDefault());
	    if (prop != null && prop.getValue() != null) {
		vpd.put("system.manufacturer", prop.getValue());
	    }
	}

	save = (String) properties.get("system.ibm.machine.type"); //$NON-NLS-1$
	if (save == null) {
	    Property prop = csEndpoint.getProperty("MachineType", Locale
						   .getDefault());
	    if (prop != null && prop.getValue() != null) {
		vpd.put("system.ibm.machine.type", prop.getValue());
	    }
	}
	
	save = (String) properties.get("system.serial");
	if (save == null) {
	    Property prop = csEndpoint.getProperty("SerialNumber", Locale
						   .getDefault());
	    if (prop != null && prop.getValue() != null) {
		vpd.put("system.serial", prop.getValue());
	    }
	}

	// getManageableElementProperties never sets architecture before the merge, so for a found
	// computer system this lookup is always made.
	save = (String) properties.get("system.os.arch");
	if (save == null) {
	    Property prop = csEndpoint.getProperty("Architecture", Locale
						   .getDefault());
	    if (prop!= null && prop.getValue() != null) {
			vpd.put("system.os.arch", prop.getValue()); //$NON-NLS-1$
		}
	}

	return vpd;
	    }

	/**
	 * @param gow
	 * @return CS endpoint
	 */
	public static final IManageableComponent getComputerSystemForOS(IManageableElement gow) {
	
		// Takes only the first element related by runsOn of type ComputerSystem; a null or empty
		// list, or a first element that is not an IManageableComponent, gives null, and later
		// entries are never considered.
		List<IManageableElement> cs = MesUtilities.getRelatedElements(gow, "runsOn", "ComputerSystem", false);
		if (cs != null && cs.size() > 0) {
			IManageableElement rel = cs.get(0);
			if (rel instanceof IManageableComponent) {
				return (IManageableComponent) rel;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	
	
	
	/**
	 * @param gow
	 * @return OS endpoint
	 */
	public static final IManageableComponent getOperatingSystemForCS(IManageableElement gow) {
			// Same lookup as getComputerSystemForOS, but for OperatingSystem elements and with the
			// last argument true; only the first related element counts.
			List<IManageableElement> os = MesUtilities.getRelatedElements(gow, "runsOn", "OperatingSystem", true);
			if (os != null && os.size() > 0) {
				IManageableElement rel = os.get(0);
				if (rel instanceof IManageableComponent) {
					return (IManageableComponent) rel;
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	
	/**
	 * For IBM systems, splits the model into machine type (first four
	 * characters) and machine model (the rest) where the model holds both.
	 */
	private static final void parseMachineTypeModel(Hashtable properties) {

		// The Dictionary overload of safeGet turns missing values into empty strings, so the
		// string calls below cannot hit null.
		String manufacturer = safeGet("system.manufacturer", properties);

		String machineType = safeGet("system.ibm.machine.type", properties);

		String machineModel = safeGet("system.ibm.machine.model", properties);

		String parsedMachineType = machineType;
		String parsedMachineModel = machineModel;

		// Any manufacturer other than the literal checked here (ignoring case) or "1" keeps type
		// and model as read, only trimmed.
		if (!manufacturer.equalsIgnoreCase("IBM") //$NON-NLS-1$
				&& !manufacturer.equals("1")) { //$NON-NLS-1$
			parsedMachineModel = machineModel;
			parsedMachineType = machineType;
		} else if (machineModel.length() == 7) {
			parsedMachineType = machineModel.substring(0, 4);
			parsedMachineModel = machineModel.substring(4);
		} else {
			// Otherwise the text inside brackets is kept and stripped to letters and digits: "x
			// [AB-CD 12E]" gives "ABCD12E" and splits as above. A four-character result becomes
			// the type, with the model taken from a three-character machine type or set to "xxx";
			// other lengths keep the values as read.
			String ancModel = getIBMModelType(machineModel);
			ancModel = removeNonAlphaNumericChars(ancModel);
			if (ancModel.length() == 7) {
				parsedMachineType = ancModel.substring(0, 4);
				parsedMachineModel = ancModel.substring(4);
			} else if (ancModel.length() == 4) {
				parsedMachineType = ancModel.substring(0, 4);
				// take the machine model directly from the machine type field
				// if possible. if it's not there use xxx
				parsedMachineModel = machineType.length() == 3 ? machineType
						: "xxx"; //$NON-NLS-1$
			}
		}

		properties.put("system.ibm.machine.type", parsedMachineType);
		properties.put("system.ibm.machine.model", parsedMachineModel);

		// system.model always follows the parsed model, so it stays equal to the model key.
		properties.put("system.model", parsedMachineModel); 
		
		
	}

	/**
	 * @param input
	 * @return input string after filtering out the non alpha-numeric characters.
	 */
	private static String removeNonAlphaNumericChars(String input) {
		// Keeps only characters for which Character.isLetterOrDigit holds, so the trailing trim
		// has no whitespace left to remove; null input returns null.
		if (input == null)
			return null;

		StringBuffer out = new StringBuffer();
		for (int x = 0; x < input.length(); x++) {
			char curChar = input.charAt(x);

			if (Character.isLetterOrDigit(curChar)) {
				out.append(curChar);
			}
		}

		return out.toString().trim();
	}

	/**
	 * @param ibmModel
	 * @return IBM machine type/model.
	 */
	private static String getIBMModelType(String ibmModel) {
		if (ibmModel == null) {
			return null;
		}

		// Check for square brackets
		int begIndex = ibmModel.indexOf("["); //$NON-NLS-1$
		int endIndex = ibmModel.indexOf("]"); //$NON-NLS-1$
		// Applies only when both brackets exist: "Model [1234]" gives "1234". A "]" placed before
		// the "[" makes substring throw StringIndexOutOfBoundsException.
		if (begIndex != -1 && endIndex != -1) {
			ibmModel = ibmModel.substring(begIndex + 1, endIndex);
		}

		return ibmModel;

	}

	/**
	 * @param key
	 * @param endpoint
	 * @return property value
	 */
	public static final Object safeGet(String key, IManageableEndpoint endpoint) {
		// The cast selects the IManageableElement overload, so this call does not recurse into
		// itself.
		return safeGet(key, (IManageableElement)endpoint); 
	}
	
	/**
	 * @param key
	 * @param endpoint
	 * @return property value
	 */
	public static final Object safeGet(String key, IManageableElement endpoint) {
		// A null or empty key returns null with no lookup, and the endpoint must be non-null.
		// getValueObject keeps the value's own type, which is why callers can cast HostName to
		// String[].
		if (key != null && key.length() > 0) {
			Property prop = endpoint.getProperty(key, Locale.getDefault());
			if (prop != null) {
				return prop.getValueObject();
			}
		}
		return null;
	}

	/**
	 * @param key
	 * @param props
	 * @return trimmed value, or an empty string if absent
	 */
	private static final String safeGet(String key, Dictionary props) {
		// Values must be Strings or the cast throws; absent keys give "" and present ones are
		// trimmed, so " 7 " gives "7".
		String retVal = (String) props.get(key);
		if (retVal != null) {
			retVal = retVal.trim();
		} else {
			retVal = "";
		}
		return retVal;
	}
	
	/**
	 * @param key
	 * @param value
	 * @param props
	 */
	public static final void safePut(String key, Object value, Dictionary props){
		// Silently drops null values and null or empty keys; Hashtable.put would throw
		// NullPointerException on a null, and elsewhere a missing key marks an unknown value.
		if (key != null && key.length() > 0 && value!=null){
			props.put(key, value);
		}
	}

	/**
	 * A simple routine that prints the tokens of a generic tokenized string.
	 * @param tokens
	 * @return the comma separated list of all tokens.
	 */
	public static final String getTokensString(String[] tokens) {
		// {"a","b","c"} gives "a,b,c", an empty array gives "", and a null array throws
		// NullPointerException.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tokens.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append(tokens[i]);
		}
		return sb.toString();
	}
	
	/**
	 * @param system
	 * @return true if the properties contain the minimum information to make
	 *         the downloads systems possible.
	 */
		public static boolean isDataValid(Dictionary system) {
			
			if (system == null) {
				return false;
			}

			// Both entries are cast to String, so non-String values throw ClassCastException.
			String os = (String) system.get("system.os");
			String osArch = (String) system.get("system.os.arch");

			// Both the OS and the architecture are required.
			if (isValid(os) && isValid(osArch)) {

				String manufacturer = (String) system.get("system.manufacturer");
				String machineType = (String) system.get("system.ibm.machine.type");

				// Without a manufacturer, the machine type decides. With a manufacturer equal to
				// the checked literal (ignoring case), the machine type is also required, and any
				// other manufacturer passes. Example: os "a", arch "b", no manufacturer and
				// machine type "  " gives false.
				if (!isValid(manufacturer)) {
					return (isValid(machineType));
				}

				if (manufacturer.equalsIgnoreCase("IBM")) {
					return (isValid(machineType));
				} else {
					return true;
				}
				
			} else {
				return false;
			}
		}
		
		/**
		 * Null, empty and whitespace-only strings are invalid, while "  x " is valid.
		 */
		private static boolean isValid(String value) {

			if (value == null) {
				return false;
			}

			return (value.trim().length() > 0);
		}
	
	}

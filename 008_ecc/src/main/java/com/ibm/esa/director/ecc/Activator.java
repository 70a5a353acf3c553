/*
 * Runs as an OSGi bundle activator and exercises the support client from the framework console.
 * start() installs the credential platform extension, initialises the common client and registers
 * this object as a command provider. The testECC command creates a profile for a fixed credential
 * handle and, only if that succeeds, sends an inventory report and then a problem report. Each
 * report attaches to the same profile through the same handle. The static factory methods build
 * the fixed identities, contacts and addresses that fill in both reports.
 */
package com.ibm.esa.director.ecc;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.DefaultPlatformExtension;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.inventoryservice.Inventory;
import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.ecc.inventoryservice.InventoryServiceCallbackIfc;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemServiceCallbackIfc;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.AddressType;
import com.ibm.ecc.protocol.Contact;
import com.ibm.ecc.protocol.ContactPreference;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.ecc.protocol.Language;
import com.ibm.ecc.protocol.Telephone;
import com.ibm.usmi.services.updates.acquisition.eccbase.core.ECCUserData;
import com.ibm.usmi.services.updates.common.UpdateServiceException;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Hashtable;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator implements BundleActivator, CommandProvider {

	/** The plugin id for the esa ecc plugin */
	public static final String PLUGIN_ID = "com.ibm.esa.director.ecc";		

	/** The shared instance */
	private static Activator plugin;
	
	/** The bundle context for this plugin */
	public static BundleContext context = null;
	
	/** Credential handle of the test profile */
	private static final String HANDLE = "ESA/E4F4D194A44535BA8FEA29821F1AC615";
	
	/**
	 * The framework creates the activator, so the static plugin field points at that instance
	 * until stop() clears it, and getDefault() returns it in between.
	 */
	public Activator()
	{
		super();
		plugin = this;
	}	
	
	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		
		// Writes the static context field. It has to be set before the next statement, because
		// creating ESAPlatformExtension runs its static initialiser, which reads Activator.context
		// to find the bundle's state location.
		this.context = context;
		
		// The support client keeps its credentials in this plug-in's platform extension.
		DefaultPlatformExtension.setInstance(new ESAPlatformExtension());
		
		// A failure here is only printed, so start() still goes on and registers the console
		// command.
		try {
			ECCUserData.initializeEccCommonClient();
		} catch (UpdateServiceException e) {
			e.printStackTrace();
		}
		
		// With the activator registered as a CommandProvider, the framework console calls the
		// method named _testECC when the testECC command is typed.
		context.registerService(CommandProvider.class.getName(), this, new Hashtable());
	}
	
	//******************************************************************************************************
	//COMMAND LINE TESTING SECTION
	//******************************************************************************************************/
	
	public void _testECC(CommandInterpreter ci) throws Exception{
		
		// Creates the profile first; if creation throws, the method returns and neither report is
		// sent.
		System.out.println("testCreateProfile");
		
		ProfileContext profile = new ProfileContext();
		
		try {
			
			CredentialHandle ch = new CredentialHandle("ESA/E4F4D194A44535BA8FEA29821F1AC615");
			
			Identity id = new Identity();
			id.setProduct("8832");
			id.setSerialNumber("KPRG732");
			id.setCountry("US");
			id.setHostAddress("test-blade2.lab.example");
			id.setHostName("test-blade2.lab.example");
			id.setReference("GGX");
			
			// The profile is created with the credential handle, the machine identity above and a
			// single test contact.
			profile.create(ch,id,new Contact[] {createTestContact()});
			
		} catch (ECCException e) {
			e.printStackTrace();
			return;
		}
		
		// The inventory report runs before the problem report. Both look up the profile created
		// above through the same handle.
		testSendInventory();
		
		testSendProblem();
		
	}

	public void testSendInventory()
	{
		System.out.println("testSendInventory");
		
		// A relative path resolves against the working directory. createNewFile leaves an existing
		// file alone, so an empty file is created only when none exists, and an IOException is
		// ignored.
		File data = new File("data");
		try {
			data.createNewFile();
		} catch (IOException e1) {
			
		}
			
		Inventory inv = null;
		try {
			// If the Inventory cannot be built from the file and type, the method returns before
			// anything is submitted.
			inv = new Inventory(data,"text/xml/ibm-cdm.resource-collection");
		} catch (ECCException e1) {
			e1.printStackTrace();
			return;
		}
		
		System.out.println("testSendInventory - setting inventory descriptions");
		
		inv.setDescription("esa/sd inventory description");
		inv.setDescriptor("data/ibm.director.xseries.inventory.hardware");
		inv.setCollectionEnabled(false);
		
		InventoryReportContext ctxt = new InventoryReportContext();
		
		ctxt.setContacts(new Contact[] {createTestContact()});
		ctxt.setSubmitter(createTestSubmitter());
		
		ProfileContext profile = new ProfileContext();
		
		CredentialHandle ch=null;
		try {
			ch = new CredentialHandle("ESA/E4F4D194A44535BA8FEA29821F1AC615");
			// Binds this new context to the profile created earlier by handle; failure ends the
			// method.
			profile.associateWithProvidedProfile(ch);
		} catch (ECCException e1) {
			e1.printStackTrace();
			return;
		}
		
		System.out.println("testSendInventory - setting entity id");
		
		// If getEntityId throws, entityId stays null and createTestSystem falls back to its fixed
		// id.
		String entityId =null;
		try {
			entityId = profile.getEntityId();
			System.out.println("Entity ID:" + entityId);
		} catch (ECCException e1) {
			e1.printStackTrace();
		}
		System.out.println("testSendInventory - found id:" + entityId);
		
		ctxt.setSubject(createTestSystem(entityId));
		
		ctxt.setSubjectLocation(createSystemAddress());
		
		// Passes the same handle used for the profile as the report's credentials.
		ctxt.addCredentials(new CredentialHandle[] { ch });
		
		ctxt.setInventory(inv);
		
		try {
			System.out.println("submitInventory");
			// The outcome of the submission arrives through these callbacks, which only print
			// which stage finished or failed.
			ctxt.submitInventoryReport(new InventoryServiceCallbackIfc(){
				
				public void collectInventoryComplete(InventoryReportContext context){
					System.out.println("collectInventoryComplete");
					long val = context.getEstimatedTimeToProcess();
					System.out.println("Est Time to Process: " + val);
				}
				public void collectInventoryFailed(InventoryReportContext report){
					System.out.println("collectInventoryFailed");
				}
				public void submitInventoryReportComplete(InventoryReportContext report){
					System.out.println("submitInventoryReportComplete");
				}
				public void submitInventoryReportFailed(InventoryReportContext report){
					System.out.println("submitInventoryReportFailed");
				}
			});
			
		} catch (ECCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and submits a test problem report for the same profile. If the report context cannot
	 * be created the method returns; each later failing step is printed and the method carries on.
	 */
	public void testSendProblem()
	{		
		ProblemReportContext problem = null;
		try {
			// The context is built with all three constructor arguments null; the report's fields
			// are filled in by the setters below.
			problem = new ProblemReportContext(null,null,null);
		} catch (ECCException e) {
			e.printStackTrace();
			return;
		}
		
		// If the handle cannot be built, ch stays null and the null is still passed to
		// associateWithProvidedProfile.
		CredentialHandle ch = null;
		try {
			ch = new CredentialHandle("ESA/E4F4D194A44535BA8FEA29821F1AC615");
		} catch (ECCException e2) {
			e2.printStackTrace();
		}
		
			ProfileContext profile = new ProfileContext();
			try {
				profile.associateWithProvidedProfile( ch );
			} catch (ECCException e2) {
				e2.printStackTrace();
			}
			
			// Starts as an empty string rather than null. If getEntityId throws, the subject's id
			// becomes "", because createTestSystem uses its fixed id only for null.
			String entityId = "";
			try {
				entityId = profile.getEntityId();
			} catch (ECCException e2) {
				e2.printStackTrace();
			}
			
			System.out.println("testSendProblem - " + entityId);
			
			// One try wraps all the setters, so the first one to throw skips the rest. The report
			// is still submitted below.
			try {
				
				problem.setContact( createProblemContact() );
				problem.setSubject( createTestSystem(entityId) );
				problem.setSubjectLocation( createSystemAddress() );
				problem.setSubmitter( createProblemSubmitter() );												
				problem.setSubjectEnvironment(createProblemSubjEnv() );
				problem.setLocalProblemID("ESA/SD TestProblem");

				// Severity goes in as a BigInteger, here 2.
				problem.setSeverity(  BigInteger.valueOf(2));
				problem.setProblemDescription("ESA/SD Test Problem");
				problem.setNotes( new String[] { "notes1" } );
				// Marks the report as a test report.
				problem.setTest(Boolean.TRUE);
			} catch (ECCException e1) {
				e1.printStackTrace();
			}
			
			
			try {
				problem.submitReport(new ProblemServiceCallbackIfc(){
					
					public void findReportComplete(ProblemReportContext report){
						System.out.println("findReportComplete");
					}
					
					public void findReportFail(ProblemReportContext report){
						System.out.println("findReportFail");
					}
					
					public void readReportComplete(ProblemReportContext report){
						System.out.println("readReportComplete");
					}
					
					public void readReportFail(ProblemReportContext report){
						System.out.println("readReportFail");
					}
					
					public void refreshComplete(ProblemReportContext report){
						System.out.println("refreshComplete");
					}
					
					public void refreshFail(ProblemReportContext report){
						System.out.println("refreshFail");
					}
					
					public void submitReportComplete(ProblemReportContext report){
						System.out.println("submitReportComplete");
					}
					
					public void submitReportFail(ProblemReportContext report){
						System.out.println("submitReportFail");
					}
					
					public void updateReportComplete(ProblemReportContext report){
						System.out.println("updateReportComplete");
					}
					
					public void updateReportFail(ProblemReportContext report){
						System.out.println("updateReportFail");
					}
					
				});
			} catch (ECCException e) {
				e.printStackTrace();
			}
			
			// Printed whatever the submission did, including after an exception.
			System.out.println("Problem Sent");		
					
	}
	
	/**
	 * Returns only the command name, which the console shows as help text.
	 */
	public String getHelp(){
		return "testECC";
	}
		
	/**
	 * This method is invoked upon plug-in deactivation
	 */
	public void stop(BundleContext context) throws Exception {
		// Only the shared instance is cleared; the static context keeps the old bundle context.
		plugin = null;
	}

	/**
	 * Retrieve the shared instance of this plug-in. 
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
	
	/**
	 * Builds the hardware identity used as submitter of the inventory report. It matches
	 * createTestSystem apart from name, host name and country, and its id is always fixed.
	 */
	public static Identity createTestSubmitter()
	{
		Identity s= new Identity();
		s.setType( IdentityType.hardware);
		s.setName("Electronic Service Agent Submitter");
		s.setProduct("IBM/9119/590");
		s.setPlatform("Aix");
		s.setPlatformVersion("5.3J");
		s.setSerialNumber("1011111");
		s.setHostName("host2.test.example");
		s.setPartitionId("01");
		s.setId("IBM,0110A082A");
		String[] cna = new String[1];
		String cn = new String();
		cn= "CN9324-3C43X";
		cna[0]=cn;
		s.setCustomerNumber(cna);
		s.setCountry("MX");
		s.setReference("powerpc");
		return s;
	}
	
	/**
	 * Every contact channel gets a one-element array. The same contact goes into profile creation,
	 * the inventory report and the first entry of the problem contacts.
	 */
	public static Contact createTestContact() 
	{
		Contact c = new Contact();
		
		c.setName("John Doe");
		c.setOrganization("ABC Company");
		c.setRole("AIX Adminstrator");
		c.setAddress(createTestContactAddress());
		
		Telephone[] ta = new Telephone[1];
		
		Telephone  t = new Telephone();
		t.setNumber("333-333-3333");
		ta[0] = t;
		
		c.setVoice(ta);
		
		Telephone[] pa = new Telephone[1];
		
		Telephone  p = new Telephone();
		p.setNumber("444-444-4444");
		pa[0] = p;
		
		c.setPager(pa);
		
		Telephone[] fa = new Telephone[1];
		
		Telephone  f = new Telephone();
		f.setNumber("555-555-5555");
		fa[0] = f;
		
		c.setFax(fa);
		
		String[] eam = {"jdoe@test.example"};
		
		c.setEmail(eam);
		
		String [] ia = { "instant message" };
		
		c.setInstantMessage(ia);
		
		Language[] la = new Language[1];
		
		Language l = new Language();
		l.setValue("en_US");
		
		la[0] = l;
		
		c.setLanguagePreference(la);
		
		String[] cp = {"voice"};
		
		ContactPreference[] ca = new ContactPreference[1];
		
		// Turns the string "voice" into the matching enum constant.
		ContactPreference pref = ContactPreference.fromString(cp[0]);
		ca[0] = pref;
		
		c.setContactPreference(ca);
		
		return c;
	}
	
	/**
	 * The address is put into the array before its fields are set; the array holds a reference, so
	 * the returned element carries every field.
	 */
	private static Address[] createTestContactAddress(){
		
		Address[] aa = new Address[1];
		
		Address a = new Address();
		aa[0] = a;
		
		a.setCity("Austin");
		a.setAddressType(AddressType.primary);
		a.setCountry("US");
		a.setDistrict("Southern");
		a.setLocaleDependentLines("Weathers hot!");
		a.setLocality("By the Gulf of Mexico");
		a.setMunicipality("Chisholm Trail");
		a.setPostalCode("77865");
		a.setProvince("Williamson");
		a.setRegion("Central");
		a.setState("Texas");
		a.setTerritory("Southwest");
		a.setTimeZone("CST");
		a.setTown("Liberty Hill");
		
		return aa;
	}
	
	/**
	 * Builds the subject identity for both reports. A non-null entityId, even an empty one,
	 * replaces the fixed id. For example, null gives the fixed id and "" gives "".
	 */
	public static Identity createTestSystem(String entityId) {
		Identity s= new Identity();
		s.setType( IdentityType.hardware);
		s.setName("Electronic  Service Agent");
		s.setProduct("IBM/9119/590");
		s.setPlatform("Aix");
		s.setPlatformVersion("5.3J");
		s.setSerialNumber("1011111");
		s.setHostName("host1.test.example");
		s.setPartitionId("01");
		if(entityId!=null)
			s.setId(entityId);
		else
			s.setId("IBM,0110A082A");
		String[] cna = new String[1];
		String cn = new String();
		cn= "CN9324-3C43X";
		cna[0]=cn;
		s.setCustomerNumber(cna);
		s.setCountry("US");
		s.setReference("powerpc");
		return s;
	}
	
	public static Identity createTestEnvironment() {
		Identity s= new Identity();
		s.setType( IdentityType.cluster);
		s.setProduct("IBM/9078/160");
		s.setSerialNumber("0210V083Q");
		return s;
	}
	
	
	/**
	 * A single primary address, used as the subject location in both reports.
	 */
	public static Address createSystemAddress()
	{
		Address a = new Address();
		a.setCity("Guadalajara");
		a.setAddressType(AddressType.primary);
		a.setCountry("MX");
		a.setDistrict("Southern");
		a.setLocaleDependentLines("Weathers hot!");
		a.setLocality("By the pacific ocean");
		a.setMunicipality("Munny");
		a.setPostalCode("12345");
		a.setProvince("Xtopia");
		a.setRegion("Central");
		a.setState("Texas");
		a.setTerritory("Territory");
		a.setTimeZone("CST");
		a.setTown("Town");
		return a;
	}
	
	/**
	 * Returns three environment identities for the problem report: software, group and hardware.
	 */
	public static Identity[] createProblemSubjEnv(){
		
		Identity env1 = new Identity();
		env1.setType(IdentityType.software);
		env1.setProduct("IBM/Windows Server 2003");
		env1.setVersion("5.2.3790");
				
		Identity env2 = new Identity();
		env2.setType(IdentityType.group);
		env2.setProduct("IBM/xSeries");
		
		Identity env3 = new Identity();
		env3.setType(IdentityType.hardware);
		env3.setProduct("IBM/8837/22U");
		env3.setSerialNumber("KPWB999");
		
		return new Identity[]{env1,env2,env3};
	}
	
	public static Identity createProblemSubmitter(){
		Identity submitter = new Identity();
		submitter.setName("Service Agent");
		submitter.setType(IdentityType.service);
		submitter.setSerialNumber("L71T26N");
		submitter.setProduct("IBM/2007/CQ8");
		return submitter;
	}
	
	/**
	 * Returns two contacts: the full test contact and a second one with only a name and a voice
	 * phone. That phone's value is set through setNotes, and its number is left unset.
	 */
	public static Contact[] createProblemContact(){
		
		Contact c1 = new Contact();
		c1.setName("Machine Location");
		
		Telephone tel = new Telephone();
		tel.setNotes("5555555");
		c1.setVoice(new Telephone[]{tel});
		
		return new Contact[]{createTestContact(),c1};
	}

}

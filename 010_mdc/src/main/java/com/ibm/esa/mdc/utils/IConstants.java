/*
 * Holds the program's shared constants: an install tree built by string concatenation from
 * BASE_DIRECTORY, and a separate legacy tree under OLD_BASE_DIRECTORY. It also names
 * configuration, host-list, results and script files, plus property keys, device family names,
 * help page names, action-command strings, schedule choices and integer status codes. There are no
 * methods and no mutable state; each field is implicitly public, static and final. All values
 * except the three arrays are compile-time constants, which Java copies into every class that uses
 * them, so changing one means rebuilding those classes too. Most paths move together when a parent
 * directory changes, but several are spelled out as literals and do not.
 */
package com.ibm.esa.mdc.utils;

public interface IConstants {
        final String COPYRIGHT =
                        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

        /**
         * Roots the OLD_ path constants, which are built only from each other, so changing
         * BASE_DIRECTORY never moves them; for example, OLD_MSOPRO_PROPERTIES resolves to
         * OLD_BASE_DIRECTORY + "/config/MSOPRO.properties".
         */
        final String OLD_BASE_DIRECTORY =
                        "/opt/ibm/msopro";

        final String OLD_CONFIG_DIRECTORY =
                        OLD_BASE_DIRECTORY + "/config";

        final String OLD_VERSION_FILE =
                        OLD_BASE_DIRECTORY + "/version";

        final String OLD_MSOPRO_PROPERTIES =
                        OLD_CONFIG_DIRECTORY + "/MSOPRO.properties";

        final String OLD_CALLHOME_FILE =
                        OLD_CONFIG_DIRECTORY + "/manual.callhome";

        final String OLD_WINDOWS_SCHTASK_NAME =
                        "MSOPROW";

        final String REMOTE_PASSWORD_FILE =
                        "72779673";

        /**
         * A text marker rather than null; it differs from UNKNOWN_SERIAL and UNKNOWN_MACHINE_TYPE,
         * which hold "Unknown", so equals never confuses the two markers.
         */
        final String UNDEFINED =
                        "Undefined";
        
        /**
         * Every path concatenated from this root moves with it; for example, CONFIG_DIRECTORY
         * resolves through SYSTEM_DIRECTORY to BASE_DIRECTORY + "/system/config". JAVA_HOME,
         * TS3500_JAR, LOGS_CLASS, iseriesSupportDataLocation, iseriesTmpDirectory and the
         * backslash Windows script paths repeat this root's text literally, so a change here must
         * be repeated in each of them.
         */
        final String BASE_DIRECTORY = 
        				"/opt/ibm/mdc";
        
        /**
         * TS3500_JAR and LOGS_CLASS name files in this same directory but write out the full path
         * instead of building on this constant.
         */
        final String LIB_DIRECTORY = 
						BASE_DIRECTORY + "/lib";

        final String HELP_DIRECTORY =
        				BASE_DIRECTORY + "/docs";
        
        /**
         * JRE_DIRECTORY + "/bin/java" produces exactly the literal stored in JAVA_HOME.
         */
        final String JRE_DIRECTORY = 
        				BASE_DIRECTORY + "/jre";

        final String SYSTEM_DIRECTORY = 
        				BASE_DIRECTORY + "/system";
        
        /**
         * Sits under SYSTEM_DIRECTORY, not directly under BASE_DIRECTORY, unlike
         * OLD_CONFIG_DIRECTORY, which sits directly under its root; most config, host-list and
         * property files below are built on this constant.
         */
        final String CONFIG_DIRECTORY = 
        				SYSTEM_DIRECTORY + "/config";
        
        final String SYSTEM_BIN_DIRECTORY =
        				SYSTEM_DIRECTORY + "/bin";
        
        /**
         * secureStore and the three .lck files below all live in CONFIG_DIRECTORY; the lock names
         * differ only in their middle word (application, collection, job), so each names a
         * distinct file.
         */
        final String secureStore = 
        				CONFIG_DIRECTORY + "/secureStore.properties";
        
        final String applicationLock = 
        				CONFIG_DIRECTORY + "/mdc.application.lck";
                
        final String collectionLock = 
        				CONFIG_DIRECTORY + "/mdc.collection.lck";
        
        final String jobLock = 
        				CONFIG_DIRECTORY + "/mdc.job.lck";
        
		/**
		 * Resolves to the same path as contactProperties, CONFIG_DIRECTORY + "/MSOPRO.properties",
		 * so reading or writing through either constant touches one file; baseMSOProperties holds
		 * the bare file name, and OLD_MSOPRO_PROPERTIES holds the same name in the legacy tree.
		 */
		final String MSOPRO_PROPERTIES =
						CONFIG_DIRECTORY + "/MSOPRO.properties";
        
        /**
         * Parent of downloadsDirectory, serviceProviderFilename and connectionFile; installDir
         * later nests a second "callhome_support" inside downloads, giving eccRootDirectory +
         * "/downloads/callhome_support".
         */
        final String eccRootDirectory = 
        				BASE_DIRECTORY + "/callhome_support";
        
        final String downloadsDirectory = 
        				eccRootDirectory + "/downloads";
        
        /**
         * Holds the mdc, dsa, bladeCenters and sapHanaBwa subdirectories; bladeCenterTmpDirectory
         * and sapHanaBwaTmpDirectory reuse the last two names under tmpDirectory, so matching data
         * sits at parallel paths in the two trees.
         */
        final String collectionDirectory = 
        				BASE_DIRECTORY + "/collection";
                         
        final String binDirectory = 
        				BASE_DIRECTORY + "/bin";
                               
        final String logsDirectory = 
        				BASE_DIRECTORY + "/logs";
        
        final String tmpDirectory = 
        				BASE_DIRECTORY + "/tmp";
        
        final String portableDSADirectory = 
        				BASE_DIRECTORY + "/portable_dsa";
        
        final String mdcCollectionDirectory = 
        				collectionDirectory + "/mdc";
        
        final String dsaCollectionDirectory = 
        				collectionDirectory + "/dsa";
        
        final String bladeCenterCollectionDirectory = 
        				collectionDirectory + "/bladeCenters";
 
        final String bladeCenterTmpDirectory = 
        				tmpDirectory + "/bladeCenters";

        final String sapHanaBwaCollectionDirectory = 
        				collectionDirectory + "/sapHanaBwa";
        
        final String sapHanaBwaTmpDirectory= 
        				tmpDirectory + "/sapHanaBwa";

        /**
         * A full path, unlike buildProperties and MDC_PROPERTIES just below, which are bare names
         * with no directory; where those two are looked up is decided by the code that opens them.
         */
        final String prereqProperties =
        				CONFIG_DIRECTORY + "/prereq.properties";
        
        final String buildProperties = 
        				"build.properties"; 
        
        final String MDC_PROPERTIES =
        				"mdc.properties";
        
        final String WindowsAccessBridge=
        				"WindowsAccessBridge.dll";
		//
		// BladeCenter service files
		//
        final String BladeCenterServiceFileAMM =
						"service.txt";
		
        /**
         * Differs from BladeCenterServiceFileAMM only in its extension: .tgz marks a
         * gzip-compressed tar archive, while the AMM file is plain .txt.
         */
        final String BladeCenterServiceFileCMM =
				        "service.tgz";
		
        final String BladeCenterChassisInfo =
				         "chassis_info.txt";
        
        final String SYSTEMX_DSA_PROPERTIES =
        				CONFIG_DIRECTORY + "/SystemX_DSA_files.properties";
        
        final String TIMEOUT_PROPERTIES =
        				CONFIG_DIRECTORY + "/timeout.properties";

        final String COMMAND_TIMEOUT_PROPERTIES =
				        CONFIG_DIRECTORY + "/commandTimeout.properties";
        
        /**
         * Used as a prefix by PRODUCT_NAME_MDC_TSA ("MDC-TSA"), PRODUCT_NAME_MDC_PROWEB and the
         * base collector names such as baseAixNonSudoCollector ("MDC.aix.nonsudo.collector"), so
         * changing it renames all of them.
         */
        final String PRODUCT_NAME_MDC =
						"MDC";
        
        final String PRODUCT_NAME_MDC_TSA =
        				PRODUCT_NAME_MDC + "-TSA";
        
        final String PRODUCT_NAME_MDC_PROWEB =
        				PRODUCT_NAME_MDC + "-PROWEB";
        
        /**
         * The help page constants are bare HTML file names with no directory part; HELP_DIRECTORY
         * is the only documentation path defined here.
         */
        final String connectivityPanelHelp =
                        "mdchelp_connectivity_settings.html";
        
        final String contactPanelHelp =
                        "mdchelp_contact_settings.html";

        final String dscliPanelHelp =
        				"mdchelp_ibmds68kstoragesystems.html";
        
        final String generalPanelHelp =
                        "mdchelp_general_tasks.html";
        
        final String lmPanelHelp =
                        "mdchelp_3xxxtape.html";
        
        final String nseriesPanelHelp =
                        "mdchelp_nseries.html";
        
        final String powerSystemsPanelHelp =
                "mdchelp_power_systems.html";
        
        final String protecPanelHelp =
                        "mdchelp_protec.html";
        
        final String sanswitchPanelHelp =
                        "mdchelp_sanswitches.html";
        
        final String scheduledTaskPanelHelp =
                        "mdchelp_scheduled_task_settings.html";
        
        final String smcliPanelHelp =
                        "mdchelp_ibmds345kstoragesystems.html";
        
        final String svcPanelHelp =
                        "mdchelp_svcstorwize.html";
        
        final String systemXPanelHelp =
                        "mdchelp_system_x.html";

        final String sapHanaBwaPanelHelp =
                        "mdchelp_saphanabwa.html";
        
        final String ibmiPanelHelp =
                "mdchelp_ibmi.html";

        final String ts3500PanelHelp =
                "mdchelp_ts3500.html";

		final String xivPanelHelp =
				"mdchelp_xiv.html";
        
        /**
         * The wizard pages insert "wizard_" after "mdchelp_", but not always as a plain insertion:
         * generalPanelWizardHelp ends in "general_settings", while generalPanelHelp ends in
         * "general_tasks".
         */
        final String connectivityPanelWizardHelp =
                        "mdchelp_wizard_connectivity_settings.html";
        
        final String contactPanelWizardHelp =
                        "mdchelp_wizard_contact_settings.html";
        
        final String generalPanelWizardHelp =
                        "mdchelp_wizard_general_settings.html";
        
        final String scheduledTaskPanelWizardHelp =
                        "mdchelp_wizard_scheduled_task_settings.html";
        
        final String mcPanelHelp =
                        "mdchelp_mgmt_consoles.html";

        final String bladeCenterPanelHelp =
                        "mdchelp_bladecenters.html";
        
        final String associatedSystemsPanelHelp =
                        "mdchelp_associated_systems.html";

        final String fsmPanelHelp =
                        "mdchelp_fsm.html";

        final String esxiPanelHelp =
        				"mdchelp_esxi.html";
        
        final String keystorePanelHelp =
                        "mdchelp_centralized_key_management.html";

        final String systemZPanelHelp =
				"mdchelp_system_z.html";

        /**
         * The value 100 is distinct from SUCCESS (0) and FAILURE (-1) near the end of this
         * interface, so a status holding any of the three can be told apart from the others.
         */
        final int DEVICE_TIMED_OUT_STATUS = 100;// DEVICE TIME OUT

        /**
         * Holds the path of the java executable itself, not a home directory; it equals
         * JRE_DIRECTORY + "/bin/java" but is written as a literal.
         */
        final String JAVA_HOME = "/opt/ibm/mdc/jre/bin/java";

        /**
         * Equals LIB_DIRECTORY + "/TS3500CLI.jar", and LOGS_CLASS equals LIB_DIRECTORY +
         * "/logs.class", but both are literals and do not follow LIB_DIRECTORY.
         */
        final String TS3500_JAR = "/opt/ibm/mdc/lib/TS3500CLI.jar";

        final String LOGS_CLASS = "/opt/ibm/mdc/lib/logs.class";

        /**
         * Each FAMILY_ value is the upper-case text of its own name; SUPPORTED_FAMILIES gathers
         * all seven.
         */
        final String FAMILY_DSMIDRANGE =
                        "DSMIDRANGE";
        
        final String FAMILY_LOCAL =
                        "LOCAL";
        
        final String FAMILY_NSERIES =
                        "NSERIES";
        
        final String FAMILY_SANSWITCH =
                        "SANSWITCH";
        
        final String FAMILY_SMC =
                        "SMC";
        
        final String FAMILY_SVC =
                        "SVC";

        final String FAMILY_XIV =
				"XIV";
        
        /**
         * Property keys are dotted lower-case strings whose text need not match the constant name;
         * for example, PROPERTY_CONTACT_POSTAL_CODE is "contact.postal", without "code", so look
         * keys up through the constant rather than by guessing.
         */
        final String PROPERTY_ADDRESS =
                        "address";
        
        final String PROPERTY_COMMAND_PROMPT_REGEX =
                        "command.prompt.regex";
        
        final String PROPERTY_CONTACT_CITY =
                        "contact.city";
        
        final String PROPERTY_CONTACT_COUNTRY =
                        "contact.country";
        
        final String PROPERTY_CONTACT_EMAIL =
                        "contact.email";
        
        final String PROPERTY_CONTACT_IBMID =
                        "contact.ibmid";
        
        final String PROPERTY_CONTACT_NAME =
                        "contact.name";
        
        final String PROPERTY_CONTACT_POSTAL_CODE =
                        "contact.postal";
        
        final String PROPERTY_CONTACT_STATE =
                        "contact.state";
        
        final String PROPERTY_CONTACT_TELEPHONE =
                        "contact.telephone";
        
        final String PROPERTY_COUNTRY =
                        "country";
      
        final String PROPERTY_DIRECTORY =
                        "directory";
        
        final String PROPERTY_DSCLI_CMD =
                        "dscli.cmd";
        
        final String PROPERTY_DSCLI_CMD_VERSION =
                        "dscli.cmd.version";
        
        final String PROPERTY_ENTITY_ID =
                        "entity.id";

        final String PROPERTY_ENVIRONMENT =
                        "environment";
        
        final String PROPERTY_FAMILY =
                        "family";
        
        final String PROPERTY_GUID =
                        "guid";
        
        final String PROPERTY_HOSTNAME =
                        "hostname";
        
        final String PROPERTY_ID =
                        "id";

        final String PROPERTY_KEY_FILE_NAME =
                        "key.file.name";

        final String PROPERTY_KEY_FILE_PASSWORD =
                        "key.file.password";

        final String PROPERTY_LIC_VERSION =
                        "lic.version";

        final String PROPERTY_LOGIN_PROMPT_REGEX =
                        "login.prompt.regex";
        
        final String PROPERTY_LOGOUT_COMMAND =
                        "logout.command";
        
        final String PROPERTY_MACHINE_TYPE =
                        "machine.type";
        
        final String PROPERTY_MANUFACTURER =
                        "manufacturer";
        
        final String PROPERTY_MODEL_NUMBER =
                        "model.number";
        
        final String PROPERTY_NAME =
                        "name";
        
        /**
         * "os.arch", "os.name" and "os.version" are spelled the same as the standard Java system
         * property keys, so passing these constants to System.getProperty returns the running
         * JVM's values.
         */
        final String PROPERTY_OS_ARCH =
                        "os.arch";
        
        final String PROPERTY_OS_NAME =
                        "os.name";
        
        final String PROPERTY_OS_TYPE =
                        "os.type";
        
        final String PROPERTY_OS_VERSION =
                        "os.version";
        
        final String PROPERTY_PASSWORD =
                        "password";
        
        final String PROPERTY_PASSWORD_PROMPT_REGEX =
                        "password.prompt.regex";
        
        final String PROPERTY_PORT =
                        "port";
        
        final String PROPERTY_PROJECT_NAME =
                        "project.name";
        
        final String PROPERTY_SERIAL_NUMBER =
                        "serial.number";
        
        final String PROPERTY_SM_VERSION =
                        "sm.version";
        
        final String PROPERTY_SMCLI_CMD =
                        "smcli.cmd";
        
        final String PROPERTY_TIMEOUT =
                        "timeout";
        
        final String PROPERTY_USER =
                        "user";

        final String PROPERTY_VERSION =
                        "version";
        
        final String PROPERTY_WWNN =
                        "wwnn";

        final String RCF_CRITERIA_NAME_ALL =
                        "All";

        final String RCF_CRITERIA_NAME_SYSINFO =
                        "ESASystemInfo";
       
        /**
         * Contains each of the seven FAMILY_ constants exactly once, with FAMILY_LOCAL first; a
         * new FAMILY_ constant appears in this list only if it is added here as well.
         */
        final String[] SUPPORTED_FAMILIES = 
            {
                IConstants.FAMILY_LOCAL,
                IConstants.FAMILY_DSMIDRANGE, 
                IConstants.FAMILY_SMC,
                IConstants.FAMILY_NSERIES,
                IConstants.FAMILY_XIV,
                IConstants.FAMILY_SANSWITCH,
                IConstants.FAMILY_SVC
                };
        
        final int DEFAULT_WIDTH = 800;

        final int DEFAULT_HEIGHT = 750;

        final int SPLASH_TIME = 5000;   // 5 seconds

		//
		// Names for buttons used to generate events
		//

        final String RUN_COLLECTION_NOW_ACTION_COMMAND =
                "RunCollectionNowButton";

        /**
         * Action command strings are matched by exact text; most end in "Button", but
         * "InternetButtonSelected", "ProxyButtonSelected" and "InstallDownloads" do not.
         */
        final String VIEW_TRACE_LOG_ACTION_COMMAND =
                "ViewTraceLogButton";

        final String SCHEDULED_TASK_APPLY_BUTTON_ACTION_COMMAND =
                "ScheduledTaskApplyButton";

		/**
		 * The constant name lacks the _BUTTON_ACTION part used by its neighbours, although its
		 * string still ends in "Button".
		 */
		final String HEARTBEAT_SCHEDULE_APPLY_COMMAND="HeartbeatScheduleApplyButton";
        
        final String TEST_CONNECTION_BUTTON_ACTION_COMMAND =
                "TestConnectionButton";

        final String TEST_CONNECTION_CLOSE_BUTTON_ACTION_COMMAND =
                "TestConnectionCloseButton";
        
        final String INTERNET_SELECTED_ACTION_COMMAND =
                "InternetButtonSelected";
        
        final String PROXY_SELECTED_ACTION_COMMAND =
                "ProxyButtonSelected";
        
        final String CONNECTIVITY_SETTINGS_APPLY_BUTTON_ACTION_COMMAND =
                "ConnectivitySettingsApplyButton";

        final String AUTOMATIC_MODE_BUTTON_ACTION_COMMAND =
                "AutomaticModeButton";

        final String MANUAL_MODE_BUTTON_ACTION_COMMAND =
                "ManualModeButton";

        final String SCHEDULED_TASK_CLOSE_BUTTON_ACTION_COMMAND =
                "ScheduledTaskCloseButton";

        final String ROOT_BUTTON_ACTION_COMMAND =
                "RootButton";

        final String PADMIN_BUTTON_ACTION_COMMAND =
                "PadminButton";
        
        final String APPLY_BUTTON_ACTION_COMMAND =
                "ApplyButton";
        
        final String REMOVE_BUTTON_ACTION_COMMAND =
                "RemoveButton";
        
        final String MODIFY_BUTTON_ACTION_COMMAND =
                "ModifyButton";
        
        final String KEY_LOCATION_TEST_BUTTON_ACTION_COMMAND =
                "KeyLocationTestButton";

        final String APPLY_REMOTE_SYSTEM_BUTTON_ACTION_COMMAND =
                "ApplyRemoteSystemButton";
        
        final String APPLY_KEY_SETTINGS_BUTTON_ACTION_COMMAND =
                "ApplyKeySettingsButton";

        final String CLOSE_BUTTON_ACTION_COMMAND =
                "CloseButton";

        final String OK_BUTTON_ACTION_COMMAND =
                "OkButton";
     
        final String TEST_COLLECTION_BUTTON_ACTION_COMMAND =
                "TestCollectionButton";
        
        final String TEST_COLLECTION_CLOSE_BUTTON_ACTION_COMMAND =
                "TestCollectionCloseButton";
        
        final String VIEW_REPORT_LIST_ACTION_COMMAND =
                "ViewReportListButton";
        
        final String CHECK_FOR_UPDATES_ACTION_COMMAND =
                "CheckUpdatesButton";

		final String DOWNLOAD_INSTALL_UPDATES_BUTTON_ACTION_COMMAND =
				"InstallDownloads";

		/**
		 * The string "ExtendedServiceCollectionButton" does not echo the constant's name, so a
		 * text search for the name will not find the command.
		 */
		final String RUN_PSC_COLLECTION_NOW_ACTION_COMMAND =
                "ExtendedServiceCollectionButton";

        final String CANCEL_BUTTON_ACTION_COMMAND =
                "CancelButton";

        final String SETTINGS_APPLY_BUTTON_ACTION_COMMAND =
                "SettingsApplyButton";

        final String CALL_HOME_NOW_ACTION_COMMAND =
                "CallHomeNowButton";

        final String REFRESH_BUTTON_ACTION_COMMAND =
                "RefreshButton";

        final String BROWSR_PREREQ_LOCATION_BUTTON_ACTION_COMMAND =
                "BrowsePrereqLocationButton";

        final String APPLY_PREREQ_SETTINGS_BUTTON_ACTION_COMMAND=
                    "ApplyPrereqSettingsButton"; 

        final String COPY_BUTTON_ACTION_COMMAND = 
                "CopyButton";

        /**
         * Holds the same string as REMOVE_BUTTON_ACTION_COMMAND ("RemoveButton"), so a listener
         * matching on the command string handles both constants alike.
         */
        final String DELETE_BUTTON_ACTION_COMMAND =
                "RemoveButton";

        /**
         * Holds the same string as MODIFY_BUTTON_ACTION_COMMAND ("ModifyButton"), so a listener
         * matching on the command string cannot tell an edit from a modify.
         */
        final String EDIT_BUTTON_ACTION_COMMAND = 
                "ModifyButton";

        /**
         * The string is "SmcliLocationTestButton", which stays distinct from
         * KEY_LOCATION_TEST_BUTTON_ACTION_COMMAND's "KeyLocationTestButton".
         */
        final String PREREQ_TEST_BUTTON_ACTION_COMMAND =
                "SmcliLocationTestButton";

        final String NEW_BUTTON_ACTION_COMMAND =
                "NewTargetButton";

        /**
         * Holds the same string as TEST_COLLECTION_BUTTON_ACTION_COMMAND ("TestCollectionButton"),
         * so the two constants produce identical commands.
         */
        final String TEST_ALL_BUTTON_ACTION_COMMAND =
                "TestCollectionButton";

        final String TEST_BUTTON_ACTION_COMMAND =
                "TestButton";

        final String HELP_BUTTON_ACTION_COMMAND =
                "HelpButton";
                
        //
        // Files
        //
        
            //
            // Base MSOPro properties file
            //
            final String baseMSOProperties =
                    "MSOPRO.properties";
            
            //
            // Manual call home file
            //
            final String callhomeFile =
                    CONFIG_DIRECTORY + "/manual.callhome";

            // file that contains boolean for Auto.Update
            final String autoUpdateFile =
            		CONFIG_DIRECTORY + "/auto.update";

            // file that contains boolean for user select Manual.Update
            final String manualUpdateFile =
            		CONFIG_DIRECTORY + "/manual.update";
 			/*
             * File that contains last successful run information
             */
            final String taskProperties =
            		CONFIG_DIRECTORY + "/task.properties";
            
            /*
             * File that contains primary and secondary contact information
             */
           final String contactProperties =
                    CONFIG_DIRECTORY + "/MSOPRO.properties";
            
            /*
             * File that contains SSH keys
             */
            final String sshKeysProperties =
                    CONFIG_DIRECTORY + "/ssh_keys.properties";
            
            /*
             * File that contains list of remote hosts
             */
            final String remoteHostsFile =
                    CONFIG_DIRECTORY + "/remote_hosts.cfg";
            
            /*
             * File that contains list of SVCs
             */
            final String svcHostsFile =
                    CONFIG_DIRECTORY + "/svcli_ips";
            
            /*
             * File that contains list of SMCs
             */
            final String smcliHostsFile =
                    CONFIG_DIRECTORY + "/smcli_ip";
            
            /*
             * File that contains list of DSCLIs
             */
            final String dscliHostsFile =
                    CONFIG_DIRECTORY + "/dscli_ip";   
            
            /*
             * File that contains list of NSeries
             */
            final String nseriesHostsFile =
                    CONFIG_DIRECTORY + "/nseries_ip.cfg";   
            
            /*
             * File that contains list of Management Consoles
             */
            final String mcHostsFile =
                    CONFIG_DIRECTORY + "/mc_ip.cfg";
            
            /*
             * File that contains list of FSMs
             */
            final String fsmHostsFile = 
                    CONFIG_DIRECTORY + "/fsm_ip.cfg";

			/*
			 * File that contains list of ESXi Machines
			 */
			final String esxiHostsFile =
							CONFIG_DIRECTORY + "/esxi_ip.cfg";

			/*
             * File that contains the executing host for ESXi collection
             */
			final String esxiExecutionHostFile =
							CONFIG_DIRECTORY + "/esxi_host.cfg";
            /*
             * File that contains list of SAN Switches
             */
            final String sanswitchHostsFile = 
                    CONFIG_DIRECTORY + "/sanswid.cfg";
            
            /*
             * File that contains list of LM Hosts
             */
            final String lmHostsFile = 
                    CONFIG_DIRECTORY + "/LM_ips";
            
            /*
             * File that contains list of ProtecTIER Hosts
             */
            final String ptHostsFile =
                    CONFIG_DIRECTORY + "/pt_ips";

            /*
             * File that contains list of TS3500 Hosts
             */
            final String ts3500HostsFile =
                    CONFIG_DIRECTORY + "/TS3500_ips";
            
            /*
             * File that contains list of BladeCenters
             */
            final String bladeCenterHostsFile =
                    CONFIG_DIRECTORY + "/bladecenters.cfg";
            
            /*
             * File that contains list of Associated Systems
             */
            final String associatedSystemsHostsFile =
                    CONFIG_DIRECTORY + "/associated_systems.cfg";
            
            /*
             * File that contains list of IMM hosts
             */
            final String immHostsFile =
                    CONFIG_DIRECTORY + "/imm_ip.cfg";

			/*
			* File that contains list of XIV hosts
			*/
			final String xivHostsFile =
					CONFIG_DIRECTORY + "/xiv_ip";
            
            /*
             * File containing service provider properties
             */
            final String serviceProviderFilename=
                    eccRootDirectory + "/serviceProviderIBM.xml";
            
            /*
             * File containing service aliases
             */
            public final static String connectionFile = 
                    eccRootDirectory + "/IBMServiceAliases";

            /*
             * File containing stored password for remote systems
             */
            final String keystoreFile = 
            		CONFIG_DIRECTORY + "/keystore.cfg";
            
        //
        // General Linux/UNIX/AIX
        //
        
            //
            // Base collectors
            //
            final String baseAixViosCollector =
                    PRODUCT_NAME_MDC + ".aix.vios.collector";
            
            /**
             * Like baseAixViosCollector above, this is PRODUCT_NAME_MDC, a dot and a fixed suffix;
             * these are names only, with no directory part.
             */
            final String baseAixNonSudoCollector =
                    PRODUCT_NAME_MDC + ".aix.nonsudo.collector";
         
            final String basePpcLinuxCollector =
                    PRODUCT_NAME_MDC + ".pLinux.collector";
            
            final String baseX86LinuxCollector =
                    PRODUCT_NAME_MDC + ".xLinux.collector";
            
            //
            // Working directory used while running collector script
            //
            final String remoteWorkingDirectory =
                    "/tmp/mdc_collection";

            /**
             * Mirrors the local layout under the fixed root remoteWorkingDirectory: system/bin,
             * system/config, tmp and logs sit in the same relative places as under BASE_DIRECTORY.
             * For example, remoteWorkingDirectory_bin resolves to
             * "/tmp/mdc_collection/system/bin".
             */
            final String remoteWorkingDirectory_system =
            		remoteWorkingDirectory + "/system";
            
            final String remoteWorkingDirectory_bin =
            		remoteWorkingDirectory_system + "/bin";

            final String remoteWorkingDirectory_config =
            		remoteWorkingDirectory_system + "/config";

            final String remoteWorkingDirectory_tmp =
            		remoteWorkingDirectory + "/tmp";

            final String remoteWorkingDirectory_logs =
            		remoteWorkingDirectory + "/logs";

            // AIX snap directories
            final String AIX_Snap_Directory =
                    "/tmp/ibmast";

            /**
             * The snap tree has general, general/diagnostics, general/perf, other and testcase
             * beneath AIX_Snap_Directory; none of these paths is derived from BASE_DIRECTORY.
             */
            final String AIX_Snap_Directory_general =
            		AIX_Snap_Directory + "/general";

            final String AIX_Snap_Directory_general_diagnostics =
            		AIX_Snap_Directory_general + "/diagnostics";

            /**
             * The leaf name is "/perf", not "/performance", so the full path is AIX_Snap_Directory
             * + "/general/perf".
             */
            final String AIX_Snap_Directory_general_performance =
            		AIX_Snap_Directory_general + "/perf";

            final String AIX_Snap_Directory_other =
                    AIX_Snap_Directory + "/other";

            final String AIX_Snap_Directory_testcase =
                    AIX_Snap_Directory + "/testcase";

            final String TYPE_ISD =
                    "ISD";
            
 		    final String TYPE_IMMSP =
		    		"IMMSP";
            
            /**
             * The location, port and userid keys share the prefix "CUSTOMER_SUPPLIED_HTTP_PROXY_"
             * and the suffix "_1".
             */
            final String CUSTOMER_HTTP_PROXY_LOCATION_KEY = 
        			"CUSTOMER_SUPPLIED_HTTP_PROXY_LOCATION_1";

        	final String CUSTOMER_HTTP_PROXY_PORT_KEY = 
        			"CUSTOMER_SUPPLIED_HTTP_PROXY_PORT_1";
        	
        	final String CUSTOMER_HTTP_PROXY_USERID_KEY = 
        			"CUSTOMER_SUPPLIED_HTTP_PROXY_USERID_1";

			/**
			 * CUSTOMER_HTTP_PROXY_PW_HANDLE and CUSTOMER_HTTP_PROXY_PW_HANDLE_KEY below hold two
			 * different strings, the long prefixed one and the short "HTTP_PROXY_PW_KEY", so they
			 * cannot be swapped.
			 */
			final String CUSTOMER_HTTP_PROXY_PW_HANDLE = 
				"CUSTOMER_SUPPLIED_HTTP_PROXY_PASSWORD_HANDLE_1";

        	final String CUSTOMER_HTTP_PROXY_PW_HANDLE_KEY = 
        			"HTTP_PROXY_PW_KEY";
        	
        /**
         * Lists "1" through "28", 28 entries, so every choice exists in every month, February
         * included; SCHEDULE_TASK_DEFAULT_DAY_OF_MONTH ("1") is its first entry. As an array it is
         * not a compile-time constant, and every user reads the one shared array object.
         */
        final String[] daysOfMonth =
            {
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "11",
                "12",
                "13",
                "14",
                "15",
                "16",
                "17",
                "18",
                "19",
                "20",
                "21",
                "22",
                "23",
                "24",
                "25",
                "26",
                "27",
                "28"
            };
            
        /**
         * Lists "0" through "23", 24 entries on a 24-hour clock. The comma after "23" is allowed
         * by Java and adds no element. SCHEDULE_TASK_DEFAULT_HOUR_OF_DAY ("0") is the first entry.
         */
        final String[] hoursOfDay =
            {
                "0",
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "11",
                "12",
                "13",
                "14",
                "15",
                "16",
                "17",
                "18",
                "19",
                "20",
                "21",
                "22",
                "23",
            };
        
        /**
         * WINDOWS_SCHTASK_NAME, WINDOWS_SCHTASK_AUTOUPDATE and HEARTBEAT_TASK_NAME hold three
         * different task names, so each scheduled task is registered separately.
         */
        final String WINDOWS_SCHTASK_NAME =
                "MicrocodeDataCollector";
        
		// Windows scheduled task name for the auto update
		final String WINDOWS_SCHTASK_AUTOUPDATE =
		    	"MDCAutoUpdate";
        
        final String WINDOWS_SCHTASK_AUTHORITY =
                "System";

        /**
         * Each "\\" in the source is one backslash at run time, so the value is a rooted path with
         * no drive letter, which Windows resolves on the current drive. It names the .bat
         * counterpart of NEW_CRON_ENTRY's script, but as a literal it does not follow
         * BASE_DIRECTORY.
         */
        final String WINDOWS_COLLECTION_SCRIPT =
                "\\opt\\ibm\\mdc\\bin\\MDC.collector.bat";

		final String WINDOWS_AUTOUPDATE_SCRIPT =
				"\\opt\\ibm\\mdc\\bin\\MDC.UPDATE.bat";
        
        /**
         * Both defaults are strings taken from the first entries of daysOfMonth and hoursOfDay, so
         * they can be compared directly with those arrays.
         */
        final String SCHEDULE_TASK_DEFAULT_DAY_OF_MONTH =
                "1";
        
        final String SCHEDULE_TASK_DEFAULT_HOUR_OF_DAY =
        		"0";

        final String UNIX_UTILS_BASE =
                "unix_utils.sh";

		/**
		 * Joins SYSTEM_BIN_DIRECTORY and UNIX_UTILS_BASE with "/", giving BASE_DIRECTORY +
		 * "/system/bin/unix_utils.sh".
		 */
		final String UNIX_UTILS =
				IConstants.SYSTEM_BIN_DIRECTORY + "/" + IConstants.UNIX_UTILS_BASE;
       
        /**
         * Cron entries of the old and the current collector scripts
         */
        final String OLD_AIX_CRON_ENTRY =
        		"/opt/ibm/msopro/MSOPRO.script";

        /**
         * Like OLD_AIX_CRON_ENTRY, this is a literal under the legacy root; the two differ only in
         * the script name, MSOPRO.script versus MSOPROL.script.
         */
        final String OLD_LINUX_CRON_ENTRY = 
				"/opt/ibm/msopro/MSOPROL.script";
        
        /**
         * Uses binDirectory (BASE_DIRECTORY + "/bin"), not SYSTEM_BIN_DIRECTORY (BASE_DIRECTORY +
         * "/system/bin"). The collector, update and heartbeat scripts live in the former, while
         * UNIX_UTILS and the xray collectors live in the latter.
         */
        final String NEW_CRON_ENTRY = 
 				IConstants.binDirectory + "/MDC.collector.sh";

		final String UPDATE_CRON_ENTRY =
				IConstants.binDirectory + "/MDC.UPDATE.sh";
        
        /**
         * The RS_ and SVC_ key file and passphrase property names are four distinct strings, so
         * each setting is stored under its own key.
         */
        final String RS_KEY_FILE_LOCATION_PROP = 
        		"RS_KEY_FILE_LOCATION";

        final String SVC_KEY_FILE_LOCATION_PROP = 
        		"SVC_KEY_FILE_LOCATION";

        final String RS_PASSPHRASE_PROP = 
        		"RS_PASSPHRASE";

        final String SVC_PASSPHRASE_PROP = 
        		"SVC_PASSPHRASE";


        final int SSH_TIMEOUT = 0;
        
        final int CONSOLE_ROWS = 25;
        
        final int CONSOLE_COLUMNS = 80;

        /**
         * DSA configuration files
         */
        final String DSA_WINDOWS =
        		IConstants.CONFIG_DIRECTORY  + "/DSA.windows";
        
        /**
         * Sits in CONFIG_DIRECTORY beside DSA_WINDOWS; the two names differ only in their suffix.
         */
        final String DSA_LINUX = 
        		IConstants.CONFIG_DIRECTORY  + "/DSA.linux";

		/**
		 * Directory and files that query results are written to
		 */
		final String storageDirectory =
				IConstants.tmpDirectory + "/storage";
		
		/**
		 * All the results files live in storageDirectory, which is tmpDirectory + "/storage"; for
		 * example, DSCLI_RESULTS_FILE resolves to BASE_DIRECTORY + "/tmp/storage/dscli.cfg".
		 */
		final String DSCLI_RESULTS_FILE =
				storageDirectory + "/dscli.cfg";
		
		final String SMCLI_RESULTS_FILE =
				storageDirectory + "/smcli.cfg";
		
		final String XIV_RESULTS_FILE =
				storageDirectory + "/xiv.cfg";
		
		final String SVC_RESULTS_FILE =
				storageDirectory + "/svc.cfg";

		/**
		 * The file name keeps the mixed case "TS3500CLI.cfg", and Linux file names are
		 * case-sensitive, so it must be written exactly this way.
		 */
		final String TS3500_RESULTS_FILE =
				storageDirectory + "/TS3500CLI.cfg";

		final String LM_RESULTS_FILE =
				storageDirectory + "/lm.cfg";

		final String HMC_RESULTS_FILE =
				storageDirectory + "/hmc.cfg";

		final String FSM_RESULTS_FILE =
				storageDirectory + "/fsm.cfg";

		final String ESXi_RESULTS_FILE =
				storageDirectory + "/esxi.cfg";

		final String SDMC_RESULTS_FILE =
				storageDirectory + "/sdmc.cfg";

		final String PROTECTIER_RESULTS_FILE =
				storageDirectory + "/pt.cfg";

		final String SAN_SWITCH_RESULTS_FILE =
				storageDirectory + "/sanswitch.cfg";

		final String NSERIES_RESULTS_FILE =
				storageDirectory + "/nseries.cfg";

		//
		// iSeries
		//
        final String iseriesSupportDataLocation = 
        		"/opt/ibm/mdc/tmp/storage/iseries_supportdata";

		/**
		 * Points into the same directory as storageDirectory but is built from tmpDirectory +
		 * "/storage" rather than from storageDirectory, so it follows a change to tmpDirectory but
		 * not a change to storageDirectory alone.
		 */
		final String ISERIES_CONFIG_FILE =
				IConstants.tmpDirectory + "/storage/iseries.cfg";
        
        /**
         * Equals tmpDirectory + "/iseries", and iseriesSupportDataLocation above equals
         * storageDirectory + "/iseries_supportdata", but both are literals that follow neither
         * constant.
         */
        final String iseriesTmpDirectory = 
        		"/opt/ibm/mdc/tmp/iseries";
        
        final String APACHE_FTP_SERVER =
        		"apache-ftpserver";
        
        final String MDC_UI_BAT_BASE =
        		"MDC.bat";
        
        final String MDC_INSTALL_BAT_BASE =
        		"install.bat";

        /**
         * The UI launcher sits directly in BASE_DIRECTORY, while MDC_INSTALL_BAT sits in
         * downloadsDirectory; the .sh constants below follow the same split.
         */
        final String MDC_UI_BAT =
        		IConstants.BASE_DIRECTORY + "/" + IConstants.MDC_UI_BAT_BASE;

		final String MDC_INSTALL_BAT =
				IConstants.downloadsDirectory + "/" + IConstants.MDC_INSTALL_BAT_BASE;
		
		final String MDC_UI_SH_BASE =
				"MDC.sh";
		
		final String MDC_INSTALL_SH_BASE =
				"install.sh";

		final String MDC_UI_SH =
				IConstants.BASE_DIRECTORY + "/" + IConstants.MDC_UI_SH_BASE;
		
		final String MDC_INSTALL_SH =
				IConstants.downloadsDirectory + "/" + IConstants.MDC_INSTALL_SH_BASE;
		
		/**
		 * Nests a second callhome_support inside downloadsDirectory, resolving to BASE_DIRECTORY +
		 * "/callhome_support/downloads/callhome_support".
		 */
		final String installDir =
				downloadsDirectory  + "/" + "callhome_support";

        /**
         * Heartbeat Metrics constants
         */

        //configuration files for metrics
        final String METRICS_CONFIG_FILE =
                "metrics.cfg";

        /**
         * A full path, BASE_DIRECTORY + "/tmp/storage/collection_entities.cfg", next to the query
         * results files, whereas METRICS_CONFIG_FILE above is a bare name.
         */
        final String METRICS_COLLECTED_ENTITIES_FILE =
                IConstants.storageDirectory + "/collection_entities.cfg";
        
        //custom scheduled task for heartbeat 
         final String HEARTBEAT_TASK_NAME =
                "MDCHeartbeatTask";
        
        final String HEARTBEAT_FREQUENCY =
                "MDC_Heartbeat_Frequency";

         /**
          * Built with "/" even though the file is a .bat script; java.io.File on Windows accepts
          * forward slashes as separators.
          */
         final String HEARTBEAT_SCRIPT_PATH_WINDOWS =
                IConstants.binDirectory + "/" + "mdc.heartbeat.windows.bat";
        
         final String HEARTBEAT_SCRIPT_PATH_LINUX =
                IConstants.binDirectory + "/" + "mdc.heartbeat.linux.sh";
        
        /**
         * UNKNOWN_SERIAL and UNKNOWN_MACHINE_TYPE both hold "Unknown", so equals cannot tell which
         * of the two produced a value.
         */
        final String UNKNOWN_SERIAL =
                "Unknown";

        final String UNKNOWN_MACHINE_TYPE =
                "Unknown";
        
        final String mtmFileName =
                "mtmsInfo";

    /*
     * Property keys for the location of the storage command line tools
     */

		final String SMCLI_LOCATION_PROP = "SMCLI_LOCATION";

		/**
		 * SMCLI_LOCATION_PROP, DSCLI_LOCATION_PROP and XIV_LOCATION_PROP are upper-case keys in
		 * the same style as the RS_ and SVC_ property keys.
		 */
		final String DSCLI_LOCATION_PROP = "DSCLI_LOCATION";

		final String XIV_LOCATION_PROP =
				"XIV_LOCATION";

		/**
		 * XIV_XRAY_WINDOWS_COLLECTOR and XIV_XRAY_UNIX_COLLECTOR are a .bat and .sh pair in
		 * SYSTEM_BIN_DIRECTORY that differ only in extension.
		 */
		final String XIV_XRAY_WINDOWS_COLLECTOR =
				IConstants.SYSTEM_BIN_DIRECTORY + "/MDC.xray.collect.bat";

		final String XIV_XRAY_UNIX_COLLECTOR =
				IConstants.SYSTEM_BIN_DIRECTORY + "/MDC.xray.collect.sh";

		/**
		 * The value is upper case, and String.equals is case-sensitive, so "yes" matches neither
		 * CONTRACT_COVERED_YES nor CONTRACT_COVERED_NO.
		 */
		final String CONTRACT_COVERED_YES  = "YES";

		final String CONTRACT_COVERED_NO  = "NO";

		/**
		 * SUCCESS, FAILURE and DEVICE_TIMED_OUT_STATUS are the only int status codes defined here,
		 * with values 0, -1 and 100.
		 */
		final int SUCCESS = 0;

		final int FAILURE = -1;

		/**
		 * The MANAGED_ values are lower case, unlike the FAMILY_ values, so the two sets never
		 * collide under equals.
		 */
		final String MANAGED_HMC  = "hmc";

		final String MANAGED_OS  = "os";

		final String MANAGED_FSM  = "fsm";

		final String SAP_HANA_ASSOCIATED  = "Associated";

		/**
		 * "Not-Associated".contains("Associated") is true, so these two values must be told apart
		 * with equals, not with a substring test.
		 */
		final String SAP_HANA_NOT_ASSOCIATED = "Not-Associated";

		/**
		 * "UTF-16" is a standard Java charset name. Decoding with it honours a byte order mark and
		 * assumes big-endian when none is present, and encoding with it writes a big-endian byte
		 * order mark first.
		 */
		final String LICENSE_ENCODING = "UTF-16";

		/**
		 * A bare Korn shell script name with no directory part.
		 */
		final String AIX_MAINTENANCE_CHECK = "AIX_maincheck.ksh";

		final String AIX_LSC = "lsc";
       
}

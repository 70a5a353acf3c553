package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.MgmtHwCapabilities;
import com.ibm.sysmgt.lib.exception.DataInvalidException;

import java.io.PrintStream;
import java.util.BitSet;

/**
 * Represents a collection of capability bits indicating whether certain
 * functionality is available on a platform.
 */
public class
Capabilities implements MgmtHwCapabilities {

  private static final boolean DEBUG_FLAG = false;

  /**
   * Null until a constructor assigns it, and all bits start false. After the copy constructor it
   * may be the same object held by another Capabilities.
   */
  protected BitSet capBits = null;

  /**
   * Default Constructor: Initializes the capabilities to an empty bit set
   */
  public Capabilities() {
    /** Instantiate new object to represent capability bits
     *  Initialize to "off" state
     */
    capBits = new BitSet((int)NUM_CAP_BITS);
    // This is called from the constructor, so a subclass override runs before the subclass's own
    // field initializers. It can rely only on capBits, which is already assigned here.
    initExtendedCapabilities();
  }

  /**
   * Constructs a new <code>Capabilities</code> object that shares
   * the capability bits of the specified <code>Capabilities</code> object.
   *
   * @param  sourceCaps a reference to the object to be copied
   */
  public Capabilities(Capabilities sourceCaps) {
    // The bit set is shared, not copied. A setCapability call on either object is seen by both,
    // including any call made by initExtendedCapabilities just below.
    capBits = sourceCaps.capBits;
    // This runs after capBits is assigned, so an override can set bits. In this constructor those
    // bits land in the set shared with sourceCaps.
    initExtendedCapabilities();
  }

  /**
   *  MgmtHwCapabilities implementations
   */

  /**
   *  getCapability method retrieves a single capability bit
   *
   *  @param capIndex  Index of the capability bit to get
   *
   */
  public boolean getCapability(short capIndex) throws DataInvalidException
  {
    // isValidCapBit accepts every index, so this check never throws. Rejection comes only from the
    // BitSet call below.
    if (isValidCapBit(capIndex) == false)
      throw new DataInvalidException("Requested capability index is invalid! : capIndex=" + capIndex);
    try {
      // BitSet.get throws IndexOutOfBoundsException only for a negative index. An index at or past
      // the set's size returns false, so an unused bit such as 500 reads as unsupported rather
      // than failing.
      return capBits.get(capIndex);
    } catch (IndexOutOfBoundsException ioobe) {
      // Rewraps the unchecked library exception as the checked DataInvalidException declared by
      // this method.
      throw new DataInvalidException("Requested capability index is invalid! : " + ioobe.getMessage());
    }
  }

  /**
   *  setCapability method adds a 'set' capability bit
   *  from an integer.
   *
   *  @param  capIndex
   */
  public void setCapability(short capIndex) {
    // There is no validation here. A negative index throws IndexOutOfBoundsException straight to
    // the caller, unwrapped, and a large index grows the set. This class has no method that clears
    // a bit.
    capBits.set(capIndex);
    return;
  }

  /**
   *  Capability Bit Definition ranges
   */
  public static final short CAP_BIT_ETHERNET                 =  0;
  public static final short CAP_BIT_TOKEN_RING               =  1;
  public static final short CAP_BIT_COM_PORT_1               =  2;
  public static final short CAP_BIT_COM_PORT_2               =  3;
  public static final short CAP_BIT_WISEMAN_OPT              =  4;
  public static final short CAP_BIT_FALCON_OPT               =  5;
  public static final short CAP_BIT_HAWK_1                   =  6;
  public static final short CAP_BIT_MM                       =  7;
  public static final short CAP_BIT_ETH_2                    =  8;
  public static final short CAP_BIT_SSL                      =  9;
  public static final short CAP_BIT_SLP                      = 10;
  public static final short CAP_BIT_NAT                      = 11;
  public static final short CAP_BIT_DRA                      = 12;
  public static final short CAP_BIT_NEW_DIRECTOR_ALERTS      = 13;
  public static final short CAP_BIT_NEW_LOG_FORMAT           = 14;
  public static final short CAP_BIT_INVENTORY_MGMT           = 15;
  public static final short CAP_BIT_ALERT_NW_CHANGE          = 16;
  public static final short CAP_BIT_HARRIER                  = 17;
  public static final short CAP_BIT_DHCP_THEN_STATIC         = 18;
  public static final short CAP_BIT_CAP_25_LINE_REM_TEXT     = 19;
  public static final short CAP_BIT_HARRIER_OPTION           = 20;    /* HAWK configuration interface is supported */
  public static final short CAP_BIT_DIRECTOR_PING_SUPPORT    = 21;
  public static final short CAP_BIT_TCP_PORT_ASSIGNMENT      = 22;
  public static final short CAP_BIT_SERIAL_REDIRECT          = 23;  /* ISMP SOL is supported */
  public static final short CAP_BIT_SSL_COMMAND_MODE         = 26;
  public static final short CAP_BIT_SNMP_ALERTS              = 32;
  public static final short CAP_BIT_DNS                      = 33;
  public static final short CAP_BIT_DHCP                     = 34;
  public static final short CAP_BIT_PPP                      = 35;
  public static final short CAP_BIT_CMD452                   = 36;
  public static final short CAP_BIT_READ_BIACMD              = 37;
  public static final short CAP_BIT_DAYLIGHT_SAVING         = 38;
  public static final short CAP_BIT_GMT_OFFSET               = 39;
  public static final short CAP_BIT_SMTP                     = 40;
  public static final short CAP_BIT_POWER_RESET_ACCESS      = 41;
  public static final short CAP_BIT_I2C_MONITOR_ACCESS      = 42;
  public static final short CAP_BIT_HOST_TIMEOUTS           = 43;
  public static final short CAP_BIT_PW_CHECKING             = 44;
  public static final short CAP_BIT_ENHANCED_VPD_SUPPORT    = 45;
  public static final short CAP_BIT_LEGACY_NW_INTERFACE     = 46;
  public static final short CAP_BIT_SYSTEM_HEALTH           = 47;
  public static final short CAP_BIT_ENCODED_UID_PW          = 48;
  public static final short CAP_BIT_SNMP_CONFIG             = 49;
  public static final short CAP_BIT_ENHANCED_DHCP_SUPPORT   = 50;
  public static final short CAP_BIT_POWER_ON_TIME           = 51;    /* Data item 0x20 */
  public static final short CAP_BIT_SELECTIVE_ALERT         = 52;
  public static final short CAP_BIT_UUID_CMD                = 53;    /* Universal Unique System Identifier command */
  public static final short CAP_BIT_SUMMARY_CMDS            = 54;    /* SP Summary command structure */
  public static final short CAP_BIT_PXE_BOOT_FLAG           = 55;    /* Set_Override_Boot_Order command support   */
  public static final short CAP_BIT_SYS_HEALTH_BITS         = 56;    /* CIM system health status return from Get_system_health command */
  public static final short CAP_BIT_NMI_RESET_DELAY         = 57;
  public static final short CAP_BIT_EXPANSION_BOX_PRESENT   = 58;   /* On base system - has external capability bit */
  public static final short CAP_BIT_ISMPROC_VPD             = 59;   /* Enhanced VPD for ISMP Sensornet */
  public static final short CAP_BIT_PBP_VPD                 = 60;   /* Enhanced VPD for PPB/ISMP */
  public static final short CAP_BIT_ATTKEY_CFG              = 61;   /* Attention Key command support */
  public static final short CAP_BIT_POWER_SCHEDULE          = 62;   /* Command to set a power scheduled */
  public static final short CAP_BIT_REMOTE_FLOPPY_BOOT      = 63;   /* Support remote diskette boot */
  public static final short CAP_BIT_ENHANCED_FLASH_SUPPORT  = 64;
  public static final short CAP_BIT_PRIMARY_IP_ADDR         = 65;   /* Get Primary IP command support */
  public static final short CAP_BIT_OS_CRASH_DUMP_CMDS      = 66;   /* Data item 0x8D - OS Crash Dump */
  public static final short CAP_BIT_HAWK_GATEWAY_CMD        = 67;   /* Get_Hawk_Gateway command support */
  public static final short CAP_BIT_NO_REMOTE_GRAPHICS      = 68;   /* Firmware no remote video support */
  public static final short CAP_BIT_VALID_DIAGS_VPD         = 69;   /* Valid Diagnostics VPD */
  public static final short CAP_BIT_VIDEOBIOS_VPD           = 70;   /* Video BIOS VPD */
  public static final short CAP_BIT_USB_REMOTEDISK          = 71;   /* Firmware supports remote disk through USB */

  public static final short CAP_BIT_NWI                     = 96;   /* Network interface is supported */
  public static final short CAP_BIT_SNMP_AND_PPP            = 97;   /* Can configure SNMP alerts OR PPP */
  public static final short CAP_BIT_SMTP_AND_PPP            = 98;   /* Can configure SMTP and PPP */
  public static final short CAP_BIT_OPTION                  = 99;
  public static final short CAP_BIT_OPTION_OR_NO_SMTP       = 100;  /* Configuration interface can be disabled */
  public static final short CAP_BIT_OPTION_OR_NO_PPP        = 101;  /* Configuration interface can be disabled */
  public static final short CAP_BIT_CAP_TALK_HAWK           = 102;
  public static final short CAP_BIT_CAP_HAWK_PRIMARY        = 103;
  public static final short CAP_BIT_CAP_LDAP_USER_AUTH      = 104;  /* Firmware supports LDAP */
  public static final short CAP_BIT_CAP_LOGIN_PERMISSIONS   = 105;  /* Firmware supports remote session login permissions */
  public static final short CAP_BIT_SERVICE_MANAGER         = 106;
  /**
   * This has the same value as CAP_BIT_SERVICE_MANAGER, so both names read and set bit 106 and
   * cannot be told apart.
   */
  public static final short CAP_BIT_CRASH_DUMP_COLLECT      = 106; /* Firmware support for crash dump collection */
  public static final short CAP_BIT_IP_TELNET               = 107; /* Support IP-based Telnet connections and configuration */
  public static final short CAP_BIT_SSH_SERVER              = 108; /* Support SSH server */
  public static final short CAP_TELNET_CONFIG               = 109; /* Support TELNET Configuration */
  public static final short CAP_WEB_TIMEOUT                 = 110; /* Support WEB session timeout configuration */
  public static final short CAP_USB_SECURE_IF               = 111; /* Support USB Secure Interface */

  public static final short CAP_BIT_CAP_NO_SYS_STATE        = 128;    /* MTSN/128 does not support system state */
  public static final short CAP_BIT_CAP_NO_RESTART_COUNT    = 129;    /* MTSN/128 does not support restart count */
  public static final short CAP_BIT_CAP_NO_POWER_HOURS      = 130;    /* MTSN/128 does not support power on hours */
  public static final short CAP_BIT_CAP_NO_TEXT_ID          = 131;    /* MTSN/128 does not support text identifier */
  public static final short CAP_BIT_CAP_NO_NUMERIC_ID       = 132;    /* MTSN/128 does not support numeric identifier */
  public static final short CAP_BIT_CAP_NO_LOADER_WD        = 133;    /* MTSN/128 does not support os loader watchdog */
  public static final short CAP_BIT_CAP_NO_PO_DELAY         = 134;    /* MTSN/128 does not support power off delay */
  public static final short CAP_BIT_CAP_NO_CLOCK            = 135;    /* MTSN/128 does not support clock */
  public static final short CAP_BIT_CAP_NO_USER_AUTH        = 136;    /* MTSN/128 does not support user authentication database */
  public static final short CAP_BIT_CAP_NO_POST_WD          = 137;    /* MTSN/128 does not support post present watchdog */
  public static final short CAP_BIT_CAP_NO_OS_WD            = 138;    /* MTSN/128 does not support the OS watchdog */
  public static final short CAP_BIT_CAP_NO_GRACEFUL_SHUTDOWN = 139;   /* MTSN/128 does not support graceful shutdown */
  public static final short CAP_BIT_CAP_NO_GRACEFUL_RESET   = 140;    /* MTSN/128 does not support graceful reset */
  public static final short CAP_BIT_CAP_HOST_OS_PLATFORM    = 141;   /* MSTN/128 SP (.Net) - HOST_OS = Linux on Platform */
  public static final short CAP_BIT_CAP_NO_SHARED_SERIAL_PORT = 142;  /* MSTN/128 SP does not support shared serial port */

  public static final short CAP_BIT_RESTORE_DEFAULT_CONFIG  = 193;
  public static final short CAP_BIT_REDUNDANCY              = 194;
  public static final short CAP_BIT_TEST_ALERT              = 195;
  public static final short CAP_BIT_SoL                     = 196;
  public static final short CAP_BIT_KVM_CONTROL             = 197;
  public static final short CAP_BIT_BOOT_OPTIONS            = 198;

  /**
   * The value is 198. It is the initial BitSet size and the inclusive bound of the print loop,
   * which therefore visits indices 0 through 198.
   */
  protected static final short NUM_CAP_BITS = CAP_BIT_BOOT_OPTIONS;

  /** Minimum capability bit. Giving reserved capability bits some room */
  protected static final int RANGE_CAP_BITS_LO  = 0;

  /** Maximum capability bit. Giving reserved capability bits some room */
  protected static final int RANGE_CAP_BITS_HI  = 192;

  /**
   *  Helper method to see if a given capability bit is valid.
   *
   *  @param capIndex Capability bit to check
   *
   *  @return always true; every index is accepted
   */
  public static boolean isValidCapBit(short capIndex)
  {
    // Returns true for any short, negative ones included.
    return true;
  }

  /**
   * Adds other capabilities in extensions of this class
   */
  protected void initExtendedCapabilities(){}
  /**
   * Writes one line per index from 0 up to NUM_CAP_BITS. It reads capBits directly, so it
   * never throws DataInvalidException. out must not be null.
   */
  public void printCapabilities(PrintStream out){
    out.println("||||||||||||||||||||||||||||||||||||||||||||||||||||||||");
    out.println("Printing Capabilities bits:\n");
    for(short i=0; i<=NUM_CAP_BITS; i++){
        // Case labels must be compile-time constants, which is why the CAP_BIT_ values are static
        // final shorts. Two labels with the same value would not compile.
        switch(i){
            case CAP_BIT_ETHERNET:
                out.println("CAP_BIT_ETHERNET: "+capBits.get(i));
                break;
             case CAP_BIT_TOKEN_RING:
                out.println("CAP_BIT_TOKEN_RING: "+capBits.get(i));
                break;
            case CAP_BIT_COM_PORT_1:
                out.println("CAP_BIT_COM_PORT_1: "+capBits.get(i));
                break;
            case CAP_BIT_COM_PORT_2:
                out.println("CAP_BIT_COM_PORT_2: "+capBits.get(i));
                break;
            case CAP_BIT_WISEMAN_OPT:
                out.println("CAP_BIT_WISEMAN_OPT: "+capBits.get(i));
                break;
            case CAP_BIT_FALCON_OPT:
                out.println("CAP_BIT_FALCON_OPT: "+capBits.get(i));
                break;
            case CAP_BIT_HAWK_1:
                out.println("CAP_BIT_HAWK_1: "+capBits.get(i));
                break;
            case CAP_BIT_MM:
                out.println("CAP_BIT_MM: "+capBits.get(i));
                break;
            case CAP_BIT_ETH_2:
                out.println("CAP_BIT_ETH_2: "+capBits.get(i));
                break;
            case CAP_BIT_SSL:
                out.println("CAP_BIT_SSL: "+capBits.get(i));
                break;
            case CAP_BIT_SLP:
                out.println("CAP_BIT_SLP: "+capBits.get(i));
                break;

            case CAP_BIT_NAT:
                out.println("CAP_BIT_NAT: "+capBits.get(i));
                break;

            case CAP_BIT_DRA:
                out.println("CAP_BIT_DRA: "+capBits.get(i));
                break;
            case CAP_BIT_NEW_DIRECTOR_ALERTS:
                out.println("CAP_BIT_NEW_DIRECTOR_ALERTS: "+capBits.get(i));
                break;
            case CAP_BIT_NEW_LOG_FORMAT:
                out.println("CAP_BIT_NEW_LOG_FORMAT: "+capBits.get(i));
                break;
            case CAP_BIT_INVENTORY_MGMT:
                out.println("CAP_BIT_INVENTORY_MGMT: "+capBits.get(i));
                break;
            case CAP_BIT_ALERT_NW_CHANGE:
                out.println("CAP_BIT_ALERT_NW_CHANGE: "+capBits.get(i));
                break;
            case CAP_BIT_HARRIER:
                out.println("CAP_BIT_HARRIER: "+capBits.get(i));
                break;
            case CAP_BIT_DHCP_THEN_STATIC:
                out.println("CAP_BIT_DHCP_THEN_STATIC: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_25_LINE_REM_TEXT:
                // The printed label omits "BIT", so it differs from the constant name
                // CAP_BIT_CAP_25_LINE_REM_TEXT.
                out.println("CAP_25_LINE_REM_TEXT: "+capBits.get(i));
                break;
            case CAP_BIT_SNMP_ALERTS:
                out.println("CAP_BIT_SNMP_ALERTS: "+capBits.get(i));
                break;
            case CAP_BIT_DNS:
                out.println("CAP_BIT_DNS: "+capBits.get(i));
                break;
            case CAP_BIT_DHCP:
                out.println("CAP_BIT_DHCP: "+capBits.get(i));
                break;
            case CAP_BIT_PPP:
                out.println("CAP_BIT_PPP: "+capBits.get(i));
                break;
            case CAP_BIT_CMD452:
                out.println("CAP_BIT_CMD452: "+capBits.get(i));
                break;
            case CAP_BIT_READ_BIACMD:
                out.println("CAP_BIT_READ_BIACMD: "+capBits.get(i));
                break;
            case CAP_BIT_DAYLIGHT_SAVING:
                out.println("CAP_BIT_DAYLIGHT_SAVING: "+capBits.get(i));
                break;
            case CAP_BIT_GMT_OFFSET:
                out.println("CAP_BIT_GMT_OFFSET: "+capBits.get(i));
                break;
            case CAP_BIT_SMTP:
                out.println("CAP_BIT_SMTP: "+capBits.get(i));
                break;
            case CAP_BIT_POWER_RESET_ACCESS:
                out.println("CAP_BIT_POWER_RESET_ACCESS: "+capBits.get(i));
                break;
            case CAP_BIT_I2C_MONITOR_ACCESS:
                out.println("CAP_BIT_I2C_MONITOR_ACCESS: "+capBits.get(i));
                break;
            case CAP_BIT_HOST_TIMEOUTS:
                out.println("CAP_BIT_HOST_TIMEOUTS: "+capBits.get(i));
                break;
            case CAP_BIT_PW_CHECKING:
                out.println("CAP_BIT_PW_CHECKING: "+capBits.get(i));
                break;
            case CAP_BIT_ENHANCED_VPD_SUPPORT:
                out.println("CAP_BIT_ENHANCED_VPD_SUPPORT: "+capBits.get(i));
                break;
            case CAP_BIT_LEGACY_NW_INTERFACE:
                out.println("CAP_BIT_LEGACY_NW_INTERFACE: "+capBits.get(i));
                break;
            case CAP_BIT_SYSTEM_HEALTH:
                out.println("CAP_BIT_SYSTEM_HEALTH: "+capBits.get(i));
                break;
            case CAP_BIT_ENCODED_UID_PW:
                out.println("CAP_BIT_ENCODED_UID_PW: "+capBits.get(i));
                break;
            case CAP_BIT_SNMP_CONFIG:
                out.println("CAP_BIT_SNMP_CONFIG: "+capBits.get(i));
                break;
            case CAP_BIT_ENHANCED_DHCP_SUPPORT:
                out.println("CAP_BIT_ENHANCED_DHCP_SUPPORT: "+capBits.get(i));
                break;
            case CAP_BIT_POWER_ON_TIME:
                out.println("CAP_BIT_POWER_ON_TIME: "+capBits.get(i));
                break;
            case CAP_BIT_SELECTIVE_ALERT:
                out.println("CAP_BIT_SELECTIVE_ALERT: "+capBits.get(i));
                break;
            case CAP_BIT_UUID_CMD:
                out.println("CAP_BIT_UUID_CMD: "+capBits.get(i));
                break;
            case CAP_BIT_SUMMARY_CMDS:
                out.println("CAP_BIT_SUMMARY_CMDS: "+capBits.get(i));
                break;
            case CAP_BIT_PXE_BOOT_FLAG:
                out.println("CAP_BIT_PXE_BOOT_FLAG: "+capBits.get(i));
                break;
            case CAP_BIT_SYS_HEALTH_BITS:
                out.println("CAP_BIT_SYS_HEALTH_BITS: "+capBits.get(i));
                break;
            case CAP_BIT_NMI_RESET_DELAY:
                out.println("CAP_BIT_NMI_RESET_DELAY: "+capBits.get(i));
                break;
            case CAP_BIT_EXPANSION_BOX_PRESENT:
                out.println("CAP_BIT_EXPANSION_BOX_PRESENT: "+capBits.get(i));
                break;
            case CAP_BIT_ISMPROC_VPD:
                out.println("CAP_BIT_ISMPROC_VPD: "+capBits.get(i));
                break;
            case CAP_BIT_PBP_VPD:
                out.println("CAP_BIT_PBP_VPD: "+capBits.get(i));
                break;
            case CAP_BIT_ATTKEY_CFG:
                out.println("CAP_BIT_ATTKEY_CFG: "+capBits.get(i));
                break;
            case CAP_BIT_POWER_SCHEDULE:
                out.println("CAP_BIT_POWER_SCHEDULE: "+capBits.get(i));
                break;
            case CAP_BIT_REMOTE_FLOPPY_BOOT:
                out.println("CAP_BIT_REMOTE_FLOPPY_BOOT: "+capBits.get(i));
                break;
            case CAP_BIT_ENHANCED_FLASH_SUPPORT:
                out.println("CAP_BIT_ENHANCED_FLASH_SUPPORT: "+capBits.get(i));
                break;
            case CAP_BIT_PRIMARY_IP_ADDR:
                out.println("CAP_BIT_PRIMARY_IP_ADDR: "+capBits.get(i));
                break;
            case CAP_BIT_OS_CRASH_DUMP_CMDS:
                out.println("CAP_BIT_OS_CRASH_DUMP_CMDS: "+capBits.get(i));
                break;
            case CAP_BIT_HAWK_GATEWAY_CMD:
                out.println("CAP_BIT_HAWK_GATEWAY_CMD: "+capBits.get(i));
                break;
            case CAP_BIT_NO_REMOTE_GRAPHICS:
                out.println("CAP_BIT_NO_REMOTE_GRAPHICS: "+capBits.get(i));
                break;
            case CAP_BIT_VALID_DIAGS_VPD:
                out.println("CAP_BIT_VALID_DIAGS_VPD: "+capBits.get(i));
                break;
            case CAP_BIT_NWI:
                out.println("CAP_BIT_NWI: "+capBits.get(i));
                break;
            case CAP_BIT_SNMP_AND_PPP:
                out.println("CAP_BIT_SNMP_AND_PPP: "+capBits.get(i));
                break;
            case CAP_BIT_SMTP_AND_PPP:
                out.println("CAP_BIT_SMTP_AND_PPP: "+capBits.get(i));
                break;
            case CAP_BIT_OPTION:
                out.println("CAP_BIT_OPTION: "+capBits.get(i));
                break;
            case CAP_BIT_OPTION_OR_NO_SMTP:
                out.println("CAP_BIT_OPTION_OR_NO_SMTP: "+capBits.get(i));
                break;
            case CAP_BIT_OPTION_OR_NO_PPP:
                out.println("CAP_BIT_OPTION_OR_NO_PPP: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_TALK_HAWK:
                out.println("CAP_BIT_CAP_TALK_HAWK: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_HAWK_PRIMARY:
                out.println("CAP_BIT_CAP_HAWK_PRIMARY: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_LOGIN_PERMISSIONS:
                out.println("CAP_BIT_CAP_LOGIN_PERMISSIONS: "+capBits.get(i));
                break;

            case CAP_BIT_CAP_NO_SYS_STATE:
                out.println("CAP_BIT_CAP_NO_SYS_STATE: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_RESTART_COUNT:
                out.println("CAP_BIT_CAP_NO_RESTART_COUNT: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_POWER_HOURS:
                out.println("CAP_BIT_CAP_NO_POWER_HOURS: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_TEXT_ID:
                out.println("CAP_BIT_CAP_NO_TEXT_ID: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_NUMERIC_ID:
                out.println("CAP_BIT_CAP_NO_NUMERIC_ID: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_LOADER_WD:
                out.println("CAP_BIT_CAP_NO_LOADER_WD: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_PO_DELAY:
                out.println("CAP_BIT_CAP_NO_PO_DELAY: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_CLOCK:
                out.println("CAP_BIT_CAP_NO_CLOCK: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_USER_AUTH:
                out.println("CAP_BIT_CAP_NO_USER_AUTH: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_POST_WD:
                out.println("CAP_BIT_CAP_NO_POST_WD: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_OS_WD:
                out.println("CAP_BIT_CAP_NO_OS_WD: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_GRACEFUL_SHUTDOWN:
                out.println("CAP_BIT_CAP_NO_GRACEFUL_SHUTDOWN: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_GRACEFUL_RESET:
                out.println("CAP_BIT_CAP_NO_GRACEFUL_RESET: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_HOST_OS_PLATFORM:
                out.println("CAP_BIT_CAP_HOST_OS_PLATFORM: "+capBits.get(i));
                break;
            case CAP_BIT_CAP_NO_SHARED_SERIAL_PORT:
                out.println("CAP_BIT_CAP_NO_SHARED_SERIAL_PORT: "+capBits.get(i));
                break;
            // Reached by every index without its own case. That covers the unnamed gaps (24-25,
            // 27-31, 72-95, 112-127, 143-192) and the named bits with no case here (20-23, 26,
            // 70-71, 104, 106-111 and 193-198).
            default:
                out.println("CAPABILITY BIT "+i+" NOT DEFINED");
                break;
        }
    }
    out.println("||||||||||||||||||||||||||||||||||||||||||||||||||||||||");
  }




}

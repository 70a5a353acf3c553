/*
 * Holds the catalogue of user-facing messages: integer ID constants and the text template for each
 * ID. Each ID names a template. getString maps that ID to its text. The constructors load the
 * template, then fill the "%1".."%4" placeholders one after another by chaining down to the
 * single-argument constructor. Each Message keeps its ID and finished text, and returns them
 * through tellID, tellMessage and toString. The constants are computed from block bases while
 * getString switches on plain numbers, so the two must be kept in step whenever an ID is added or
 * moved.
 */
package suf.messages;

import suf.base.SUFString;

/**
 * Provides fields and methods for accessing messages which will be sent to the
 * user.
 *
 */
public class Message {
    /**
     * Constant used to designate start of messages. 
     */
    public static final int START_MSG = 0;

    /**
     * Every block below starts at the previous block's END plus one, so IDs run on without overlap
     * from START_MSG. This first block covers 0 through 5.
     */
    private static final int RW_BASE = START_MSG;
    public static final int RW_INFLATE_TYPE_ERR = RW_BASE + 0;
    public static final int RW_INFLATE_IO_ERR = RW_BASE + 1;
    public static final int RW_INFLATE_ERR = RW_BASE + 2;
    public static final int RW_FLATTEN_IO_ERR = RW_BASE + 3;
    public static final int RW_MISSING_START_ERR = RW_BASE + 4;
    public static final int RW_MISSING_END_ERR = RW_BASE + 5;
    /**
     * Each END constant names the last ID in its block and is used only to compute the next BASE.
     * If a new constant is appended to a block, END must move to it, or the next block will reuse
     * that number.
     */
    private static final int RW_END = RW_MISSING_END_ERR;

    /**
     * QL_BASE is 5 + 1 = 6. The four one-member blocks QL, PR, DICTFILE and RWLIST therefore hold
     * IDs 6, 7, 8 and 9 in that order.
     */
    private static final int QL_BASE = RW_END + 1;
    public static final int QL_NOT_SUFCLONEABLE = QL_BASE + 0;
    private static final int QL_END = QL_NOT_SUFCLONEABLE;

    /**
     * PR_BASE is 6 + 1 = 7, matching the "Object %1 in pair" template in getString.
     */
    private static final int PR_BASE = QL_END + 1;
    public static final int PR_NOT_SUFCLONEABLE = PR_BASE + 0;
    private static final int PR_END = PR_NOT_SUFCLONEABLE;

    /**
     * DICTFILE_BASE is 8, whose template takes a line number as %1 and a file name as %2.
     */
    private static final int DICTFILE_BASE = PR_END + 1;
    public static final int DICTFILE_FORMAT_ERROR = DICTFILE_BASE + 0;
    private static final int DICTFILE_END = DICTFILE_FORMAT_ERROR;

    /**
     * RWLIST_BASE is 9, a template with no placeholders, so the single-argument constructor is
     * enough.
     */
    private static final int RWLIST_BASE = DICTFILE_END + 1;
    public static final int RWLIST_NOT_STORABLE = RWLIST_BASE + 0;
    private static final int RWLIST_END = RWLIST_NOT_STORABLE;

    /**
     * SUFDB_BASE is 9 + 1 = 10, giving this block IDs 10 through 14.
     */
    private static final int SUFDB_BASE = RWLIST_END + 1;

    public static final int SUFDB_USER_EXISTS = SUFDB_BASE + 0;
    public static final int SUFDB_FLATTEN_ERR = SUFDB_BASE + 1;
    public static final int SUFDB_INFLATE_ERR = SUFDB_BASE + 2;
    public static final int SUFDB_OBJ_LOCKED = SUFDB_BASE + 3;
    public static final int SUFDB_OBJ_NOT_LOCKED = SUFDB_BASE + 4;
    private static final int SUFDB_END = SUFDB_OBJ_NOT_LOCKED;

    /**
     * HCOM holds 15 and 16. The template for 16 uses %1, %2 and %3, so it needs the three-argument
     * constructor to be filled completely.
     */
    private static final int HCOM_BASE = SUFDB_END + 1;
    public static final int HCOM_REXEC_NO_OUTPUT = HCOM_BASE + 0;
    public static final int HCOM_REXEC_BAD_OUTPUT = HCOM_BASE + 1;
    private static final int HCOM_END = HCOM_REXEC_BAD_OUTPUT;

    /**
     * LOCK holds 17 and 18. OBJECT_LOCKED takes the object as %1 and the holder as %2.
     */
    private static final int LOCK_BASE = HCOM_END + 1;
    public static final int LOCK_CTOR_ERR = LOCK_BASE + 0;
    public static final int OBJECT_LOCKED = LOCK_BASE + 1;
    private static final int LOCK_END = OBJECT_LOCKED;

    /**
     * ORDER holds 19 through 25. For example, ORDER_NR_ATTEMPTS = 19 + 4 = 23, which getString
     * maps to "Number of attempts to process this order: %1".
     */
    private static final int ORDER_BASE = LOCK_END + 1;
    public static final int ORDER_READ_USER_ERR = ORDER_BASE + 0;
    public static final int ORDER_UNKNOWN_HOST_ERR = ORDER_BASE + 1;
    public static final int ORDER_CCSS_RESP_ERR = ORDER_BASE + 2;
    public static final int ORDER_UNEX_STAT_ERR = ORDER_BASE + 3;
    public static final int ORDER_NR_ATTEMPTS = ORDER_BASE + 4;
    public static final int ORDER_VM_MASTER_CANCEL_ERR = ORDER_BASE + 5;
    public static final int ORDER_DATA_INTEGRITY_ERR = ORDER_BASE + 6;
    private static final int ORDER_END = ORDER_DATA_INTEGRITY_ERR;

    /**
     * GENERIC holds 26 through 36. For example, INTERNAL_ERROR = 26 + 10 = 36, the "ERROR: %1"
     * template.
     */
    private static final int GENERIC_BASE = ORDER_END + 1;
    public static final int DIR_NO_EXIST = GENERIC_BASE + 0;
    public static final int NOT_A_DIRECTORY = GENERIC_BASE + 1;
    public static final int FILE_NO_EXIST = GENERIC_BASE + 2;
    public static final int FILE_READ_ERR = GENERIC_BASE + 3;
    public static final int FILE_WRITE_ERR = GENERIC_BASE + 4;
    public static final int FILE_FORMAT_ERR = GENERIC_BASE + 5;
    public static final int FILE_DELETE_ERR = GENERIC_BASE + 6;
    public static final int GENERIC_NOT_IMPL = GENERIC_BASE + 7;
    public static final int FTP_ERR = GENERIC_BASE + 8;
    public static final int REXEC_CONNECT_ERR = GENERIC_BASE + 9;
    public static final int INTERNAL_ERROR = GENERIC_BASE + 10;
    private static final int GENERIC_END = INTERNAL_ERROR;

    /**
     * ORDER_STAT holds 37 through 58. These templates are short status labels with no placeholders
     * rather than error text.
     */
    private static final int ORDER_STAT_BASE = GENERIC_END + 1;
    public static final int ORDER_STAT_NONE = ORDER_STAT_BASE + 0;
    public static final int ORDER_STAT_COER_SENT = ORDER_STAT_BASE + 1;
    public static final int ORDER_STAT_BITMAP_DONE = ORDER_STAT_BASE + 2;
    public static final int ORDER_STAT_SUB = ORDER_STAT_BASE + 3;
    public static final int ORDER_STAT_ACK = ORDER_STAT_BASE + 4;
    public static final int ORDER_STAT_XFR_ENV_CAS = ORDER_STAT_BASE + 5;
    public static final int ORDER_STAT_XFR_PKG_CAS = ORDER_STAT_BASE + 6;
    public static final int ORDER_STAT_XFR_HOST = ORDER_STAT_BASE + 7;
    public static final int ORDER_STAT_DELAYED = ORDER_STAT_BASE + 8;
    public static final int ORDER_STAT_ACTIVE = ORDER_STAT_BASE + 9;
    public static final int ORDER_STAT_SUPER = ORDER_STAT_BASE + 10;
    public static final int ORDER_STAT_REFRESH_SUB = ORDER_STAT_BASE + 11;
    public static final int ORDER_STAT_SHIP_PHYS = ORDER_STAT_BASE + 12;
    public static final int ORDER_STAT_SHIP_SAT = ORDER_STAT_BASE + 13;
    public static final int ORDER_STAT_DONE_XFRD = ORDER_STAT_BASE + 14;
    public static final int ORDER_STAT_SHIP_ALT = ORDER_STAT_BASE + 15;
    public static final int ORDER_STAT_CANCELLED = ORDER_STAT_BASE + 16;
    public static final int ORDER_STAT_ABORTED = ORDER_STAT_BASE + 17;
    public static final int ORDER_STAT_REJECTED = ORDER_STAT_BASE + 18;
    public static final int ORDER_STAT_SSREJ = ORDER_STAT_BASE + 19;
    public static final int ORDER_STAT_INACTIVE = ORDER_STAT_BASE + 20;
    public static final int ORDER_STAT_UNKNOWN = ORDER_STAT_BASE + 21;
    private static final int ORDER_STAT_END = ORDER_STAT_UNKNOWN;

    /**
     * CASM_BASE is 58 + 1 = 59.
     */
    private static final int CASM_BASE = ORDER_STAT_END + 1;
    public static final int CASM_UNKNOWN_STATE = CASM_BASE + 0;
    public static final int CASM_ERR_SETUP_NO_HOSTS = CASM_BASE + 1;
    public static final int CASM_ERR_HOST_FORMAT = CASM_BASE + 2;
    public static final int CASM_UNKNOWN_HOST = CASM_BASE + 3;
    public static final int CASM_BAD_HOST_COMM = CASM_BASE + 4;
    public static final int CASM_READ_ORDER_FAIL = CASM_BASE + 5;
    /**
     * Offset 6 is skipped, so CASM_ERR_READ_ORDER is 66 and no constant equals 65. getString has
     * no case 65 either, so a Message built with 65 gets empty text.
     */
    public static final int CASM_ERR_READ_ORDER = CASM_BASE + 7;
    public static final int CASM_CANCEL_NOT_ACTIVE = CASM_BASE + 8;
    public static final int CASM_CANCEL_PHYSICAL = CASM_BASE + 9;
    public static final int CASM_ORDER_CANCELLED_OK = CASM_BASE + 10;
    public static final int CASM_ORDER_CANCELLED_ERR = CASM_BASE + 11;
    public static final int CASM_PASSWORD_FAIL = CASM_BASE + 12;
    public static final int CASM_PASSWORD_ACTION_FAIL = CASM_BASE + 13;
    public static final int CASM_PARAM_ERR = CASM_BASE + 14;
    public static final int CASM_DELETE_ORDER_ERR = CASM_BASE + 15;
    public static final int CASM_DELETE_ACTIVE_ERR = CASM_BASE + 16;
    public static final int CASM_RSU_PTF_ERR = CASM_BASE + 17;
    public static final int CASM_SUB_ORDER_ERR = CASM_BASE + 18;
    public static final int CASM_DB_ERR = CASM_BASE + 19;
    public static final int CASM_SUBMIT_ERR = CASM_BASE + 20;
    public static final int CASM_SERVTYPE_ERR = CASM_BASE + 21;
    public static final int CASM_PROD_SEL_ERR = CASM_BASE + 22;
    public static final int CASM_HOST_MATCH_ERR = CASM_BASE + 23;
    public static final int CASM_DB_USER_ERR = CASM_BASE + 24;
    public static final int CASM_CP_ERR = CASM_BASE + 25;
    public static final int CASM_LOCK_ERR = CASM_BASE + 26;
    public static final int CASM_USER_UPDATE_ERR = CASM_BASE + 27;
    public static final int CASM_UNLOCK_ERR = CASM_BASE + 28;
    public static final int CASM_USER_DEL_ERR = CASM_BASE + 29;
    public static final int CASM_NO_ACTION = CASM_BASE + 30;
    public static final int CASM_ORDER_LIST_ERR = CASM_BASE + 31;
    public static final int CASM_LOGON_ERR = CASM_BASE + 32;
    public static final int CASM_TZ_ERROR = CASM_BASE + 33;
    public static final int CASM_DELETE_SUPER_ORDER = CASM_BASE + 34;
    public static final int CASM_DB_ERROR = CASM_BASE + 35;
    public static final int CASM_ORDER_PROC_ERROR = CASM_BASE + 36;
    /**
     * CASM_END is 59 + 36 = 95, so PM starts at 96.
     */
    private static final int CASM_END = CASM_ORDER_PROC_ERROR;

    /**
     * PM holds 96 through 126. These are label texts such as "Order Number" and "Current Status",
     * not error messages.
     */
    private static final int PM_BASE = CASM_END + 1;
    public static final int PM_ORD_NO = PM_BASE + 0;
    public static final int PM_CURR_STAT = PM_BASE + 1;
    public static final int PM_FOR_HOST = PM_BASE + 2;
    public static final int PM_HOST_TYPE = PM_BASE + 3;
    public static final int PM_ORDER_USER = PM_BASE + 4;
    public static final int PM_SERV_TYPE = PM_BASE + 5;
    public static final int PM_PREV = PM_BASE + 6;
    public static final int PM_CORR = PM_BASE + 7;
    public static final int PM_CREATE_DATE = PM_BASE + 8;
    public static final int PM_LAST_STAT = PM_BASE + 9;
    public static final int PM_TARG_ZONE = PM_BASE + 10;
    public static final int PM_PACK_ROUTE = PM_BASE + 11;
    public static final int PM_PREF_MED = PM_BASE + 12;
    public static final int PM_ALT_MED = PM_BASE + 13;
    public static final int PM_RSU_ORD = PM_BASE + 14;
    public static final int PM_REFRESH = PM_BASE + 15;
    public static final int PM_PTF_ORD = PM_BASE + 16;
    public static final int PM_SERV_LEVEL = PM_BASE + 17;
    public static final int PM_PROD_SERV = PM_BASE + 18;
    public static final int PM_STAT_MSG = PM_BASE + 19;
    public static final int PM_INV_NO = PM_BASE + 20;
    public static final int PM_ORDERED_BY = PM_BASE + 21;
    public static final int PM_ORDERED_ON = PM_BASE + 22;
    public static final int PM_PACK_CODE_SAT = PM_BASE + 23;
    public static final int PM_EMAIL_ADD = PM_BASE + 24;
    public static final int PM_VSE_REFRESH = PM_BASE + 25;
    public static final int PM_ESO = PM_BASE + 26;
    public static final int PM_PUT = PM_BASE + 27;
    public static final int PM_RSU = PM_BASE + 28;
    public static final int PM_HOST_NAMES = PM_BASE + 29;
    public static final int PM_COVER_LET = PM_BASE + 30;
    /**
     * PM_END is 96 + 30 = 126, which is also END_MSG. So START_MSG..END_MSG spans 0 to 126
     * inclusive, with 65 inside that range but carrying no template.
     */
    private static final int PM_END = PM_COVER_LET;

    /**
     * Constant used to designate the end of the messages. 
     */
    public static final int END_MSG = PM_END;
    
    /**
     * Holds the template after any placeholder substitutions. It is null only until a constructor
     * runs, because every constructor reaches the single-argument one, which assigns it.
     */
    private SUFString text = null;
    /**
     * Stores the ID exactly as passed. Nothing checks it against START_MSG..END_MSG, so an unknown
     * ID is kept even though its text is empty.
     */
    private int id;

    /**
     * Alternate constructor for Message which defines the message ID.
     *
     * @param inMsgID the ID of the message to report.
     */
    public Message(int inMsgID) {
        // getString returns "" rather than null for unknown IDs, so the SUFString is always built
        // from a real string.
        text = new SUFString(getString(inMsgID));
        // The ID is recorded after the lookup, and tellID returns it unchanged.
        id = inMsgID;
    }

    /**
     * Alternate constructor for Message.  This constructor takes a single
     * argument which is used to translate the Message string.  For example,
     * the string "The argument is %1" would translate to "The argument is X".
     *
     * @param inMsgID the ID of the message
     * @param inArg1 the argument to substitute in place of the parameter "%1"
     *               in the original message.
     */
    public Message(int inMsgID, String inArg1) {
        // Delegating first loads the raw template, so the substitution below works on that text
        // rather than on null.
        this(inMsgID);
        id = inMsgID;
        // The value returned by substitute becomes the new text. Later constructors in the chain
        // build on that result.
        text = text.substitute("%1", inArg1);
    }

    /**
     * Acts the same as the constructor with one argument, but takes two
     * arguments for parameter substitution.
     *
     * @param inMsgID     the ID of the message.
     * @param inArg1      the string to replace "%1"
     * @param inArg2      the string to replace "%2"
     */
    public Message(int inMsgID, String inArg1, String inArg2) {
        // The chain runs %1 first, then %2. The text inserted for %1 is already part of the string
        // that the %2 step receives.
        this(inMsgID, inArg1);
        id = inMsgID;
        // Example: Message(FILE_READ_ERR, "a.txt", "denied") uses ID 26 + 3 = 29. The template
        // "Error opening or reading file %1:  %2." becomes "Error opening or reading file a.txt:
        // denied." after both steps.
        text = text.substitute("%2", inArg2);
    }

    /**
     * Acts the same as the constructor with one argument, but takes three
     * arguments for parameter substitution.
     *
     * @param inMsgID    the ID of the message.
     * @param inArg1     the string to replace "%1"
     * @param inArg2     the string to replace "%2"
     * @param inArg3     the string to replace "%3"
     */
    public Message(int inMsgID, String inArg1, String inArg2, String inArg3) {
        // Builds through the two-argument and single-argument constructors, which also set id. It
        // suits three-placeholder templates such as 16 or the FTP error at 34.
        this(inMsgID, inArg1, inArg2);
        // Fills %3 last, after %1 and %2 are already in place.
        text = text.substitute("%3", inArg3);
    }

    /**
     * Acts the same as the constructor with one argument, but takes four
     * arguments for parameter substitution.
     *
     * @param inMsgID    the ID of the message.
     * @param inArg1     the string to replace "%1"
     * @param inArg2     the string to replace "%2"
     * @param inArg3     the string to replace "%3"
     * @param inArg4     the string to replace "%4"
     */
    public Message(int inMsgID, String inArg1, String inArg2, 
        String inArg3, String inArg4) {
        // Goes through all four constructors, one substitution per level, in the order %1, %2, %3,
        // %4.
        this(inMsgID, inArg1, inArg2, inArg3);
        // The fourth substitution is applied to text that already holds the first three arguments.
        text = text.substitute("%4", inArg4);
    }

    /**
     * Looks up the message template for an ID; unknown IDs give an empty string.
     */
    private String getString(int inMsgID) {
        // The case labels are plain numbers, so they rely on the arithmetic in the constants
        // above. Inserting a constant in the middle of a block moves every later ID by one, and
        // each case from that point would then return the wrong text.
        switch(inMsgID) {
        case 0:
            // Each case builds a new String object with the same characters as the literal, so
            // every call returns a distinct object.
            return new String("Type error during inflate: expected %1 but found %2");
        case 1:
            return new String("IO error during inflate: %1");
        case 2:
            return new String("Error during inflate: %1");
        case 3:
            return new String("IO error during flatten: %1");
        case 4:
            return new String("Could not find start object delimiter");
        case 5:
            return new String("Could not find end object delimiter to match %1");
        case 6:
            return new String("Object %1 in list is not SUFCloneable");
        case 7:
            return new String("Object %1 in pair is not SUFCloneable");
        case 8:
            return new String("Delimiter not found on line %1 of file %2");
        case 9:
            return new String("Attempt to flatten a list which contains non-Storable objects.");
        case 10:
            return new String("Cannot create user %1.  It already exists in the database.");
        case 11:
            return new String("Error flattening %1:  %2");
        case 12:
            return new String("Error inflating %1:  %2");
        case 13:
            return new String("Object %1 is locked.");
        case 14:
            return new String("Object %1 is not locked.");
        case 15:
            return new String("Error invoking %1 command on host %2. No output was received from REXEC.");
        case 16:
            // The "\n\n" puts the host's error output, filled in as %3, on its own paragraph below
            // the command and host.
            return new String("The following error was received invoking command %1 on host %2:\n\n%3");
        case 17:
            return new String("Error in SUFLock constructor: %1");
        case 18:
            return new String("Object %1 is already locked by %2");
        case 19:
            return new String("Cannot find user %1 in database.");
        case 20:
            return new String("Cannot find host %1 in database.");
        case 21:
            return new String("No response received from CCSS.");
        case 22:
            return new String("Unexpected status file received from CCSS.");
        case 23:
            return new String("Number of attempts to process this order: %1");
        case 24:
            return new String("All suborders of %1 were cancelled except for the following which were no longer active: %2");
        case 25:
            return new String("Data integrity check of package file %1 failed.");
        case 26:
            return new String("Directory %1 does not exist.");
        case 27:
            return new String("%1 is not a directory.");
        case 28:
            return new String("File %1 does not exist.");
        case 29:
            return new String("Error opening or reading file %1:  %2.");
        case 30:
            return new String("Error opening or writing file %1:  %2.");
        case 31:
            return new String("File %1 is formatted incorrectly.");
        case 32:
            return new String("Error deleting file %1:  %2");
        case 33:
            return new String("Method %1 in class %2 is not implemented yet.");
        case 34:
            return new String("FTP error: %1.  (Remote Host: %2, Command: %3)");
        case 35:
            return new String("REXEC error: could not connect to remote host %1");
        case 36:
            return new String("ERROR: %1");
        case 37:
            // Case 37 is ORDER_STAT_NONE, the first of the status labels, which run through case
            // 58.
            return new String("None");
        case 38:
            return new String("The order description (COER) has been sent to the service server");
        case 39:
            return new String("The COER and bitmap were sent to the service server");
        case 40:
            return new String("Submitted");
        case 41:
            return new String("Acknowledged by CCSS");
        case 42:
            return new String("Transferring Envelope File to Customer App Server");
        case 43:
            return new String("Transferring Package File to Customer App Server");
        case 44:
            return new String("Transferring to Host");
        case 45:
            return new String("Delayed by CCSS");
        case 46:
            return new String("active");
        case 47:
            return new String("Supervisor");
        case 48:
            return new String("Submitted to CCSS for physical delivery");
        case 49:
            return new String("Physical delivery has been shipped by CCSS");
        case 50:
            return new String("Satellite delivery has been transmitted by CCSS");
        case 51:
            return new String("Transferred to Host");
        case 52:
            return new String("Shipped physically");
        case 53:
            return new String("Cancelled");
        case 54:
            return new String("Aborted");
        case 55:
            return new String("Rejected by CCSS");
        case 56:
            return new String("Rejected by Service Server");
        case 57:
            return new String("Inactive");
        case 58:
            return new String("Unknown Status");
        case 59:
            // Case 59 is CASM_UNKNOWN_STATE, the start of the CASM block.
            return new String("%1 is not implemented yet.");
        case 60:
            return new String("Error: No hosts in Query String.");
        case 61:
            return new String("Host record not formatted properly: %1");
        case 62:
            return new String("Unknown host type: %1");
        case 63:
            return new String("Cannot logon to host %1 with UserID %2 and Password %3.");
        case 64:
            // Case 64 is CASM_READ_ORDER_FAIL. The next case is 66, since no ID 65 exists.
            return new String("Read of order list failed:\n %1");
        case 66:
            return new String("Read of order %1 failed:\n %2");
        case 67:
            return new String("Order %1 cannot be cancelled since it is no longer active.");
        case 68:
            return new String("Order %1: Physical deliveries cannot be cancelled once they have been submitted to CCSS.");
        case 69:
            return new String("Order %1 has been cancelled.");
        case 70:
            return new String("Cannot cancel order %1 :\n%2");
        case 71:
            return new String("Could not validate userID/password.");
        case 72:
            return new String("Invalid userID/password or no action available.");
        case 73:
            return new String("Error checking parameters: %1");
        case 74:
            return new String("Order %1 could not be deleted: %2");
        case 75:
            return new String("Order %1 could not be deleted.\nThe order is still active.  Use CANCEL to deactivate it.");
        case 76:
            return new String("No RSU(s) or PTF(s) were defined.\n");
        case 77:
            return new String("Unable to create sub orders: %1");
        case 78:
            return new String("Unable to create order in database: %1");
        case 79:
            return new String("Unable to process order: %1");
        case 80:
            return new String("Unknown action in servtype.");
        case 81:
            return new String("No upgradeable or current products were selected.");
        case 82:
            return new String("No match for hostname %1.\n");
        case 83:
            return new String("Unable to create user in database: %1");
        case 84:
            return new String("%1 was not found in the query string.\n");
        case 85:
            // This template and the two after it begin with "\n\n", so their text starts with a
            // blank line ahead of the detail in %1.
            return new String("\n\nCould not obtain lock.\n %1");
        case 86:
            return new String("\n\nUpdate user failed.\n %1");
        case 87:
            return new String("\n\nUnlock user failed.\n %1");
        case 88:
            // This template uses HTML <br> tags instead of \n line breaks, so its text carries
            // markup as written.
            return new String("<br>Unable to delete user %1:<br>%2");
        case 89:
            return new String("No action.");
        case 90:
            return new String("Read of order list failed :\n %1.");
        case 91:
            return new String("Logon failed.");
        case 92:
            return new String("An error occured getting the target zones :\n %1.");
        case 93:
            return new String("Unable to delete Supervisor order %1.\n This order has active sub-orders");
        case 94:
            return new String("Error opening database: %1");
        case 95:
            // Case 95 is CASM_ORDER_PROC_ERROR, the last CASM ID. It too carries <br> markup.
            return new String("An error occured while initiating error processing:<br>%1<br><br>Please reload this page in your browser.");
        case 96:
            // Case 96 is PM_ORD_NO, the first label of the PM block, which runs through case 126.
            return new String("Order Number");
        case 97:
            return new String("Current Status");
        case 98:
            return new String("For Host");
        case 99:
            return new String("Host Type");
        case 100:
            return new String("Ordering User");
        case 101:
            return new String("Service Type");
        case 102:
            return new String("Preventive");
        case 103:
            return new String("Corrective");
        case 104:
            return new String("Creation Date");
        case 105:
            return new String("Last Status Change");
        case 106:
            return new String("Target Zone(s)");
        case 107:
            // This label alone ends with ": ", so it is meant to be followed directly by a value.
            return new String("Package Routing Code: ");
        case 108:
            return new String("Preferred Delivery");
        case 109:
            return new String("Alternate Delivery");
        case 110:
            return new String("RSU Ordered");
        case 111:
            return new String("Refresh Order");
        case 112:
            return new String("PTF(s) Ordered");
        case 113:
            return new String("Service Level");
        case 114:
            return new String("Products being serviced");
        case 115:
            return new String("Status Message");
        case 116:
            return new String("Invoice Number");
        case 117:
            return new String("Ordered By");
        case 118:
            return new String("Ordered On");
        case 119:
            return new String("Package Routing Code (Satellite Only)");
        case 120:
            return new String("Email Address");
        case 121:
            return new String("Description of the current VSE Refresh");
        case 122:
            return new String("ESO");
        case 123:
            return new String("PUT");
        case 124:
            return new String("RSU");
        case 125:
            return new String("Host names appear here");
        case 126:
            return new String("View the cover letter for this order");
        default:
          // Reached for 65, for negative IDs and for anything above 126. Returning "" leaves an
          // empty message instead of a failure.
          return "";
        }
    }

    /**
     * Passes back the ID of the message.
     *
     * @return the ID of this message
     */
    public int tellID() {
        // Returns the stored ID even when no template existed for it, so an empty message can
        // still be traced back to its number.
        return id;
    }

    /**
     * Passes back the text of the message.
     *
     * @return the text of the message in a String
     */
    public String tellMessage() {
        // Converts the current SUFString on each call. The result reflects all substitutions made
        // during construction.
        return text.toString();
    }

    /**
     * Passes back the text of the message.
     *
     * @return the text of the message.
     */
    public String toString() {
        // Delegating here means string concatenation and printing of a Message show its text
        // rather than the default Object form.
        return tellMessage();
    }
}

/*
 * Holds named numeric and string constants for the process-manager protocol: result codes, command
 * codes, field IDs, data type and presentation flags, priorities, service states, signal IDs,
 * feature bits and group numbers. The class has no behavior of its own.
 */
package com.ibm.esa.director.dsa.ipc;

public class TWGProcManConstants {
	/**
	 * A private constructor with no body blocks instantiation, so members are reached statically.
	 */
	private TWGProcManConstants()
	{
	}

	/**
	 * Zero is the success value; every failure code in the two groups below is negative.
	 */
	public static final int SIG_SUCCESS = 0;

	/**
	 * Seven consecutive values, -637534207 through -637534201, each one greater than the previous.
	 */
	public static final int SIG_INVALID_STATE = -637534207;
	public static final int SIG_UNSUPPORTED_SIG = -637534206;
	public static final int SIG_ACCESS_DENIED = -637534205;
	public static final int SIG_INFRA_FAILED = -637534204;
	public static final int SIG_UNKNOWN_TARGET = -637534203;
	public static final int SIG_INVALID_GROUP = -637534202;
	public static final int SIG_SIGNAL_FAILED = -637534201;

	/**
	 * Nine consecutive values, -637530367 through -637530359.
	 */
	public static final int EXE_NOT_FOUND = -637530367;
	public static final int EXE_ACCESS_DENIED = -637530366;
	public static final int EXE_NO_MEM = -637530365;
	public static final int EXE_TOO_MANY_FILES = -637530364;
	public static final int EXE_BAD_FORMAT = -637530363;
	public static final int EXE_SHARE_VIOLATION = -637530362;
	public static final int EXE_DYNALINK_ERROR = -637530361;
	public static final int EXE_OS_ERROR = -637530360;
	public static final int EXE_NO_ANON_CMD_EXEC = -637530359;

	/**
	 * Both values exceed Integer.MAX_VALUE (2147483647), so they need the long type and the L
	 * suffix. An int holding the same 32 bits would be negative and compare unequal after
	 * widening.
	 */
	public static final long UPD_PERFPROC_UNAVAILABLE = 3657436673L;
	public static final long PROC_INFO_UNAVAILABLE = 3657436674L;

	public static final String PM_RES_BUNDLE = "com.tivoli.twg.procman.ProcManResources";

	public static final String SERVER_SN_NAME = "ProcManServer";

	/**
	 * The first four codes run from 0x100 to 0x103; the next four jump to 0x111 through 0x114.
	 */
	public static final int PROCMON_LISTALL = 0x100;
	public static final int PROCMON_DELETE = 0x101;
	public static final int PROCMON_ADD = 0x102;
	public static final int PROCMON_REPLACE = 0x103;
	public static final int PROCMON_LIST_PIDS = 0x111;
	public static final int PROCMON_REPLACE_ALL = 0x112;
	public static final int PROCMON_UPDATE_ALL = 0x113;
	public static final int PROCMON_LIST_ALL_2 = 0x114;
	public static final int PROCMON_DATA_FILE_SIGNATURE = 288507170;
	public static final String MONPROC = "MONPROC";
	public static final String PROC_MON_DLL = "1093223018";

	/**
	 * Each string is its int code below written as ten zero-padded digits (2304 becomes
	 * "0000002304"), so each pair must change together.
	 */
	public static final String ALERT_START_CODE = "0000002304";
	public static final String ALERT_STOP_CODE = "0000002305";
	public static final String ALERT_FAIL_CODE = "0000002306";
	public static final int iAlertStartCode = 2304;
	public static final int iAlertStopCode = 2305;
	public static final int iAlertFailCode = 2306;
	public static final String MONNTSERVICES = "MONNTSER";
	public static final String PM_SERVICE_STATE = "PMServiceState";
	public static final String MONNTDEVICES = "MONNTDEV";
	public static final String PM_DEVICE_STATE = "PMDeviceState";

	/**
	 * The first five command codes are consecutive, from 1930577202 to 1930577206;
	 * PROCMGR_OS_PRIVATE sits 19 above the first.
	 */
	public static final int GET_PROCMGR_INFO_CMD = 1930577202;
	public static final int GET_PROCMGR_UPDATES_CMD = 1930577203;
	public static final int PROCMGR_SEND_KILL_CMD = 1930577204;
	public static final int PROCMGR_EXECUTE_COMMAND_CMD = 1930577205;
	public static final int PROCMGR_SEND_PROCMON_CMD = 1930577206;
	public static final int PROCMGR_OS_PRIVATE = 1930577221;
	/**
	 * The versions increase numerically from V100 to V120, so plain comparison orders them;
	 * PROCMGR_CURRENT_VERSION simply aliases V120.
	 */
	public static final long PROCMGR_VERSION_V100 = 0x10000;
	public static final long PROCMGR_VERSION_V110 = 0x11000;
	public static final long PROCMGR_VERSION_V120 = 0x12000;
	public static final long PROCMGR_CURRENT_VERSION = PROCMGR_VERSION_V120;

	/**
	 * The field IDs form a dense range from 0 to 28, which is 29 values.
	 */
	public static final int FIELD_ID_PROCESS_TYPE_ICON = 0;
	public static final int FIELD_ID_PROCESS_ID = 1;
	public static final int FIELD_ID_EXECUTABLE_NAME = 2;
	public static final int FIELD_ID_CMD_LINE = 3;
	public static final int FIELD_ID_NUM_THREADS = 4;
	public static final int FIELD_ID_NUM_OPEN_FILES = 5;
	public static final int FIELD_ID_PARENT_PROCESS_ID = 6;
	public static final int FIELD_ID_SESSION_ID = 7;
	public static final int FIELD_ID_USER_ID = 8;
	public static final int FIELD_ID_PROCESS_PRIORITY = 9;
	public static final int FIELD_ID_START_TIME = 10;
	public static final int FIELD_ID_EXECUTABLE_VERSION = 11;
	public static final int FIELD_ID_EXECUTABLE_DATE = 12;
	public static final int FIELD_ID_EXECUTABLE_DESCRIPT = 13;
	public static final int FIELD_ID_SVC_STARTUP = 14;
	public static final int FIELD_ID_SVC_STATUS = 15;
	public static final int FIELD_ID_PROCESS_MONITORED = 16;
	public static final int FIELD_ID_MEMORY_USAGE = 17;
	public static final int FIELD_ID_JOB_NUMBER = 18;
	public static final int FIELD_ID_STATUS = 19;
	public static final int FIELD_ID_SUBSYSTEM = 20;
	public static final int FIELD_ID_NUM_JOBS = 21;
	public static final int FIELD_ID_TOTAL_STORAGE = 22;
	public static final int FIELD_ID_STORAGE_POOLS = 23;
	public static final int FIELD_ID_TABLE_FILTER = 24;
	public static final int FIELD_ID_LIBRARY = 25;
	public static final int FIELD_ID_SERVER = 26;
	public static final int FIELD_ID_CPU_USAGE = 27;
	public static final int FIELD_ID_CPU_TIME = 28;
	/**
	 * A single bit far above 28, so it can be OR'ed onto an ID and masked off again: 2 | mask,
	 * then & ~mask, gives back 2.
	 */
	public static final int FIELD_ID_HIDDEN_MASK = 0x08000000;

	/**
	 * These two masks split a 32-bit value into a high 16-bit type and a low 16-bit presentation.
	 * For example, DATA_TYPE_ULONG | DATA_PRES_ULONG_HEX is 0x10001, which masks to type 0x10000
	 * and presentation 0x1.
	 */
	public static final long DATA_TYPE_FIELD = 0xffff0000L;
	public static final long DATA_PRES_FIELD = 0xffffL;
	public static final long DATA_TYPE_ULONG = 0x10000L;
	public static final long DATA_PRES_ULONG_DEC = 0x0L;
	public static final long DATA_PRES_ULONG_HEX = 0x1L;
	public static final long DATA_PRES_ULONG_COMMADEC = 0x2L;
	/**
	 * PADDED and SPADDED are single high bits, so they combine with the small format codes 0 to 4.
	 * The 0xff00 value shared by PRIORITY and ENUM_GROUP covers both of these bits.
	 */
	public static final long DATA_PRES_ULONG_PADDED = 0x8000L;
	public static final long DATA_PRES_ULONG_SPADDED = 0x4000L;
	public static final long DATA_PRES_ULONG_PRIORITY = 0xff00L;
	public static final long DATA_PRES_ULONG_STR = 0x3L;
	public static final long DATA_PRES_ULONG_K = 0x4L;
	public static final long DATA_PRES_ENUM_GROUP = 0xff00L;
  
	/**
	 * DATA_PRES_TIME_TYPE selects the low byte, which holds the time formats 0 to 3; LONG_DATE at
	 * 0x8000 lies outside that byte and can be OR'ed alongside them.
	 */
	public static final long DATA_TYPE_TIMESTAMP = 0x20000L;
	public static final long DATA_PRES_TIME_TYPE =  0xffL;
	public static final long DATA_PRES_TIME_SHORT = 0x0L;
	public static final long DATA_PRES_TIME_ELAPSED = 0x1L;
	public static final long DATA_PRES_TIME_DATE = 0x2L;
	public static final long DATA_PRES_TIME_TIME = 0x3L;
	public static final long DATA_PRES_TIME_LONG_DATE = 0x8000L;

	public static final long DATA_TYPE_ASCIIZ = 0x30000L;
	public static final long DATA_TYPE_PROCESS_ICON = 0x40000L;

	/**
	 * The three double presentation values occupy separate nibbles (0xf000, 0xf00 and 0x80), so
	 * they do not overlap.
	 */
	public static final long DATA_TYPE_DOUBLE_FLOAT = 0x50000L;
	public static final long DATA_TYPE_LONG = 0x70000L;
	public static final long DATA_PRES_DOUBLE_FMT1 = 0xf000L;
	public static final long DATA_PRES_DOUBLE_FMT2 =  0xf00L;
	public static final long DATA_PRES_DOUBLE_PCT = 0x80L;

	/**
	 * These are int values, unlike the long type and presentation constants; each one is a
	 * multiple of 0x10.
	 */
	public static final int DATA_ENUM_FIELD_NAMES = 0x0000;
	public static final int DATA_ENUM_BOOLEANS =  0x0ff0;
	public static final int DATA_ENUM_PRIORITY = 0x0010;
	public static final int DATA_ENUM_SVC_STATUS = 0x0020;
	public static final int DATA_ENUM_JOB_TYPE = 0x0030;
  
	/**
	 * An int literal widened to long equals 0x60000, which fills the gap between the 0x50000 and
	 * 0x70000 types.
	 */
	public static final long DATA_TYPE_FILTER = 0x00060000;
	public static final long DATA_PRES_FILTER_STATUS = 0x00;
	public static final long DATA_PRES_FILTER_TABLE = 0x01;

	public static final int USE_HIDDEN_KEY = 252702975;
	/**
	 * Priorities run from 1 to 9 in ascending order; 0 is not used.
	 */
	public static final int PROC_PRIORITY_IDLE = 1;
	public static final int PROC_PRIORITY_LOW = 2;
	public static final int PROC_PRIORITY_BACKGROUND = 3;
	public static final int PROC_PRIORITY_NORMAL = 4;
	public static final int PROC_PRIORITY_FOREGROUND = 5;
	public static final int PROC_PRIORITY_HIGH = 6;
	public static final int PROC_PRIORITY_SERVER = 7;
	public static final int PROC_PRIORITY_TIME_CRIT = 8;
	public static final int PROC_PRIORITY_REAL_TIME = 9;
  
	/**
	 * Service states occupy the values 1 through 7.
	 */
	public static final int SERVICE_STOPPED = 1;
	public static final int SERVICE_START_PENDING = 2;
	public static final int SERVICE_STOP_PENDING = 3;
	public static final int SERVICE_RUNNING = 4;
	public static final int SERVICE_CONTINUE_PENDING = 5;
	public static final int SERVICE_PAUSE_PENDING = 6;
	public static final int SERVICE_PAUSED = 7;

	/**
	 * Signal IDs form a contiguous range from 0x0 to 0x17, which is 24 values.
	 */
	public static final int SIGNAL_ID_CTRL_C = 0x0;
	public static final int SIGNAL_ID_CTRL_BREAK = 0x1;
	public static final int SIGNAL_ID_KILL_SIGNAL = 0x2;
	public static final int SIGNAL_ID_UNLOAD_MODULE = 0x3;
	public static final int SIGNAL_ID_TERM_SIGNAL = 0x4;
	public static final int SIGNAL_ID_CLOSE_APP = 0x5;
	public static final int SIGNAL_ID_PAUSE_SVC = 0x6;
	public static final int SIGNAL_ID_RESUME_SVC = 0x7;
	public static final int SIGNAL_ID_STOP_SVC = 0x8;
	public static final int SIGNAL_ID_START_SVC = 0x9;
	public static final int SIGNAL_ID_SHOW_JOBS = 0xa;
	public static final int SIGNAL_ID_ENDJOB = 0xb;
	public static final int SIGNAL_ID_STRSBS = 0xc;
	public static final int SIGNAL_ID_ENDSBS = 0xd;
	public static final int SIGNAL_ID_STRSVR = 0xe;
	public static final int SIGNAL_ID_ENDSVR = 0xf;
	public static final int SIGNAL_ID_ENDJOB_IMM = 0x10;
	public static final int SIGNAL_ID_PRIORITY_REAL = 0x11;
	public static final int SIGNAL_ID_PRIORITY_HIGH = 0x12;
	public static final int SIGNAL_ID_PRIORITY_HIGH_NORM = 0x13;
	public static final int SIGNAL_ID_PRIORITY_NORM = 0x14;
	public static final int SIGNAL_ID_PRIORITY_LOW_NORM = 0x15;
	public static final int SIGNAL_ID_PRIORITY_LOW = 0x16;
	public static final int SIGNAL_ID_RESTART_SVC = 0x17;

	/**
	 * Each feature is a distinct single bit, so features combine with OR and are tested with AND:
	 * CAPTURE | EXEC is 9, and 9 & FEATURE_EXEC is non-zero.
	 */
	public static final long FEATURE_CAPTURE = 0x0000000000000001L;
	public static final long FEATURE_SECURITY = 0x0000000000000002L;
	public static final long FEATURE_SYNCH = 0x0000000000000004L;
	public static final long FEATURE_EXEC = 0x0000000000000008L;
	public static final long FEATURE_PROC_MON = 0x0000000000000010L;

	/**
	 * Group numbers run from 1 to 5.
	 */
	public static final int PROC_GROUP_1 = 1;
	public static final int PROC_GROUP_2 = 2;
	public static final int PROC_GROUP_3 = 3;
	public static final int PROC_GROUP_SUBSYSTEMS = 4;
	public static final int PROC_GROUP_SERVERS = 5;
}

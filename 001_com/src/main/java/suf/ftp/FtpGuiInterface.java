package suf.ftp;

/*
 * An interface with a NotFtp GUI
 */
public interface FtpGuiInterface {
	/**
	 * Display percent of currently active FTP done
	 */
	public void showftpstatus(long percent);
}

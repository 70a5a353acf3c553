/*
 * Stand-in for the support service's FTP end (the host the transactions send to): Apache
 * FtpServer on 127.0.0.1 port 21 with one user whose home is a local folder. When a client uploads
 * an SDR request, the file is replaced by the reply that stubs.sdr.SdrService computes from it, so
 * the transaction's later GET of the same name reads the reply. Other uploads are kept as they are.
 *
 * Start: java stubs.ftp.FtpStandIn [homeDir [user [password]]]   (default ./ftp-home esa esa)
 */
package stubs.ftp;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import stubs.sdr.SdrService;

public class FtpStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 21;

    /** Replaces an uploaded SDR request by its reply. */
    static class ReplyFtplet extends DefaultFtplet {
        public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException {
            try {
                FtpFile file = session.getFileSystemView().getFile(request.getArgument());
                byte[] upload;
                try (InputStream in = file.createInputStream(0)) {
                    upload = in.readAllBytes();
                }
                if (SdrService.isRequest(upload)) {
                    byte[] reply = SdrService.reply(upload).getBytes(StandardCharsets.UTF_8);
                    try (OutputStream out = file.createOutputStream(0)) {
                        out.write(reply);
                    }
                }
            } catch (Exception e) {
                System.err.println("FtpStandIn: no reply for " + request.getArgument() + ": " + e);
            }
            return FtpletResult.DEFAULT;
        }
    }

    /** Starts the server on 127.0.0.1:21 with one user owning home (created if missing). */
    public static FtpServer start(File home, String user, String password) throws FtpException {
        home.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(HOST);
        listener.setPort(PORT);
        factory.addListener("default", listener.createListener());

        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(home.getAbsolutePath());
        List<Authority> auth = new ArrayList<Authority>(Collections.singletonList(new WritePermission()));
        u.setAuthorities(auth);
        factory.getUserManager().save(u);
        factory.getFtplets().put("sdr-reply", new ReplyFtplet());

        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        File home = new File(args.length > 0 ? args[0] : "ftp-home").getAbsoluteFile();
        String user = args.length > 1 ? args[1] : "esa";
        String password = args.length > 2 ? args[2] : "esa";
        start(home, user, password);
        System.out.println("FTP stand-in on " + HOST + ":" + PORT + ", user " + user + ", home " + home);
    }
}

/*
 * Part of the service-processor stand-in: handles the RMCP messages of one message class
 * (6 = ASF; the IPMI stand-in adds class 7).
 */
package stubs.sp;

public interface RmcpHandler {

    /**
     * Handles one message. body holds the RMCP payload (after the 4-byte RMCP header); answers go
     * out through msg.reply.
     */
    void handle(RmcpServer.Message msg, byte[] body);
}

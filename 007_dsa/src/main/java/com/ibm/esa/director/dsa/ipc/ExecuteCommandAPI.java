/*
 * Subclasses ExecuteCommand and redeclares many of its public methods, each one calling the
 * superclass version with the same arguments. It adds no state of its own, and its implicit
 * constructor goes through the superclass no-argument constructor, so it starts with no target
 * MOID.
 */
package com.ibm.esa.director.dsa.ipc;

import com.tivoli.twg.libs.ServiceNode;

public class ExecuteCommandAPI extends ExecuteCommand
{
   /**
    * Resolving the target this way does not set ready; buildCommandLine() or getCommandLine() must
    * still run before serialize().
    */
   public boolean setDestinationFromMoid(long targetMoid) {
       return super.setDestinationFromMoid(targetMoid);
   }
   public boolean setDestinationFromMoid(long targetMoid, ServiceNode sn) {
       return super.setDestinationFromMoid(targetMoid, sn);
   }

   public void setCommandLine(String cmdLine) {
       super.setCommandLine(cmdLine);
   }
   
   public void setTimeout(int timeout) {
       super.setTimeout(timeout);
   }
   
   public int getTimeout() {
       return super.getTimeout();
   }
   
   public boolean buildCommandLine() {
       return super.buildCommandLine();
   }
   
   public String getCommandLine() {
       return super.getCommandLine();
   }
   
   public boolean isReady() {
       return super.isReady();
   }
   
   public void setCapture(boolean capture) {
       super.setCapture(capture);
   }
   
   public boolean getCapture() {
       return super.getCapture();
   }
   
   public void setAsynch(boolean async) {
       super.setAsynch(async);
   }
   
   public boolean getAsynch() {
       return super.getAsynch();
   }
   
   public boolean getSynch() {
       return super.getSynch();
   }
   
   public void setUserId(String ID) {
       super.setUserId(ID);
   }
   
   public String getUserId() {
       return super.getUserId();
   }
   
   public void setPassword(String password) {
       super.setPassword(password);
   }
   
   public String getPassword() {
       return super.getPassword();
   }
   
   public int getExecRC() {
       return super.getExecRC();
   }
   
   public byte[] getOutput() {
       return super.getOutput();
   }
   
   public void setCWD(String workingDir) {
       super.setCWD(workingDir);
   }
   
   public String getCWD() {
       return super.getCWD();
   }
   public long getTargetMOID() {
       return super.getTargetMOID();
   }
   
   public byte[] serialize() {
       return super.serialize();
   }
   
   /**
    * Reading the stream also runs buildCommandLine(), as in the superclass.
    */
   public boolean deserialize(byte[] stream)
   {
       return super.deserialize(stream);
   }
}

package suf.ftp;

// ProxyInfo.java: encapsulates proxy data in an object without exposing
// attribute names
class ProxyInfo
{
   int pt;
   String pn;
   String puid;
   String ppw;

   /**
    * new String on a null argument throws NullPointerException, so all three strings must be
    * non-null.
    */
   ProxyInfo(int inProxyType, String inProxyName, String inProxyUserID, String inProxyPassword)
	   {
      pt = inProxyType;
      pn = new String(inProxyName);
      puid = new String(inProxyUserID);
      ppw = new String(inProxyPassword);
   }
}

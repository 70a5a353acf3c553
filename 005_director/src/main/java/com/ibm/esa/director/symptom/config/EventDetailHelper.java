/*
 * Turns an event detail's data into text according to its numeric type code, and copies detail
 * lists into serializable form. getDataAsString is also what SerializableEventDetail uses to print
 * its value.
 */
package com.ibm.esa.director.symptom.config;

import com.ibm.usmi.services.events.IEventDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDetailHelper {

   public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008." +
                                   "  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA " +
                                   "ADP Schedule Contract with IBM Corp.";

   /**
    * Returns null for a null detail, for null data, or for octet data that is neither Byte[] nor
    * byte[]. The data object must be the boxed type its code names, or the cast throws
    * ClassCastException; dates become epoch milliseconds, and codes not listed fall back to
    * toString.
    */
   public static final String getDataAsString(IEventDetail eventDetail){
      if(eventDetail == null){
         return null;
      }

      int dataType = eventDetail.getDataType();
      Object data = eventDetail.getData();
      String stringValue = null;

      if(data == null){
         return stringValue;
      }

      switch(dataType){
      case 12: // byte
         stringValue = ((Byte)data).toString();
         break;
      case 1: // char
         stringValue = ((Character)data).toString();
         break;
      case 11: // unichar
         stringValue = ((Character)data).toString();
         break;
      case 9: // string
         stringValue = (String)data;
         break;
      case 5: // boolean
         stringValue = ((Boolean)data).toString();
         break;
      case 2: // short
         stringValue = ((Short)data).toString();
         break;
      case 3: // int
         stringValue = ((Integer)data).toString();
         break;
      case 4: // long
         stringValue = ((Long)data).toString();
         break;
      case 6: // float
         stringValue = ((Float)data).toString();
         break;
      case 7: // double
         stringValue = ((Double)data).toString();
         break;
      case 8: // octet
         if(data instanceof Byte[]){
            stringValue = byteArrayToString((Byte[])data);
         }else if(data instanceof byte[]){
            byte[] byteBuf = (byte[])data;
            stringValue = byteArrayToString(byteBuf, 0, byteBuf.length);
         }
         break;
      case 10: // date and time
         stringValue = String.valueOf(((Date)data).getTime());
         break;
      default:
         stringValue = data.toString();
         break;
      }
      return stringValue;
   }

   /**
    * Unboxes each element first; a null element throws NullPointerException.
    */
   private static final String byteArrayToString(Byte[] buf){
      int len = buf.length;
      byte[] byteBuf = new byte[len];
      for(int i = 0; i < len; i++){
         byteBuf[i] = buf[i].byteValue();
      }
      return byteArrayToString(byteBuf, 0, len);
   }

   private static final String byteArrayToString(byte[] buf, int begin, int len){
      int l = begin+len;
      String b, s="";
      // Masking with 0xff keeps negative bytes in 0 to 255, so -1 gives "ff" rather than
      // "ffffffff", and 10 gives "a", padded to "0a".
      for (int i = begin; i < l; i++) {
         // two lower-case hex digits per byte
         b = Integer.toHexString(0xff & buf[i]);
         if (b.length()<2) {
           b = "0"+b;
         }
         s = s + b;
      }
      return s;
   }


   /**
    * Null entries are dropped and a null list returns null; each remaining detail is copied field
    * by field into a new object.
    */
   public static final List<IEventDetail> makeSerializable(List<IEventDetail> details){
      if(details == null){
         return null;
      }
      List<IEventDetail> serDetails = new ArrayList<IEventDetail>();
      for(int i = 0; i < details.size(); i++){
         IEventDetail detail = details.get(i);
         if(detail != null){
            serDetails.add(new SerializableEventDetail(detail));
         }
      }
      return serDetails;
   }
}

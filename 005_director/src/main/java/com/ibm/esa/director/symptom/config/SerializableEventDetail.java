/*
 * Holds a standalone copy of an event detail's id, label, type code and data, so it can be sent by
 * Java serialization or rebuilt through its setters. The copying constructor tests the data with a
 * trial serialization and keeps the object itself only if that succeeds. toString prints the
 * detail as an indented block, naming the type through dataTypeToString and formatting the value
 * through EventDetailHelper.
 */
package com.ibm.esa.director.symptom.config;

import com.ibm.usmi.services.events.IEventDetail;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*
 *  Serializable copy of an IEventDetail. Data that cannot be
 *  serialized is kept as its string form.
 */
public class SerializableEventDetail implements IEventDetail, Serializable {

    private String label;
    private String id;
    private int dataType;
    /**
     * Either the original object or its string form; the type code is copied unchanged in both
     * cases.
     */
    private Object data;
    
    /**
     * Fixed, so streams written by earlier builds stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 10000l;


    /**
     * An empty detail, filled through the setters: the form in which a stored problem's symptom
     * (java.beans XML) is read back.
     */
    public SerializableEventDetail() {
    }

    /**
     * Copies the three scalar fields and then the data; a null eventDetail throws
     * NullPointerException.
     */
    public SerializableEventDetail(IEventDetail eventDetail) {
        this.id = eventDetail.getID();
        this.dataType = eventDetail.getDataType();
        this.label = eventDetail.getLabel();
        Object detailData = eventDetail.getData();
        if(isSerializable(detailData)){
            this.data = detailData;
        }else{
            this.data = detailData != null ? detailData.toString() : null;
        }
    }

    // checks whether the object can be written with Java serialization
    private boolean isSerializable(Object obj) {
        // Writes the object into an in-memory buffer and discards the bytes. Null writes without
        // error, so null data counts as serializable and stays null. Catching Throwable treats any
        // failure, not only NotSerializableException, as not serializable.
        try{
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            return true;
        }catch(Throwable th){
            return false;
        }
    }

    /**
     * @return Data object
     */
    public Object getData(){
        return data; 
    }

    /**
     * @return data type
     */
    public int getDataType(){
        return dataType;
    }

    /**
     * @return String of the id
     */
    public String getID(){
        return id;
    }

    /**
     * @return String of the label
     */
    public String getLabel(){
        return label; 
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The label line appears only when a label is set, and null data prints "<null>" instead of
     * calling the helper.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\tEvent Detail        : (ID = " + id  + ")" + "\n");
        if (label != null) {
            sb.append("\t\tLabel       : " + label + "\n");
        }
        sb.append("\t\tType        : " + dataTypeToString(this.getDataType()) + "\n");
        sb.append("\t\tValue       : ");
        if(data != null){
            sb.append(EventDetailHelper.getDataAsString(this));
        }else{
            sb.append("<null>");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Uses the same type codes as EventDetailHelper.getDataAsString; any other code prints
     * "Unknown type".
     */
    private String dataTypeToString(int dataType) {
        String str;
        switch(dataType) {
            case 12:
                str = "BYTE";
                break;
            case 11:
                str = "UNICHAR";
                break;
            case 1:
                str = "CHAR";
                break;
            case 9:
                str = "STRING";
                break;
            case 5:
                str = "BOOLEAN";
                break;
            case 2:
                str = "SHORT";
                break;
            case 3:
                str = "INT";
                break;
            case 4:
                str = "LONG";
                break;
            case 6:
                str = "FLOAT";
                break;
            case 7:
                str = "DOUBLE";
                break;
            case 8:
                str = "OCTET";
                break;
            case 10:
                str = "DATE and TIME";
                break;
            default:
             str = "Unknown type";
        }//switch
        return str;
    }
}

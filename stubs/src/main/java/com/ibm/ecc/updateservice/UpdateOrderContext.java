/*
 * Stand-in for the support-service client library (vendor library, not served): an order of
 * updates. identifyUpdates() asks the support service which updates the ids expand to (the
 * service answers from its catalogue), orderUpdates() places the order and downloadUpdates()
 * fetches the ordered packages into the download directory.
 */
package com.ibm.ecc.updateservice;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ServiceTransport;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.MetaData;
import com.ibm.ecc.protocol.updateorder.DeliveryPreference;
import com.ibm.ecc.protocol.updateorder.SelectSupersedes;
import com.ibm.ecc.protocol.updateorder.UpdateIdExpansionDetail;
import com.ibm.ecc.protocol.updateorder.UpdateMetaData;
import com.ibm.ecc.protocol.updateorder.filter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdateOrderContext {

    private Identity subject;
    private Identity submitter;
    private String[] updateIds;
    /**
     * The flags includeData, includeMetaData and includeSupersedes are stored here but never read,
     * so identifyUpdates() and orderUpdates() send the same request whatever they hold; the client
     * library passes them to the service, where they shape what the order returns.
     */
    private boolean includeData;
    private boolean includeMetaData;
    private boolean includeSupersedes;
    private boolean includeUpdateIdExpansionDetail;
    private SelectSupersedes selectSupersedes = SelectSupersedes.all;
    private File downloadPathname;
    private UpdateIdExpansionDetail[] details;
    private String orderId;
    /**
     * The delivery preference and the inclusion filters are also only stored and never reach the
     * service in this stub, unlike the client library, which sends them with the order.
     */
    private DeliveryPreference[] deliveryPreference;
    private Filter[] inclusionFilters;
    private UpdatePackage[] packages;

    public void setSubject(Identity subject) { this.subject = subject; }
    public void setSubmitter(Identity submitter) { this.submitter = submitter; }
    public void setUpdateIds(String[] updateIds) { this.updateIds = updateIds; }
    public void setIncludeData(boolean b) { this.includeData = b; }
    public void setIncludeMetaData(boolean b) { this.includeMetaData = b; }
    public void setIncludeSupersedes(boolean b) { this.includeSupersedes = b; }
    public void setIncludeUpdateIdExpansionDetail(boolean b) { this.includeUpdateIdExpansionDetail = b; }
    public void setSelectSupersedes(SelectSupersedes s) { this.selectSupersedes = s; }
    public void setDownloadPathname(File dir) { this.downloadPathname = dir; }
    public void setDeliveryPreference(DeliveryPreference[] p) { this.deliveryPreference = p; }
    public void setInclusionFilters(Filter[] f) { this.inclusionFilters = f; }

    /**
     * The packages of the placed order, one per update the ids expanded to (file in the download
     * directory); null when there is none. A package whose download is disabled is not fetched.
     */
    public UpdatePackage[] getUpdatePackages() {
        if (packages == null && orderId != null && details != null) {
            List<UpdatePackage> list = new ArrayList<UpdatePackage>();
            for (UpdateIdExpansionDetail d : details) {
                for (MetaData m : d.getMetaData()) {
                    UpdateMetaData u = (UpdateMetaData) m;
                    list.add(new UpdatePackage(u.getUpdateId(), u.getUpdateId() + " " + u.getVersion(), u.getDateTime(),
                            new File(downloadPathname, u.getFileName())));
                }
            }
            packages = list.isEmpty() ? null : list.toArray(new UpdatePackage[0]);
        }
        return packages;
    }

    public UpdateIdExpansionDetail[] getUpdateIdExpansionDetail() {
        return includeUpdateIdExpansionDetail ? details : null;
    }

    private Map<String, String> headers() {
        Map<String, String> h = new LinkedHashMap<String, String>();
        if (subject != null) h.put("X-Subject", subject.toString());
        if (submitter != null) h.put("X-Submitter", submitter.toString());
        h.put("X-Select", selectSupersedes.name());
        return h;
    }

    /**
     * Asks the service what each update id expands to. The reply has one line per update:
     * update id, version, package file name and the package's time (milliseconds), tab-separated.
     */
    public void identifyUpdates() throws ECCException {
        if (updateIds == null || updateIds.length == 0) {
            throw new ECCException("Update.NoIds", "No update ids given");
        }
        List<UpdateIdExpansionDetail> list = new ArrayList<UpdateIdExpansionDetail>();
        for (String id : updateIds) {
            Map<String, String> h = headers();
            h.put("X-Update-Id", id);
            String reply = ServiceTransport.call("GET", "/updates", h, null);
            List<MetaData> md = new ArrayList<MetaData>();
            for (String line : reply.split("\n")) {
                String[] f = line.split("\t");
                if (f.length == 4) {
                    UpdateMetaData u = new UpdateMetaData();
                    u.setUpdateId(f[0]);
                    u.setVersion(f[1]);
                    u.setFileName(f[2]);
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(Long.parseLong(f[3]));
                    u.setDateTime(date);
                    md.add(u);
                }
            }
            UpdateIdExpansionDetail d = new UpdateIdExpansionDetail();
            d.setUpdateId(id);
            d.setMetaData(md.toArray(new MetaData[0]));
            list.add(d);
        }
        details = list.toArray(new UpdateIdExpansionDetail[0]);
    }

    public void orderUpdates() throws ECCException {
        packages = null;
        if (details == null) {
            identifyUpdates();
        }
        Map<String, String> h = headers();
        h.put("X-Update-Id", String.join(",", updateIds));
        orderId = ServiceTransport.call("POST", "/updates/order", h, null).trim();
    }

    public void downloadUpdates() throws ECCException {
        if (orderId == null) {
            throw new ECCException("Update.NotOrdered", "No updates were ordered");
        }
        if (downloadPathname == null) {
            throw new ECCException("Update.NoDownloadPath", "No download directory set");
        }
        if (!downloadPathname.isDirectory() && !downloadPathname.mkdirs()) {
            throw new ECCException("Update.NoDownloadPath", "Cannot create " + downloadPathname);
        }
        for (UpdateIdExpansionDetail d : details) {
            for (MetaData m : d.getMetaData()) {
                UpdateMetaData u = (UpdateMetaData) m;
                if (isDownloadDisabled(u.getFileName())) continue;
                ServiceTransport.download("/updates/file/" + u.getUpdateId() + "/" + u.getFileName(),
                        new File(downloadPathname, u.getFileName()));
            }
        }
    }

    private boolean isDownloadDisabled(String fileName) {
        if (packages != null) {
            for (UpdatePackage p : packages) {
                if (!p.isDownloadEnabled() && p.getDownloadFilename().getName().equals(fileName)) return true;
            }
        }
        return false;
    }

    public void close() throws ECCException {
        details = null;
        orderId = null;
    }
}

/*
 * Builds the list of service providers from an XML provider file, optionally filtered by name, and
 * rewrites endpoint hosts through an alias properties file. The constructor does all the work: it
 * loads the aliases, parses the XML, then resolves every endpoint of each kept provider through
 * resolve. getServiceProviders afterwards only copies out the result.
 */
package com.ibm.esa.connectivityverification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The service providers of a provider file:
 * <pre>
 * &lt;serviceProviders&gt;
 *   &lt;serviceProvider name="..."&gt;&lt;endpoint&gt;http://host:port/path&lt;/endpoint&gt;...&lt;/serviceProvider&gt;
 * &lt;/serviceProviders&gt;
 * </pre>
 * A host of an endpoint that the aliases file (properties: alias=host) names is replaced by its
 * host. Names limits the providers to those named; an empty list keeps all.
 */
public class ServiceProviders {

    private final List<ServiceProvider> providers = new ArrayList<ServiceProvider>();

    /**
     * Any IOException from reading either file propagates as is; other parser failures are wrapped
     * into an IOException that names the provider file.
     */
    public ServiceProviders(String providerFile, String aliasesFile, String[] names) throws IOException {
        Properties aliases = new Properties();
        // A null path or a missing aliases file leaves the alias table empty, so every endpoint is
        // kept as written.
        if (aliasesFile != null && new File(aliasesFile).exists()) {
            try (InputStream in = new FileInputStream(aliasesFile)) {
                aliases.load(in);
            }
        }
        Document doc;
        try (InputStream in = new FileInputStream(providerFile)) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // With this feature set, a provider file that contains a DOCTYPE declaration fails to
            // parse, and the failure comes out through the wrapping catch below.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = dbf.newDocumentBuilder().parse(in);
        } catch (IOException e) {
            // Rethrown unchanged so that file-not-found and read errors keep their own type and
            // message instead of being wrapped.
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot read " + providerFile + ": " + e.getMessage(), e);
        }
        List<String> wanted = names == null ? new ArrayList<String>() : Arrays.asList(names);
        NodeList nodes = doc.getElementsByTagName("serviceProvider");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element sp = (Element) nodes.item(i);
            String name = sp.getAttribute("name");
            // A provider whose name matches none of the requested names is skipped; names are
            // compared exactly, including case.
            if (!wanted.isEmpty() && !wanted.contains(name)) {
                continue;
            }
            NodeList eps = sp.getElementsByTagName("endpoint");
            String[] endpoints = new String[eps.getLength()];
            for (int k = 0; k < endpoints.length; k++) {
                // Whitespace around the element text is trimmed before it is parsed as a URI, so
                // indented XML still yields usable URLs.
                endpoints[k] = resolve(eps.item(k).getTextContent().trim(), aliases);
            }
            providers.add(new ServiceProvider(name, endpoints));
        }
    }

    private static String resolve(String endpoint, Properties aliases) throws IOException {
        try {
            URI u = new URI(endpoint);
            String host = aliases.getProperty(u.getHost());
            if (host == null) {
                return endpoint;
            }
            return new URI(u.getScheme(), u.getUserInfo(), host.trim(), u.getPort(), u.getPath(), u.getQuery(),
                    u.getFragment()).toString();
        } catch (URISyntaxException e) {
            throw new IOException("Invalid endpoint " + endpoint, e);
        }
    }

    /**
     * Returns a fresh array, in file order, on each call.
     */
    public ServiceProvider[] getServiceProviders() {
        return providers.toArray(new ServiceProvider[0]);
    }
}

/*
 * Drives the served console pages over plain HttpURLConnection requests for tests. open sends each
 * GET or POST with the cookies gathered so far, stores new Set-Cookie values, follows 302
 * redirects itself, and keeps the final address, status and page text. fields scans the current
 * page's input, select and textarea tags for the values a browser would send; post lays the
 * caller's changes over them and sends the result to the form's action, while submit and click add
 * the pressed button or script-set field. Every call after the first therefore works on the page
 * left by the previous call.
 */
package com.ibm.esa.director.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: a user of the served console pages. It keeps the session cookie, and posts the form
 * of the last page as a browser would: every field with its current value, the changed ones and the
 * pressed button.
 */
class ConsoleBrowser {

    /**
     * Matches an opening input, select or textarea tag case-insensitively: group 1 is the tag name
     * and group 2 the raw attribute text.
     */
    private static final Pattern TAG = Pattern.compile("<(input|select|textarea)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);

    /**
     * Only double-quoted attributes are recognised; group 1 is the name and group 2 the value
     * before unescape.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)=\"([^\"]*)\"");

    /**
     * Not installed as the default cookie handler, so open copies cookies into each request and
     * stores the response's cookies itself.
     */
    private final CookieManager cookies = new CookieManager();

    /**
     * Address of the last page after redirects; post resolves a relative form action against it.
     */
    private String url;

    /**
     * Text of the last response, error bodies included; null before the first request, when
     * fields, post and click cannot run.
     */
    private String page;

    /**
     * Status of the last response after any 302 was followed, so a redirect status itself is never
     * left here.
     */
    private int status;

    /** Shows the page at that address. */
    String get(String address) throws IOException {
        return open(address, null);
    }

    /** Posts the form of the current page with these changed fields and the named button. */
    String submit(Map<String, String> changes, String button) throws IOException {
        // Copies the changes so the caller's map stays unchanged; the button gets a dummy value
        // because the server sees a pressed submit button only by its name being present.
        Map<String, String> all = new LinkedHashMap<String, String>(changes);
        all.put(button, "x");
        return post(all);
    }

    private String post(Map<String, String> changes) throws IOException {
        // Starts from the page's current values and lets the changes win; a change whose value is
        // null removes that field from the body, which is how a test unchecks a box.
        Map<String, String> fields = fields();
        fields.putAll(changes);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (f.getValue() == null) {
                continue;
            }
            // Builds a form-urlencoded body in UTF-8, for example name "a:b" with value "x y"
            // becomes "a%3Ab=x+y".
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=')
                .append(URLEncoder.encode(f.getValue(), "UTF-8"));
        }
        // Only the first form on the page is used; without an action attribute the post goes back
        // to the current address.
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
        String target = url;
        if (action.find()) {
            URL base = new URL(url);
            // A relative action is resolved against the current page's URL, so a path-only action
            // keeps the same host and port.
            target = new URL(base, action.group(1)).toString();
        }
        return open(target, body.toString());
    }

    /** Clicks the command link with that text (a JSF command link posts its form with its id in formId:_idcl). */
    String click(String linkText) throws IOException {
        // The anchor must have id as its first attribute and may wrap other tags; its text must
        // equal linkText apart from surrounding whitespace, and the first match wins.
        Matcher link = Pattern.compile("<a id=\"([^\"]+)\"[^>]*>(?:<[^>]*>)*\\s*" + Pattern.quote(linkText) + "\\s*<").matcher(page);
        if (!link.find()) {
            throw new IllegalStateException("no link " + linkText + " on: " + page);
        }
        Matcher form = Pattern.compile("<form id=\"([^\"]+)\"").matcher(page);
        if (!form.find()) {
            throw new IllegalStateException("no form on: " + page);
        }
        Map<String, String> changes = new LinkedHashMap<String, String>();
        // Sets formId:_idcl to the link's id as the page's script would; all other fields keep
        // their current values.
        return submit(changes, form.group(1) + ":_idcl", link.group(1));
    }

    /** Posts the form of the current page with the changed fields and a field set by script. */
    String submit(Map<String, String> changes, String name, String value) throws IOException {
        Map<String, String> all = new LinkedHashMap<String, String>(changes);
        all.put(name, value);
        return post(all);
    }

    String page() {
        return page;
    }

    int status() {
        return status;
    }

    /** The fields of the form of the current page, with their values (unchecked boxes left out). */
    Map<String, String> fields() {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Matcher m = TAG.matcher(page);
        while (m.find()) {
            Map<String, String> a = new LinkedHashMap<String, String>();
            Matcher am = ATTRIBUTE.matcher(m.group(2));
            while (am.find()) {
                // Names are lowercased so "NAME" and "name" match; values are unescaped so they
                // post as the user sees them.
                a.put(am.group(1).toLowerCase(), unescape(am.group(2)));
            }
            String name = a.get("name");
            if (name == null) {
                continue;
            }
            String tag = m.group(1).toLowerCase();
            // A missing type counts as text, as in HTML.
            String type = a.containsKey("type") ? a.get("type").toLowerCase() : "text";
            if (tag.equals("input")) {
                // Buttons are left out here; only the one named in submit is sent.
                if (type.equals("submit") || type.equals("button")) {
                    continue;
                }
                if (type.equals("checkbox") || type.equals("radio")) {
                    // "checked" is searched in the raw attribute text, so a bare checked attribute
                    // counts; a checked box without value sends "on".
                    if (m.group(2).contains("checked")) {
                        fields.put(name, a.containsKey("value") ? a.get("value") : "on");
                    }
                    continue;
                }
                fields.put(name, a.containsKey("value") ? a.get("value") : "");
            } else if (tag.equals("select")) {
                // Takes the first option written as value="..." directly followed by selected;
                // with none found an empty value is sent, not the first option.
                int end = page.indexOf("</select>", m.end());
                Matcher selected = Pattern.compile("<option value=\"([^\"]*)\" selected").matcher(page.substring(m.end(), end));
                fields.put(name, selected.find() ? selected.group(1) : "");
            } else {
                // Sends the text between the textarea tag and its closing tag, unescaped.
                int end = page.indexOf("</textarea>", m.end());
                fields.put(name, unescape(page.substring(m.end(), end)));
            }
        }
        return fields;
    }

    private String open(String address, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        // Redirects are followed below by hand so that cookies set on the 302 response are stored
        // before the next request.
        c.setInstanceFollowRedirects(false);
        c.setConnectTimeout(10000);
        c.setReadTimeout(60000);
        URI uri = URI.create(address);
        StringBuilder cookie = new StringBuilder();
        // Sends only the cookies whose domain and path match this URI, joined with "; ".
        for (HttpCookie h : cookies.getCookieStore().get(uri)) {
            cookie.append(cookie.length() > 0 ? "; " : "").append(h.getName()).append('=').append(h.getValue());
        }
        if (cookie.length() > 0) {
            c.setRequestProperty("Cookie", cookie.toString());
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // getResponseCode completes the request, so the body has to be written and closed before
        // it.
        status = c.getResponseCode();
        List<String> set = c.getHeaderFields().get("Set-Cookie");
        if (set != null) {
            for (String s : set) {
                for (HttpCookie h : HttpCookie.parse(s)) {
                    cookies.getCookieStore().add(uri, h);
                }
            }
        }
        // Only 302 is followed, as a GET without body, with Location resolved against the current
        // address; other 3xx codes return their own body.
        if (status == 302) {
            return open(new URL(new URL(address), c.getHeaderField("Location")).toString(), null);
        }
        // Error responses are read from the error stream so a test can still inspect the error
        // page; a null stream leaves the page empty.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        // Reached only for the final response, so url and page never hold a redirect.
        url = address;
        page = bytes.toString("UTF-8");
        return page;
    }

    private static String unescape(String text) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}

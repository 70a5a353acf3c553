/*
 * Stand-in for the console's tabbed panel widget. It renders one tab button per visible page of
 * its handler, the content of the selected tab (the panel's children hide themselves unless their
 * tab is selected; a tab contributed as a dynamic page brings its own component) and, when asked,
 * OK and Cancel buttons. A tab press calls the handler's changeTab, OK its okButtonAction and
 * Cancel its cancelButtonAction.
 */
package com.ibm.usmi.console.faces.component;

import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.faces.model.AbstractTabbedPanelHandler;
import com.ibm.usmi.console.faces.model.IPage;
import com.ibm.usmi.console.faces.model.ITabbedPanelDynamicPage;
import com.ibm.usmi.console.faces.model.ITabbedPanelPage;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

/**
 * Renders itself and its children without a renderer, taking its pages, current tab and button
 * actions from a handler set in code or bound under "handler"; encoding and button events both
 * require a handler. A post names the pressed button as clientId:tab, :ok or :cancel. decode
 * queues a ButtonEvent for each, with cancel marked immediate, and broadcast calls changeTab,
 * okButtonAction or cancelButtonAction, then skips to rendering. Dynamic tab pages and the
 * handler's own buttons are kept as facets, dynamicTab_ plus the page name and dynamicButtons, so
 * later posts decode them. The decode, validate and update passes visit every facet and child
 * except dynamic tabs other than the current one, and do nothing when the panel is not rendered.
 * Only the width is added to the saved state; the handler field is transient.
 */
public class UITabbedPanel extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.ibm.usmi.console.TabbedPanel";

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.TabbedPanel";

    private static final String DYNAMIC_FACET = "dynamicTab_";

    private static final String DYNAMIC_BUTTONS = "dynamicButtons";

    /** A handler set in code (not through a value binding); it lives as long as the component. */
    private transient AbstractTabbedPanelHandler handler;

    private String width;

    public UITabbedPanel() {
        setRendererType(null);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public void setHandler(AbstractTabbedPanelHandler handler) {
        this.handler = handler;
    }

    public AbstractTabbedPanelHandler getHandler() {
        if (handler != null) {
            return handler;
        }
        ValueBinding vb = getValueBinding("handler");
        return vb == null ? null : (AbstractTabbedPanelHandler) vb.getValue(getFacesContext());
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public boolean getRendersChildren() {
        return true;
    }

    private boolean includeButtons() {
        Object value = getAttributes().get("includeButtons");
        return value != null && Boolean.valueOf(value.toString()).booleanValue();
    }

    /** The tab contents that take part in a post: all but the dynamic tabs not selected. */
    private java.util.List<UIComponent> active() {
        java.util.List<UIComponent> active = new java.util.ArrayList<UIComponent>();
        AbstractTabbedPanelHandler h = getHandler();
        String current = h == null ? null : DYNAMIC_FACET + h.getCurrentTab();
        for (Iterator<?> i = getFacets().entrySet().iterator(); i.hasNext();) {
            Map.Entry<?, ?> facet = (Map.Entry<?, ?>) i.next();
            String name = facet.getKey().toString();
            if (!name.startsWith(DYNAMIC_FACET) || name.equals(current)) {
                active.add((UIComponent) facet.getValue());
            }
        }
        for (Iterator<?> i = getChildren().iterator(); i.hasNext();) {
            active.add((UIComponent) i.next());
        }
        return active;
    }

    public void processDecodes(FacesContext context) {
        if (!isRendered()) {
            return;
        }
        for (UIComponent kid : active()) {
            kid.processDecodes(context);
        }
        decode(context);
    }

    public void processValidators(FacesContext context) {
        if (!isRendered()) {
            return;
        }
        for (UIComponent kid : active()) {
            kid.processValidators(context);
        }
    }

    public void processUpdates(FacesContext context) {
        if (!isRendered()) {
            return;
        }
        for (UIComponent kid : active()) {
            kid.processUpdates(context);
        }
    }

    public void decode(FacesContext context) {
        Map<?, ?> params = context.getExternalContext().getRequestParameterMap();
        String clientId = getClientId(context);
        Object tab = params.get(clientId + ":tab");
        if (tab != null) {
            queueEvent(new ButtonEvent(this, "tab", tab.toString(), false));
        }
        if (params.containsKey(clientId + ":ok")) {
            queueEvent(new ButtonEvent(this, "ok", null, false));
        }
        if (params.containsKey(clientId + ":cancel")) {
            queueEvent(new ButtonEvent(this, "cancel", null, true));
        }
    }

    public void broadcast(FacesEvent event) throws AbortProcessingException {
        super.broadcast(event);
        if (!(event instanceof ButtonEvent)) {
            return;
        }
        AbstractTabbedPanelHandler h = getHandler();
        ButtonEvent button = (ButtonEvent) event;
        if (button.getButton().equals("tab")) {
            h.changeTab(button.getArgument());
        } else if (button.getButton().equals("ok")) {
            h.okButtonAction();
        } else {
            h.cancelButtonAction();
        }
        FacesContext.getCurrentInstance().renderResponse();
    }

    public void encodeBegin(FacesContext context) throws IOException {
        AbstractTabbedPanelHandler h = getHandler();
        ResponseWriter writer = context.getResponseWriter();
        String clientId = getClientId(context);
        writer.startElement("div", this);
        writer.writeAttribute("id", clientId, "id");
        writer.writeAttribute("class", "tabbedPanel", null);
        if (width != null) {
            writer.writeAttribute("style", "width:" + width, null);
        }
        writer.startElement("div", this);
        writer.writeAttribute("class", "tabs", null);
        for (IPage page : h.getBeans().getBeans()) {
            if (page.isHidden()) {
                continue;
            }
            String title = page instanceof ITabbedPanelPage ? ((ITabbedPanelPage) page).getPropertiesTabTitle() : page.getPageName();
            writer.startElement("button", this);
            writer.writeAttribute("type", "submit", null);
            writer.writeAttribute("name", clientId + ":tab", null);
            writer.writeAttribute("value", page.getPageName(), null);
            if (page.getPageName().equals(h.getCurrentTab())) {
                writer.writeAttribute("class", "tabSelected", null);
            }
            writer.writeText(String.valueOf(title), null);
            writer.endElement("button");
        }
        writer.endElement("div");
    }

    public void encodeChildren(FacesContext context) throws IOException {
        AbstractTabbedPanelHandler h = getHandler();
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("class", "tabContent", null);
        Object current = h.getBeans().getBean(h.getCurrentTab());
        if (current instanceof ITabbedPanelDynamicPage) {
            String name = DYNAMIC_FACET + ((IPage) current).getPageName();
            UIComponent page = (UIComponent) getFacets().get(name);
            if (page == null) {
                page = ((ITabbedPanelDynamicPage) current).getPage();
                if (page != null) {
                    getFacets().put(name, page);
                }
            }
            if (page != null) {
                HtmlPanelBox.encodeTree(context, page);
            }
        }
        for (Iterator<?> i = getFacets().entrySet().iterator(); i.hasNext();) {
            Map.Entry<?, ?> facet = (Map.Entry<?, ?>) i.next();
            if (!facet.getKey().toString().startsWith(DYNAMIC_FACET) && !facet.getKey().equals(DYNAMIC_BUTTONS)) {
                HtmlPanelBox.encodeTree(context, (UIComponent) facet.getValue());
            }
        }
        for (Iterator<?> i = getChildren().iterator(); i.hasNext();) {
            HtmlPanelBox.encodeTree(context, (UIComponent) i.next());
        }
        writer.endElement("div");
    }

    public void encodeEnd(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        AbstractTabbedPanelHandler h = getHandler();
        // the handler's own buttons become a facet of the panel, so their presses are decoded
        UIComponent buttons = (UIComponent) getFacets().get(DYNAMIC_BUTTONS);
        if (buttons == null) {
            buttons = h.getDynamicButtons();
            if (buttons != null) {
                getFacets().put(DYNAMIC_BUTTONS, buttons);
            }
        }
        if (buttons != null) {
            HtmlPanelBox.encodeTree(context, buttons);
        } else if (includeButtons()) {
            String clientId = getClientId(context);
            writer.startElement("div", this);
            writer.writeAttribute("class", "tabbedPanelButtons", null);
            for (String button : new String[] {"ok", "cancel"}) {
                writer.startElement("input", this);
                writer.writeAttribute("type", "submit", null);
                writer.writeAttribute("name", clientId + ":" + button, null);
                writer.writeAttribute("value", button.equals("ok") ? "OK" : "Cancel", null);
                writer.endElement("input");
            }
            writer.endElement("div");
        }
        writer.endElement("div");
    }

    public Object saveState(FacesContext context) {
        return new Object[] {super.saveState(context), width};
    }

    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        width = (String) values[1];
    }
}

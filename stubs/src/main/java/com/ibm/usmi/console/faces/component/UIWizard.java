/*
 * Stand-in for the console's wizard widget. It renders the wizard title, the list of steps, the
 * current step (each step facet hides itself unless selected; a step contributed as a dynamic page
 * brings its own component) and the Back, Next, Finish and Cancel buttons, whose presses call the
 * state machine's backAction, nextAction, finishAction and cancelAction.
 */
package com.ibm.usmi.console.faces.component;

import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.faces.model.IWizardDynamicPage;
import com.ibm.usmi.console.faces.model.IWizardPage;
import com.ibm.usmi.console.widgets.wizard.UsmcAbstractWizardStateMachine;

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

public class UIWizard extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.ibm.usmi.console.Wizard";

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.Wizard";

    private static final String DYNAMIC_FACET = "dynamicPage_";

    private static final String[] BUTTONS = {"back", "next", "finish", "cancel"};

    public UIWizard() {
        setRendererType(null);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public UsmcAbstractWizardStateMachine getStateMachine() {
        ValueBinding vb = getValueBinding("stateMachine");
        return vb == null ? null : (UsmcAbstractWizardStateMachine) vb.getValue(getFacesContext());
    }

    public boolean getRendersChildren() {
        return true;
    }

    /** The steps that take part in a post: all but the dynamic pages not shown. */
    private java.util.List<UIComponent> active() {
        java.util.List<UIComponent> active = new java.util.ArrayList<UIComponent>();
        UsmcAbstractWizardStateMachine sm = getStateMachine();
        String current = sm == null ? null : DYNAMIC_FACET + sm.getCurrentStep();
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
        for (String button : BUTTONS) {
            if (params.containsKey(clientId + ":" + button)) {
                boolean immediate = button.equals("back") || button.equals("cancel");
                queueEvent(new ButtonEvent(this, button, null, immediate));
            }
        }
    }

    public void broadcast(FacesEvent event) throws AbortProcessingException {
        super.broadcast(event);
        if (!(event instanceof ButtonEvent)) {
            return;
        }
        UsmcAbstractWizardStateMachine sm = getStateMachine();
        String button = ((ButtonEvent) event).getButton();
        if (button.equals("next")) {
            sm.nextAction();
        } else if (button.equals("back")) {
            sm.backAction();
        } else if (button.equals("finish")) {
            sm.finishAction();
        } else {
            sm.cancelAction();
        }
        FacesContext.getCurrentInstance().renderResponse();
    }

    public void encodeBegin(FacesContext context) throws IOException {
        UsmcAbstractWizardStateMachine sm = getStateMachine();
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("id", getClientId(context), "id");
        writer.writeAttribute("class", "wizard", null);
        writer.startElement("h2", this);
        writer.writeText(sm.getWizardTitle(), null);
        writer.endElement("h2");
        writer.startElement("ol", this);
        writer.writeAttribute("class", "wizardSteps", null);
        for (IWizardPage step : sm.getSteps()) {
            writer.startElement("li", this);
            if (step.getPageName().equals(sm.getCurrentStep())) {
                writer.writeAttribute("class", "wizardStepSelected", null);
            }
            writer.writeText(String.valueOf(step.getWizardTOCTitle()), null);
            writer.endElement("li");
        }
        writer.endElement("ol");
    }

    @SuppressWarnings("unchecked")
    public void encodeChildren(FacesContext context) throws IOException {
        UsmcAbstractWizardStateMachine sm = getStateMachine();
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("class", "wizardStep", null);
        IWizardPage current = sm.getCurrentPage();
        if (current instanceof IWizardDynamicPage) {
            String name = DYNAMIC_FACET + current.getPageName();
            UIComponent page = (UIComponent) getFacets().get(name);
            if (page == null) {
                page = ((IWizardDynamicPage) current).getPage();
                if (page != null) {
                    getFacets().put(name, page);
                }
            }
            if (page != null) {
                HtmlPanelBox.encodeTree(context, page);
            }
        }
        for (Iterator<?> i = getFacets().entrySet().iterator(); i.hasNext();) {
            Map.Entry<String, UIComponent> facet = (Map.Entry<String, UIComponent>) i.next();
            if (!facet.getKey().startsWith(DYNAMIC_FACET)) {
                HtmlPanelBox.encodeTree(context, facet.getValue());
            }
        }
        for (Iterator<?> i = getChildren().iterator(); i.hasNext();) {
            HtmlPanelBox.encodeTree(context, (UIComponent) i.next());
        }
        writer.endElement("div");
    }

    public void encodeEnd(FacesContext context) throws IOException {
        UsmcAbstractWizardStateMachine sm = getStateMachine();
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("div", this);
        writer.writeAttribute("class", "wizardButtons", null);
        String clientId = getClientId(context);
        for (String button : BUTTONS) {
            boolean shown = !(button.equals("back") && sm.isFirstStep()) && !(button.equals("next") && sm.isLastStep())
                && !(button.equals("finish") && !sm.isLastStep());
            if (shown) {
                writer.startElement("input", this);
                writer.writeAttribute("type", "submit", null);
                writer.writeAttribute("name", clientId + ":" + button, null);
                writer.writeAttribute("id", clientId + ":" + button, null);
                writer.writeAttribute("value", label(button), null);
                writer.endElement("input");
            }
        }
        writer.endElement("div");
        writer.endElement("div");
    }

    private static String label(String button) {
        return Character.toUpperCase(button.charAt(0)) + button.substring(1);
    }
}

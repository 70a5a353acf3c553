/*
 * Stand-in for the console's summary page widget: the summary categories of the plug-in by weight,
 * each a heading, its description and its components (their own component trees), the components
 * made again at each showing; a task's dialog (see ConsoleGuiService) is shown above them.
 */
package com.ibm.usmi.console.widgets.summary;

import com.ibm.faces.component.html.HtmlPanelBox;
import com.ibm.usmi.console.summary.ISummaryCategory;
import com.ibm.usmi.console.summary.ISummaryComponent;
import com.ibm.usmi.console.web.ConsoleExtensions;
import com.ibm.usmi.console.web.ConsoleGuiService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;

public class UISummaryPage extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.ibm.usmi.console.SummaryPage";

    public static final String COMPONENT_FAMILY = "com.ibm.usmi.console.SummaryPage";

    public UISummaryPage() {
        setRendererType(null);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    public boolean getRendersChildren() {
        return true;
    }

    @SuppressWarnings("unchecked")
    private void build(FacesContext context) throws Exception {
        ConsoleExtensions extensions = ConsoleExtensions.get();
        Locale locale = context.getViewRoot().getLocale();
        List<ISummaryCategory> categories = new ArrayList<ISummaryCategory>(extensions.getCategories());
        Collections.sort(categories, new Comparator<ISummaryCategory>() {
            public int compare(ISummaryCategory a, ISummaryCategory b) {
                return a.getUISortWeight() - b.getUISortWeight();
            }
        });
        List<ISummaryComponent> components = new ArrayList<ISummaryComponent>(extensions.getComponents());
        Collections.sort(components, new Comparator<ISummaryComponent>() {
            public int compare(ISummaryComponent a, ISummaryComponent b) {
                return a.getUISortWeight() - b.getUISortWeight();
            }
        });
        int n = 0;
        for (ISummaryCategory category : categories) {
            HtmlPanelBox box = new HtmlPanelBox();
            box.setId("summaryCategory" + n++);
            box.setLayout("pageDirection");
            box.setStyleClass("summaryCategory");
            HtmlOutputText heading = new HtmlOutputText();
            heading.setValue(category.getLabel(locale));
            heading.setStyleClass("summaryCategoryHeading");
            box.getChildren().add(heading);
            String description = category.getDescription(locale);
            if (description != null) {
                HtmlOutputText text = new HtmlOutputText();
                if (description.startsWith("#{")) {
                    text.setValueBinding("value", context.getApplication().createValueBinding(description));
                } else {
                    text.setValue(description);
                }
                box.getChildren().add(text);
            }
            HtmlPanelBox columns = new HtmlPanelBox();
            columns.setLayout("lineDirection");
            for (ISummaryComponent component : components) {
                if (category.getCategoryID().equals(component.getParentCategoryID())) {
                    UIComponent ui = component.getUIComponent(locale);
                    if (ui != null) {
                        columns.getChildren().add(ui);
                    }
                }
            }
            box.getChildren().add(columns);
            getChildren().add(box);
        }
    }

    public void encodeBegin(FacesContext context) throws IOException {
        // made again at each showing: which task links are visible follows the agent's state
        getChildren().clear();
        try {
            build(context);
        } catch (Exception e) {
            throw new FacesException(e);
        }
        context.getResponseWriter().startElement("div", this);
        context.getResponseWriter().writeAttribute("id", getClientId(context), "id");
        context.getResponseWriter().writeAttribute("class", "summaryPage", null);
    }

    public void encodeChildren(FacesContext context) throws IOException {
        UIComponent dialog = ConsoleGuiService.getDialog(context);
        if (dialog != null) {
            HtmlPanelBox.encodeTree(context, dialog);
        }
        for (Object child : getChildren()) {
            HtmlPanelBox.encodeTree(context, (UIComponent) child);
        }
    }

    public void encodeEnd(FacesContext context) throws IOException {
        context.getResponseWriter().endElement("div");
    }
}

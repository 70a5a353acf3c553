/*
 * Stand-in for the console's wizard steps model: the steps of a wizard in order, taken from a
 * page set, with hidden pages skipped when moving between them.
 */
package com.ibm.usmi.console.widgets.wizard;

import com.ibm.usmi.console.faces.model.IPage;
import com.ibm.usmi.console.faces.model.IWizardPage;
import com.ibm.usmi.console.faces.model.PageSet;

import java.util.ArrayList;
import java.util.List;

public class WizardStepsModel {

    private final List<IWizardPage> m_steps = new ArrayList<IWizardPage>();

    /** Puts the wizard pages of the set as the steps, in the set's order. */
    public void addSteps(PageSet pages) {
        m_steps.clear();
        for (IPage page : pages.getBeans()) {
            if (page instanceof IWizardPage) {
                m_steps.add((IWizardPage) page);
            }
        }
    }

    /** The steps that are not hidden, in order. */
    public List<IWizardPage> getVisibleSteps() {
        List<IWizardPage> visible = new ArrayList<IWizardPage>();
        for (IWizardPage step : m_steps) {
            if (!step.isHidden()) {
                visible.add(step);
            }
        }
        return visible;
    }

    public IWizardPage getStep(String name) {
        for (IWizardPage step : m_steps) {
            if (step.getPageName().equals(name)) {
                return step;
            }
        }
        return null;
    }

    /** The visible step at distance offset (+1 next, -1 previous) from the named one, or null. */
    public IWizardPage getStep(String name, int offset) {
        List<IWizardPage> visible = getVisibleSteps();
        for (int i = 0; i < visible.size(); i++) {
            if (visible.get(i).getPageName().equals(name)) {
                int j = i + offset;
                return j >= 0 && j < visible.size() ? visible.get(j) : null;
            }
        }
        return null;
    }
}

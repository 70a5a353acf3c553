/*
 * Stand-in for the console's wizard state machine: keeps the current step of a wizard and moves
 * between the steps on next and back. A step is left forward only when its page validates; finish
 * validates the last step and hands on to the subclass's finish.
 */
package com.ibm.usmi.console.widgets.wizard;

import com.ibm.usmi.console.faces.model.IWizardPage;

import java.util.List;

public abstract class UsmcAbstractWizardStateMachine {

    /** The page name of the current step. */
    protected String m_currentStep = "";

    protected WizardStepsModel m_stepsModel = new WizardStepsModel();

    /** Puts the steps into m_stepsModel. */
    public abstract void reset();

    protected abstract boolean finish();

    /** Answers the user's yes to leaving the wizard. */
    protected abstract String yesAction();

    protected abstract void performPreProcessing(String stepName);

    protected abstract void performPostProcessing(String stepName);

    public abstract String getWizardTitle();

    /** Loads the steps again and goes to the first one. */
    public void resetWizard() {
        reset();
        List<IWizardPage> steps = m_stepsModel.getVisibleSteps();
        m_currentStep = "";
        if (!steps.isEmpty()) {
            enter(steps.get(0));
        }
    }

    public String getCurrentStep() {
        return m_currentStep;
    }

    public IWizardPage getCurrentPage() {
        return m_stepsModel.getStep(m_currentStep);
    }

    public List<IWizardPage> getSteps() {
        return m_stepsModel.getVisibleSteps();
    }

    public boolean isFirstStep() {
        return m_stepsModel.getStep(m_currentStep, -1) == null;
    }

    public boolean isLastStep() {
        return m_stepsModel.getStep(m_currentStep, 1) == null;
    }

    private void enter(IWizardPage page) {
        m_currentStep = page.getPageName();
        page.performPreProcessing();
        performPreProcessing(m_currentStep);
    }

    /** Leaves the current step if its page validates. */
    private boolean leave() {
        IWizardPage page = getCurrentPage();
        if (page == null) {
            return true;
        }
        if (!page.validate(true).isValid()) {
            return false;
        }
        page.performPostProcessing();
        performPostProcessing(m_currentStep);
        return true;
    }

    public String nextAction() {
        IWizardPage next = m_stepsModel.getStep(m_currentStep, 1);
        if (next != null && leave()) {
            enter(next);
        }
        return null;
    }

    public String backAction() {
        IWizardPage previous = m_stepsModel.getStep(m_currentStep, -1);
        if (previous != null) {
            enter(previous);
        }
        return null;
    }

    public String finishAction() {
        if (leave()) {
            finish();
        }
        return null;
    }

    /** The cancel button: the console asks "leave the wizard?", the stand-in takes it as yes. */
    public String cancelAction() {
        return yesAction();
    }
}

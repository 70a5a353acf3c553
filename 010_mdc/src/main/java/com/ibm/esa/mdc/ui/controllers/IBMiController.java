/*
 * Keeps the IBMiTarget entries read through TargetController from a fixed config path and hands
 * them to the shared IBMiCollector for testing, collection and MTMS updates. Each IBMiTarget is
 * linked to the HMC or FSM target that manages it in both directions: the target records its
 * manager, and the manager records the target as an association. The add, delete and edit hooks
 * keep those two-way links in step as targets change. New, edit and copy input comes from an
 * IBMiTargetDialog opened on the inherited parent.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.collector.IBMiCollector;
import com.ibm.esa.mdc.model.FSMTarget;
import com.ibm.esa.mdc.model.IBMiTarget;
import com.ibm.esa.mdc.model.MCTarget;
import com.ibm.esa.mdc.model.Target;
import com.ibm.esa.mdc.ui.panels.IBMiTargetDialog;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IBMiController extends TargetController<IBMiTarget> implements IConstants
{
  static final String COPYRIGHT = "Licensed Materials - Property of IBM, " + "5722-SSI, 5765-E73, 5639-N89 "
      + "(C) COPYRIGHT 2010, 2010.  All Rights Reserved. "
      + "US Government Users restricted Rights - Use, Duplication or Disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  static final String thisComponent = "IBMiController";
  static final String createNewSystemTitle = "ibmi.new.dialog.title";
  static final String editSystemTitle = "ibmi.edit.dialog.title";
  static final String copySystemTitle = "ibmi.copy.dialog.title";

  static final String hostsFile = "/opt/ibm/mdc/system/config/ibmi_hosts.cfg";

  private static IBMiController instance = null;

  private IBMiController()
  {
    // The config path is the only thing passed up; targetSystemsList and targetObjects used below
    // are fields of TargetController.
    super(hostsFile);
  }

  public static IBMiController getInstance()
  {
    if (instance == null)
    {
      instance = new IBMiController();
    }

    return instance;
  }

  @Override
  public List<String> getTargetSystems()
  {
    // Returns the inherited list itself, not a copy, so a caller that changes it changes this
    // controller's lines.
    return targetSystemsList;
  }

  @Override
  public String testCollectionUsingModelTarget(IBMiTarget ibMiTarget)
  {
    //If no target is given test all model targets, otherwise test only the given one.
    IBMiCollector collector = IBMiCollector.getInstance();

    // With null every model target is tested; otherwise a one-element list holds just the given
    // target.
    if (ibMiTarget == null)
    {
      collector.setTargetModelObjects(getModelTargets());
    }
    else
    {
      //use our target passed in.
      ArrayList<IBMiTarget> targets = new ArrayList<IBMiTarget>();
      targets.add(ibMiTarget);
      collector.setTargetModelObjects(targets);
    }

    collector.test();

    // Ignore test result.
    return null;
  }

  @Override
  protected void collectUsingModelTarget(Collection<IBMiTarget> targets, boolean ispsc)
  {
    // The project name is read at each collection, so a change in ContactController applies to the
    // next run.
    String projectName = ContactController.getInstance().getProjectName();

    IBMiCollector collector = IBMiCollector.getInstance();

    // The collector is a shared singleton, so targets, project name and the psc flag must all be
    // set before collect() reads them.
    collector.setTargetModelObjects(targets);
    collector.setProjectName(projectName);
    collector.setPsc(ispsc);

    collector.collect();
  }

  @Override
  public void updateMTMS(Collection<IBMiTarget> targets)
  {
    IBMiCollector ic = IBMiCollector.getInstance();

    // Origin is set to the IBMI device id before the targets are given and updateMTMS runs.
    ic.setOrigin(DeviceType.IBMI.getId());

    ic.setTargetModelObjects(targets);

    ic.updateMTMS();
  }

  @Override
  public IBMiTarget getNewSystemInputTarget()
  {
    // A null target opens the dialog empty; edit and copy pass the selected target to prefill it.
    IBMiTargetDialog newPanel = new IBMiTargetDialog(parent, ResourceManager.getString(createNewSystemTitle), null);
    return newPanel.getConfigTarget();
  }

  @Override
  public IBMiTarget getEditSystemInputTarget(IBMiTarget selectedConfigTarget)
  {
    IBMiTargetDialog newPanel = new IBMiTargetDialog(parent, ResourceManager.getString(editSystemTitle),
        selectedConfigTarget);
    return newPanel.getConfigTarget();
  }

  @Override
  public IBMiTarget getCopySystemInputTarget(IBMiTarget selectedConfigTarget)
  {
    IBMiTargetDialog newPanel = new IBMiTargetDialog(parent, ResourceManager.getString(copySystemTitle),
        selectedConfigTarget);
    return newPanel.getConfigTarget();
  }

  /**
   * Scans the raw config lines, not the parsed objects. A line counts only with exactly five
   * comma-separated fields whose fourth equals associatedType and fifth equals hostName,
   * case-sensitively and without trimming the fields; for example "...,...,...,hmc,hmc1" makes
   * isHmcManagingIbmi("hmc1") true.
   */
  private boolean isAssociatedSystemManagingIBMi(String hostName, String associatedType)
  {
    Iterator<String> it = targetSystemsList.listIterator();
    if (it != null)
    {
      while (it.hasNext())
      {
        String target = it.next().toString().trim();

        // Ignore empty lines and lines starting with '#'
        if (target.startsWith("#") || target.length() == 0) continue;

        String[] config = target.split(",");

        // return true if associated type is the same and this.host is managed
        // by the given host.
        if (config.length == 5 && associatedType.equals(config[3]) && hostName.equals(config[4]))
        {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isHmcManagingIbmi(String hmcHostName)
  {
    return isAssociatedSystemManagingIBMi(hmcHostName, "hmc");
  }

  public boolean isFsmManagingIbmi(String fsmHostName)
  {
    return isAssociatedSystemManagingIBMi(fsmHostName, "fsm");
  }

  @Override
  protected void processForTargetObjects(List<String> configLines)
  {
    //Size the map by the number of config lines.
    targetObjects = new HashMap<String, IBMiTarget>(configLines.size() + 10);

    IBMiTarget aTarget = null;
    // Managers are found by the managedBy name in the HMC and FSM controllers' model targets; if
    // none is found the link is skipped but the target is still stored.
    TargetController<MCTarget> hmcController = (TargetController<MCTarget>) ControllerFactory.getController(DeviceType.HMC);
    TargetController<FSMTarget> fsmController = (TargetController<FSMTarget>) ControllerFactory
        .getController(DeviceType.FSM);

    for (String aTargetSystem : configLines)
    {
      //Get IBMi target from IBMiTarget::getTarget() call.
      aTarget = IBMiTarget.getTarget(aTargetSystem);
      //If we have a target then process it.
      if (aTarget != null)
      {
        // A managed type other than "hmc" or "fsm" leaves the target without a manager link.
        String managedType = aTarget.getManagedType();

        //If managed by an hmc process it.
        if (managedType.equals("hmc"))
        {
          MCTarget modelTarget = hmcController.getModelTarget(aTarget.getManagedBy());
          if (modelTarget != null)
          {
            //Add the model target to the IBMi target. 
            aTarget.setManagedByTarget(modelTarget);

            //Add the IBMi to the list of IBMi associated to the MCTarget (hmcController).
            modelTarget.addAssociation(aTarget);
          }
        }
        else if (managedType.equals("fsm"))
        {
          FSMTarget modelTarget = fsmController.getModelTarget(aTarget.getManagedBy());
          if (modelTarget != null)
          {
            //Add the model target to the IBMi target. 
            aTarget.setManagedByTarget(modelTarget);
            //Add the IBMi to the list of IBMi associated to the FSMTarget (fsmController).
            modelTarget.addAssociation(aTarget);
          }
        }

        // Keys are host names, so a later line with the same host replaces the earlier target in
        // the map.
        targetObjects.put(aTarget.getHost(), aTarget);
      }
    }
  }

  @Override
  protected void processAssociationForAdd(IBMiTarget aTarget)
  {
    Target managedByTarget = aTarget.getManagedByTarget();
    if (managedByTarget != null)
    {
      // Any manager that is not an MCTarget is cast to FSMTarget, so only these two manager kinds
      // are expected here.
      if (managedByTarget instanceof MCTarget)
      {
        ((MCTarget) managedByTarget).addAssociation(aTarget);
      }
      else
      {
        ((FSMTarget) managedByTarget).addAssociation(aTarget);
      }
    }
  }

  @Override
  protected void processAssociationForDelete(IBMiTarget aTarget)
  {
    Target managedByTarget = aTarget.getManagedByTarget();
    if (managedByTarget != null)
    {
      if (managedByTarget instanceof MCTarget)
      {
        ((MCTarget) managedByTarget).removeAssociation(aTarget);
      }
      else
      {
        ((FSMTarget) managedByTarget).removeAssociation(aTarget);
      }
    }
  }

  @Override
  protected void processAssociationForEdit(IBMiTarget oldTarget, IBMiTarget newTarget)
  {
    // The old target is unlinked before the new one is linked, so a manager that stays the same
    // ends up holding the new object in place of the old one.
    Target managedByTarget = oldTarget.getManagedByTarget();
    if (managedByTarget != null)
    {
      if (managedByTarget instanceof MCTarget)
      {
        ((MCTarget) managedByTarget).removeAssociation(oldTarget);
      }
      else
      {
        ((FSMTarget) managedByTarget).removeAssociation(oldTarget);
      }
    }

    managedByTarget = newTarget.getManagedByTarget();
    if (managedByTarget != null)
    {
      if (managedByTarget instanceof MCTarget)
      {
        ((MCTarget) managedByTarget).addAssociation(newTarget);
      }
      else
      {
        ((FSMTarget) managedByTarget).addAssociation(newTarget);
      }
    }
  }
}

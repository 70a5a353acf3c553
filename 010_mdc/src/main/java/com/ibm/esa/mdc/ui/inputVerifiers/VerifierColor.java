/*
 * Holds the field colors that the verifiers here apply: a pass sets the normal scheme for the
 * contrast mode, a fail sets black text on pink.
 */
package com.ibm.esa.mdc.ui.inputVerifiers;

import com.ibm.esa.mdc.ui.MDC;
import com.ibm.esa.mdc.ui.wizard.InstallationWizard;

import java.awt.Color;

import javax.swing.JComponent;

public class VerifierColor
{
   /**
    * Read once when the class loads, from the installation wizard during an install and from the
    * main application otherwise; a later change of mode is not picked up.
    */
   static boolean isHighContrast = InstallationWizard.isInstall() ? InstallationWizard.isHighContrast() : MDC.isHighContrast();
   
   public static void colorVerifyOK( JComponent input )
   {
      if (isHighContrast) {
         input.setForeground(Color.WHITE);
         input.setBackground(Color.BLACK);
      }
      else {
         input.setForeground(Color.BLACK);
         input.setBackground(Color.WHITE);
      }
   }
   public static void colorVerifyFailed( JComponent input )
   {
      if (isHighContrast) {
         input.setForeground(Color.BLACK);
         input.setBackground(Color.PINK);
      }
      else {
         input.setForeground(Color.BLACK);
         input.setBackground(Color.PINK);
      }

   }
}

/*
 * Builds daughter-card records for blade assemblies from the BladeSummary that the factory returns
 * for each assembly's present slot, and attaches them as children of the assembly's first, second
 * or third card. The Collection overload walks the assemblies and hands each one to the
 * single-assembly overload. The single-assembly overload reads up to three cards and turns each
 * summary type byte into a DaughterCardInformation through the two static mapping methods. It then
 * picks one of two attachment layouts from the machine type or the card shape. Relative indexes
 * restart at zero on each card that receives children.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.AbstractCardInformation;
import com.ibm.sysmgt.lib.bladecenter.BladeAssembly;
import com.ibm.sysmgt.lib.bladecenter.DaughterCardInformation;
import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.Collection;
import java.util.Iterator;

class HackDaughterCardInfoProvider
	implements DaughterCardInfoProviderInterface
{
	/**
	 * Source of the per-slot BladeSummary whose type bytes decide every card created here.
	 */
	protected final DCBladeCenterFactory factory;
	HackDaughterCardInfoProvider(DCBladeCenterFactory _factory)
	{
		factory = _factory;
	}

	/**
	 * Elements must be BladeAssembly, because each one is cast. An SPException from one assembly
	 * is logged as a warning with its slot, plus a dump of the assembly when verbose logging is
	 * on, and the loop goes on. One bad assembly therefore does not stop the rest, and such
	 * failures never leave this method.
	 */
	public void addDaughterCards(Collection c)
		throws SPException
	{
		if (ASMLog.getVerboseEnabled())
		{
			final StringBuffer sb = new StringBuffer(
				"LIB - DC.BC -- HackDaughterCardInfoProvider.addDaughterCards()");
			sb.append("entered for ");
			sb.append(c.size());
			sb.append(" assemblies.");
			ASMLog.verbose.println(sb);
		}
		Iterator i = c.iterator();
		BladeAssembly assembly = null;
		while (i.hasNext())
		{
			assembly = (BladeAssembly)i.next();
			try
			{
				addDaughterCards(assembly);
			}
			catch (SPException spe)
			{
				if (ASMLog.getWarningEnabled())
				{
					final StringBuffer sb = new StringBuffer(
						"LIB - DC.BC -- HackDaughterCardInfoProvider.addDaught"
						+ "erCards() failed for assembly ");
					sb.append(assembly.getPresentSlot());
					ASMLog.warning.println(sb);
				}
				if (ASMLog.getVerboseEnabled())
					AbstractCardInformation.printOn(assembly, ASMLog.verbose);
			}
		}
	}

	/**
	 * Attaches dc1 to dc5, the cKVM card and the high-speed card to this assembly's cards.
	 * Failures from the summary lookup or from reading the first card propagate to the caller.
	 */
	public void addDaughterCards(BladeAssembly assembly)
		throws SPException
	{
		final String logPrefix =
			"LIB - DC.BC -- HackDaughterCardInfoProvider.addDaughterCards()";
		if (ASMLog.getVerboseEnabled())
		{
			final StringBuffer sb = new StringBuffer(logPrefix);
			sb.append(" entered for assembly in present slot ");
			sb.append(assembly.getPresentSlot());
			ASMLog.verbose.println(sb);
		}
		final BladeSummary summary =
			factory.getBladeSummary(assembly.getPresentSlot());
		final MachineTypeModel mtm = assembly.getMachineTypeModel();
		// The first card is read outside the try, so a DestinationInvalidException for relative
		// index 0 is not swallowed here.
		AbstractCardInformation card = assembly.getInfoRelative((byte)0x00);
		AbstractCardInformation secondCard = null;
		AbstractCardInformation thirdCard = null;
		AbstractCardInformation fourthCard = null;
		AbstractCardInformation hsCard = null;
		try
		{
			// If reading the second card throws, the third is never read, so both stay null.
			secondCard = assembly.getInfoRelative((byte)0x01);
			thirdCard = assembly.getInfoRelative((byte)0x02);
		}
		catch (DestinationInvalidException dix)
		{
			/*Cards that could not be read stay null.*/
		}
		// The high-speed card goes on the last card present among the first three. For example,
		// with a second card and no third, hsCard is the second card.
		if (secondCard == null)
			hsCard = card;
		else if (thirdCard == null)
			hsCard = secondCard;
		else
			hsCard = thirdCard;
		// Slots 0 to 4 hold dc1 to dc5. A slot is null when the summary reports type 0x00 for that
		// card.
		final DaughterCardInformation[] daughters =
		{
			getComponentFunctionForSummaryDCType(summary.daughterCard1Type,
				(byte)0x01),
			getComponentFunctionForSummaryDCType(summary.daughterCard2Type,
				(byte)0x02),
			getComponentFunctionForSummaryDCType(summary.daughterCard3Type,
				(byte)0x03),
			getComponentFunctionForSummaryDCType(summary.daughterCard4Type,
				(byte)0x04),
			getComponentFunctionForSummaryDCType(summary.daughterCard5Type,
				(byte)0x05)
		};
		DaughterCardInformation hsDaughter =
			getComponentFunctionForSummaryHSDCType(summary.hsdc1Type,
				(byte)0x06);
		DaughterCardInformation kvmDaughter = null;
		// The cKVM entry exists only when the summary flag is set. It always gets index 7 and
		// fixed function and subfunction bytes.
		if (summary.bCKVM)
		{
			kvmDaughter = new DaughterCardInformation((byte)0x07);
			if (kvmDaughter != null)
			{
				kvmDaughter.setComponentFunction((byte)0x38);
				kvmDaughter.setComponentSubfunction((byte)0x01);
			}
		}
		// The McCarran layout applies when the machine type is "8839". Without a machine type, it
		// applies when a second card exists and the first card's component function is 0x04.
		boolean isMcCarran = false;
		if (mtm == null)
		{
			final byte compFunc = card.getComponentFunction();
			if (secondCard != null && compFunc == (byte)0x04)
				isMcCarran = true;
		}
		else if (mtm.getType().equals("8839"))
			isMcCarran = true;
		// Falls back to the standard layout when there is no second card, or when there is no
		// third card but dc3 or dc4 is present. Example: type 8839 with a second card, no third
		// card and a nonzero dc3 type takes the standard path.
		if (isMcCarran && (secondCard == null || (thirdCard == null && (
			daughters[2] != null || daughters[3] != null))))
		{/*Topology doesn't fit this layout; fall back to the standard one.*/
			ASMLog.warning.println(logPrefix + " warning... unexpected scenario");
			isMcCarran = false;
		}
		byte relativeIndex = (byte)0x00;
		// In this layout dc1 and dc2 go on the second card, and dc3 and dc4 go on the third card.
		// dc5, the cKVM entry and the high-speed entry are not attached.
		if (isMcCarran)
		{
			ASMLog.verbose.println(
				logPrefix + " will add dc1-2 (if present) to assembly's 2nd card");
			ASMLog.verbose.println(
				logPrefix + " will add dc3-4 (if present) to assembly's 3rd card");
			card = secondCard;
			if (daughters[0] != null)
			{
				daughters[0].setRelativeIndex(relativeIndex);
				card.addChild(daughters[0]);
				ASMLog.verbose.println(logPrefix + " added dc1");
			}
			// The index advances even when a slot is empty, so dc2 always sits at relative index 1
			// on its card.
			relativeIndex++;
			if (daughters[1] != null)
			{
				daughters[1].setRelativeIndex(relativeIndex);
				card.addChild(daughters[1]);
				ASMLog.verbose.println(logPrefix + " added dc2");
			}
			relativeIndex++;
			if (thirdCard != null)
			{
				card = thirdCard;
				relativeIndex = (byte)0x00;
				if (daughters[2] != null)
				{
					daughters[2].setRelativeIndex(relativeIndex);
					card.addChild(daughters[2]);
					ASMLog.verbose.println(logPrefix + " added dc3");
				}
				relativeIndex++;
				if (daughters[3] != null)
				{
					daughters[3].setRelativeIndex(relativeIndex);
					card.addChild(daughters[3]);
					ASMLog.verbose.println(logPrefix + " added dc4");
				}
				relativeIndex++;
			}
		}
		else
		{
			ASMLog.verbose.println(logPrefix + " will add dc1 and cKVM (if present) to assembly's"
				+ " 1st card");
			ASMLog.verbose.println(logPrefix + " will add dc2-3 (if present) to assembly's 2nd card");
			ASMLog.verbose.println(logPrefix + " will add dc4-5 (if present) to assembly's 3rd card");
			// Standard layout: dc1 and cKVM on the first card, dc2 and dc3 on the second, dc4 and
			// dc5 on the third.
			if (daughters[0] != null)
			{
				daughters[0].setRelativeIndex(relativeIndex);
				card.addChild(daughters[0]);
				ASMLog.verbose.println(logPrefix + " added dc1");
			}
			relativeIndex++;
			if (kvmDaughter != null)
			{
				kvmDaughter.setRelativeIndex(relativeIndex);
				card.addChild(kvmDaughter);
				ASMLog.verbose.println(logPrefix + " added cKVM dc");
			}
			relativeIndex++;
			// Without a second card, dc2 to dc5 cannot be placed. They are dropped, and only a
			// warning records it.
			if (secondCard == null)
			{
				if (daughters[1] != null || daughters[2] != null ||
					daughters[3] != null || daughters[4] != null)
				{
					ASMLog.warning.println(logPrefix + " doesn't obey dc topology rules..."
						+ " some dc info will be ignored");
				}
			}
			else
			{
				card = secondCard;
				relativeIndex = (byte)0x00;
				if (daughters[1] != null)
				{
					daughters[1].setRelativeIndex(relativeIndex);
					card.addChild(daughters[1]);
					ASMLog.verbose.println(logPrefix + " added dc2");
				}
				relativeIndex++;
				if (daughters[2] != null)
				{
					daughters[2].setRelativeIndex(relativeIndex);
					card.addChild(daughters[2]);
					ASMLog.verbose.println(logPrefix + " added dc3");
				}
				relativeIndex++;
				// Without a third card, dc4 and dc5 are dropped with a warning.
				if (thirdCard == null)
				{
					if (daughters[3] != null || daughters[4] != null)
					{
						ASMLog.warning.println(logPrefix + " doesn't obey dc topology rules..."
							+ " some dc info will be ignored");
					}
				}
				else
				{
					card = thirdCard;
					relativeIndex = (byte)0x00;
					if (daughters[3] != null)
					{
						daughters[3].setRelativeIndex(relativeIndex);
						card.addChild(daughters[3]);
						ASMLog.verbose.println(logPrefix + " added dc4");
					}
					relativeIndex++;
					if (daughters[4] != null)
					{
						daughters[4].setRelativeIndex(relativeIndex);
						card.addChild(daughters[4]);
						ASMLog.verbose.println(logPrefix + " added dc5");
					}
					relativeIndex++;
				}
			}
			// hsCard is always the card whose index counter ran last, and that counter is 2 in
			// every branch. With three cards, dc4 is at 0, dc5 at 1 and the high-speed card at 2
			// on the third card. With only the first card, dc1 is at 0, cKVM at 1 and the
			// high-speed card at 2.
			if (hsDaughter != null)
			{
				hsDaughter.setRelativeIndex(relativeIndex);
				hsCard.addChild(hsDaughter);
				ASMLog.verbose.println(logPrefix + " added high-speed dc");
			}
		}
	}

	/**
	 * Maps a summary daughter-card type byte to a new card at the given index. Type 0x00 returns
	 * null, meaning not installed. Listed types set a component function with subfunction 0x20,
	 * except type 0x09, whose subfunction is 0x00. Unrecognized types are logged as warnings but
	 * still return a card with function 0xff and subfunction 0x20.
	 */
	public static DaughterCardInformation getComponentFunctionForSummaryDCType(
		byte dcType, byte index)
	{
		byte compFunc = (byte)0xff;
		byte compSubfunc = 0x20;
		switch (dcType)
		{
			case (byte)0x00:
				if (ASMLog.getVerboseEnabled()) {
					final StringBuffer sb = new StringBuffer(
						"LIB - DC.BC -- HackDaughterCardInfoProvider.getC" +
						"omponentFunctionForSummaryDCType() card index ");
					sb.append(index);
					sb.append(" is not installed.");
					ASMLog.verbose.println(sb);
				}
				return null;
			case (byte)0x01:
				compFunc = (byte)0x21;
				break;
			case (byte)0x02:
				compFunc = (byte)0x22;
				break;
			case (byte)0x03:
				compFunc = (byte)0x2f;
				break;
			case (byte)0x04:
				compFunc = (byte)0x2e;
				break;
			case (byte)0x05:
				compFunc = (byte)0x24;
				break;
			case (byte)0x06:
				compFunc = (byte)0x30;
				break;
			case (byte)0x09:
				compFunc = (byte)0x3b;
				compSubfunc = 0x00;
				break;
			default:
				if (ASMLog.getWarningEnabled()) {
					final StringBuffer sb = new StringBuffer(
						"LIB - DC.BC -- HackDaughterCardInfoProvider.getC" +
						"omponentFunctionForSummaryDCType() card index ");
					sb.append(index);
					sb.append(" unrecognized dcType = ");
					sb.append(dcType);
					ASMLog.warning.println(sb);
				}
				break;
		}
		if (ASMLog.getInfoEnabled())
		{
			final StringBuffer sb = new StringBuffer(
				"LIB - DC.BC -- HackDaughterCardInfoProvider.getComponent" +
				"FunctionForSummaryDCType() index ");
			sb.append(index);
			sb.append(", component function = ");
			sb.append(compFunc);
			sb.append(", component subfunction = ");
			sb.append(compSubfunc);
			ASMLog.info.println(sb);
		}
		final DaughterCardInformation info = new DaughterCardInformation(index);
		if (info != null)
		{
			info.setComponentFunction(compFunc);
			info.setComponentSubfunction(compSubfunc);
		}
		return info;
	}

	/**
	 * Same scheme for the high-speed card, but every listed type shares function 0x2b and differs
	 * only in subfunction. Type 0x00 returns null, and unknown types yield function 0xff with
	 * subfunction 0x20.
	 */
	public static DaughterCardInformation getComponentFunctionForSummaryHSDCType(
		byte dcType, byte index)
	{
		byte compFunc = (byte)0xff;
		byte compSubFunc = 0x20;
		switch (dcType)
		{
			case (byte)0x00:
				if (ASMLog.getVerboseEnabled())
				{
					final StringBuffer sb = new StringBuffer(
						"LIB - DC.BC -- HackDaughterCardInfoProvider." +
						"getComponentFunctionForSummaryHSDCType() card inde" +
						"x ");
					sb.append(index);
					sb.append(" is not installed.");
					ASMLog.verbose.println(sb);
				}
				return null;
			case (byte)0x01:
				compFunc = (byte)0x2b;
				compSubFunc = (byte)0x40;
				break;
			case (byte)0x02:
				compFunc = (byte)0x2b;
				compSubFunc = (byte)0x50;
				break;
			case (byte)0x05:
				compFunc = (byte)0x2b;
				compSubFunc = (byte)0x10;
				break;
			case (byte)0x06:
				compFunc = (byte)0x2b;
				compSubFunc = (byte)0x60;
				break;
			case (byte)0x08:
				compFunc = (byte)0x2b;
				compSubFunc = (byte)0x30;
				break;
			default:
				if (ASMLog.getWarningEnabled())
				{
					final StringBuffer sb = new StringBuffer(
						"LIB - DC.BC -- HackDaughterCardInfoProvider." +
						"getComponentFunctionForSummaryHSDCType() card inde" +
						"x ");
					sb.append(index);
					sb.append(" unrecognized dcType = ");
					sb.append(dcType);
					ASMLog.warning.println(sb);
				}
				break;
		}
		if (ASMLog.getInfoEnabled())
		{
			final StringBuffer sb = new StringBuffer(
				"LIB - DC.BC -- HackDaughterCardInfoProvider." +
				"getComponentFunctionForSummaryHSDCType() index ");
			sb.append(index);
			sb.append(", component function = ");
			sb.append(compFunc);
			ASMLog.info.println(sb);
		}
		final DaughterCardInformation info = new DaughterCardInformation(index);
		if (info != null)
		{
			info.setComponentFunction(compFunc);
			info.setComponentSubfunction(compSubFunc);
		}
		return info;
	}
}

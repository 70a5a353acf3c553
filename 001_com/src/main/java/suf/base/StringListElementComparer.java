/*
 * Compares two strings with a collator for the default locale, so the order follows that locale's
 * rules rather than char codes. Anything that is not a String raises a SUFException.
 */
package suf.base;

import java.text.Collator;
import java.util.Locale;

import suf.messages.Message;

public class StringListElementComparer implements ListElementComparer
	{
		Collator coll = null;
		
		public StringListElementComparer()
		{
			coll = Collator.getInstance(Locale.getDefault());
			
		}
		
		public int compare(Object o1, Object o2) throws SUFException
		{
			if (!(o1 instanceof String)
				|| (!(o2 instanceof String)))
			
				throw new SUFException(
					new Message(36, "slist 216"));
			
			return coll.compare(((String) o1), ((String) o2));
		}
	}

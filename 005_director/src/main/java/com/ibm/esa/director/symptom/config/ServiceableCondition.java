/*
 * Decides whether a Symptom matches a configured rule and holds that rule's threshold and ordering
 * data. Each setter compiles its regex text into a Pattern, and each getter gives back the source
 * text or null. matches(Symptom) reads values from the symptom's property dictionary and checks
 * them in a fixed order, stopping at the first failure. A null pattern accepts any value.
 * checkValidity enforces the rules a loaded condition must meet, and compareTo orders conditions
 * by sortRank.
 */
package com.ibm.esa.director.symptom.config;

import com.ibm.esa.symptom.Symptom;
import com.ibm.usmi.services.events.IEventDetail;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Encapsulates symptom matching information.
 */
public class ServiceableCondition implements Comparable<ServiceableCondition>
{
    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +
            "All Rights Reserved. US Government Users restricted Rights - Use, Duplication " +
            "or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     *  String containing a delimiter for component category elements.
     */
	private static final String COMP_CAT_DELIMITER = ".";

    /**
     * Serviceable condition ID.
     */
    protected String id;

	/**
	 * Serviceable condition description.
	 */
	protected String description;

    /**
     * Symptom severity, in string representation.
     */
    protected Pattern severity;

    /**
     * Symptom type.
     */
    protected Pattern eventType;

    /**
     * Symptom component category.
     */
	protected Pattern componentCategory;

    /**
     * Symptom component type.
     */
    protected Pattern componentType;

    /**
     * Symptom component instance.
     */
    protected Pattern componentInstance;

    /**
     * Symptom condition value.
     */
    protected Pattern conditionValue;

    /**
     * Symptom condition type.
     */
    protected Pattern conditionType;

    /**
     * Symptom repeat count.
     */
    protected Pattern repeatCount;

    /**
     * Map of event detail patterns.
     */
    protected Map<String,Pattern> eventDetails;

    /**
     * Maximum number of times serviceable condition occurs in a time period.
     */
    protected int frequency;

    /**
     * Maximum time interval, in milliseconds, between occurrences of the serviceable condition.
     */
    protected long interval;

    /**
     * Sort order rank.
     */
    protected int sortRank;

    /**
     * Constructor.
     */
    public ServiceableCondition(String id)
    {
		// Defaults: sortRank is Integer.MAX_VALUE, so a condition without an explicit rank sorts
		// after every ranked one, and it passes the sortRank >= 1 check. With frequency 1 and
		// interval 0, hasThreshold returns false until a positive interval is set.
		this.id = id;
		sortRank = Integer.MAX_VALUE;
        frequency = 1;
        interval = 0;
    }

    /**
     * Checks the validity of the serviceable condition.
     * @throws IllegalArgumentException
     */
    public void checkValidity() throws IllegalArgumentException
    {
        if (id == null)
        {
            throw new IllegalArgumentException("ID is null");
        }

        // repeatCount is not in this list, so a condition that sets only a repeat count pattern
        // still fails here. An eventDetails map that exists but is empty counts as unset.
        if (// Symptom matchers
                severity == null
                && eventType == null
                && componentCategory == null
                && componentType == null
                && componentInstance == null
                && conditionValue == null
                && conditionType == null
                && (eventDetails == null || eventDetails.isEmpty()))
        {
        	throw new IllegalArgumentException("At least one of severity,eventType,componentCategory,componentType,componentInstance,conditionValue, conditionType or Event Detail must be set");
        }

        // Rejects zero and negative ranks. The Integer.MAX_VALUE default from the constructor
        // passes.
        if (sortRank < 1)
        {
            throw new IllegalArgumentException("Invalid SortRank");
        }
        // Allowed range is 1 to 100. SymptomOccurranceInfo.MAX_SYMPTOMS is also 100, and that
        // class drops its oldest dates beyond that many, so a larger frequency could never be
        // reached there.
        if (frequency < 1 || frequency > 100)
        {
            throw new IllegalArgumentException("Invalid frequency");
        }
        // An interval of 0 is allowed. SymptomOccurranceInfo.isThresholdExceeded treats 0 as no
        // time limit, while hasThreshold here returns false for it.
        if (interval < 0)
        {
            throw new IllegalArgumentException("Invalid interval");
        }
    }

    /**
     * Orders ascending by sortRank: for example, rank 2 gives -1 against rank 5. Explicit
     * comparisons are used instead of subtraction, so extreme values cannot overflow. For
     * instance, MAX_VALUE minus a negative rank would wrap if the ranks were subtracted.
     */
    public int compareTo(ServiceableCondition sc)
    {
        int anotherRank = sc.getSortRank();
        if (sortRank == anotherRank)
        {
            return 0;
        }

        if (sortRank > anotherRank)
        {
            return 1;
        }

        return -1;
    }

    public String toString()
    {
        StringBuffer sb;
        sb = new StringBuffer();

        sb.append(" [");
        sb.append("ID=");
        sb.append(id);
        sb.append(",Description=");
        sb.append(description);
        sb.append(",Severity=");
        // Appending a Pattern prints its regex source through Pattern.toString, and an unset
        // pattern prints as "null".
        sb.append(severity);
        sb.append(",EventType=");
        sb.append(eventType);
        sb.append(",ComponentCategory=");
        sb.append(componentCategory);
        sb.append(",ComponentType=");
        sb.append(componentType);
        sb.append(",ComponentInstance=");
        sb.append(componentInstance);
        sb.append(",ConditionValue=");
        sb.append(conditionValue);
        sb.append(",ConditionType=");
        sb.append(conditionType);
        sb.append(",RepeatCount=");
        sb.append(repeatCount);
        sb.append(",frequency=");
        sb.append(frequency);
        sb.append(",interval=");
        // Unlike the other fields, interval is passed through
        // ConfigDataParser.interpretTimeInterval rather than appended as raw milliseconds.
        sb.append(ConfigDataParser.interpretTimeInterval(interval));
        sb.append(",EventDetails=");
        sb.append(eventDetails);
        sb.append(" ]");


        return sb.toString();

    }

    public String getComponentCategory()
    {
        // Getters return the original regex text, so a get followed by a set recompiles the same
        // expression.
        return componentCategory != null ? componentCategory.pattern() : null;
    }

    public void setComponentCategory(String regexPattern) throws PatternSyntaxException
    {
		// If the text is not a valid regex, Pattern.compile throws before the assignment, so the
		// previous pattern stays in place. Null clears the field, which makes this criterion match
		// anything.
		this.componentCategory = regexPattern != null ? Pattern.compile(regexPattern) : null;
	}

    public String getComponentInstance()
    {
        return componentInstance!= null ? componentInstance.pattern() : null;
       }

    public void setComponentInstance(String regexPattern) throws PatternSyntaxException
    {
        this.componentInstance = compileRegexPattern(regexPattern);
	}

    public String getComponentType()
    {
        return componentType != null ? componentType.pattern() : null;
    }

    public void setComponentType(String regexPattern)  throws PatternSyntaxException
    {
        this.componentType = compileRegexPattern(regexPattern);
    }

    public String getConditionType()
    {
        return conditionType != null ? conditionType.pattern() : null;
    }

    public void setConditionType(String regexPattern)  throws PatternSyntaxException
    {
        this.conditionType = compileRegexPattern(regexPattern);
	}

	public String getConditionValue()
	{
        return conditionValue != null ? conditionValue.pattern() : null;
    }

    public void setConditionValue(String regexPattern)  throws PatternSyntaxException
    {
        this.conditionValue = compileRegexPattern(regexPattern);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEventType()
	{
		return eventType != null ? eventType.pattern() : null;
	}

    public void setEventType(String regexPattern)  throws PatternSyntaxException
    {
        this.eventType = compileRegexPattern(regexPattern);
	}

	public int getFrequency()
	{
		return frequency;
	}

	public void setFrequency(int frequency)
	{
		this.frequency = frequency;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public long getInterval()
	{
		return interval;
	}

	public void setInterval(long interval)
	{
		this.interval = interval;
	}

    public String getSeverity()
	{
		return severity != null ? severity.pattern() : null;
	}

    public void setSeverity(String regexPattern)  throws PatternSyntaxException
    {
        this.severity = compileRegexPattern(regexPattern);
	}

    public void setRepeatCount(String regexPattern)  throws PatternSyntaxException
    {
        this.repeatCount = compileRegexPattern(regexPattern);
	}

    public String getRepeatCount()
    {
        return repeatCount != null ? repeatCount.pattern() : null;
    }

    /**
     * Clears the existing entries first and then adds each new one, so null or an empty map
     * removes every detail pattern. If a later entry throws, the entries added before it stay in
     * the map.
     */
    public void setEventDetails(Map<String,String> details)  throws PatternSyntaxException
    {
        if (eventDetails == null)
        {
            eventDetails = new HashMap<String,Pattern>();
        }
        else
        {
            // The existing map is cleared in place rather than replaced with a new one.
            eventDetails.clear();
        }

        if (details == null)
        {
            return;
        }

        Iterator<Map.Entry<String,String>> iterator = details.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String,String> entry = iterator.next();
            String id = entry.getKey();
            String regexPattern = entry.getValue();

            // Goes through addEventDetail, so a blank ID or a null regex aborts with
            // IllegalArgumentException.
            addEventDetail(id, regexPattern);
        }
    }

    public void addEventDetail(String id, String regexPattern)  throws PatternSyntaxException
    {
        // An ID made only of spaces is rejected, but a valid ID is stored untrimmed, exactly as
        // given.
        if (id == null || id.trim().length() == 0)
        {
            throw new IllegalArgumentException("Event Detail ID is null or empty");
        }

        if (regexPattern == null)
        {
            throw new IllegalArgumentException("Event Detail regex is null");
        }

        Pattern pattern = compileRegexPattern(regexPattern);
        if (eventDetails == null)
        {
            eventDetails = new HashMap<String,Pattern>();
        }
        // A second pattern for the same key replaces the first. Keys are case-sensitive here, but
        // matchEventDetail compares IDs ignoring case, so "Code" and "code" become two entries
        // that both test the same symptom details.
        eventDetails.put(id, pattern);
    }

    /**
     * Lookup is exact-case on the stored key. A missing key, or an empty map, returns null.
     */
    public String getEventDetail(String id)
    {
        if (id == null || id.trim().length() == 0)
        {
            throw new IllegalArgumentException("Event Detail ID is null or empty");
        }

        String regexPattern = null;
        if (eventDetails != null)
        {
            Pattern eventDetailPattern = eventDetails.get(id);
            regexPattern = (eventDetailPattern != null ? eventDetailPattern.pattern() : null);
        }

        return regexPattern;
    }

    /**
     * Builds a new map of regex source strings on each call, so changing the returned map does not
     * affect this condition. It returns an empty map, never null.
     */
    public Map<String,String> getEventDetails()
    {
        Map<String,String> details = new HashMap<String,String>();
        if (eventDetails != null)
        {
            Iterator<Map.Entry<String,Pattern>> iterator = eventDetails.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<String,Pattern> entry = iterator.next();
                String id = entry.getKey();
                details.put(id, entry.getValue().pattern());
            }
        }

        return details;
    }

    /**
     * Null stays null, and in matches(String, Pattern) a null pattern means "accept any value".
     */
    private Pattern compileRegexPattern(String regexPattern)
    {
        return regexPattern != null ? Pattern.compile(regexPattern) : null;
    }

    public int getSortRank()
	{
		return sortRank;
	}

	public void setSortRank(int sortRank)
	{
		this.sortRank = sortRank;
	}

	/**
	 * True only when interval is at least 1 ms and frequency is at least 1. With the constructor
	 * defaults (interval 0) this is false.
	 */
	public boolean hasThreshold()
	{
		return interval >= 1 && frequency >= 1;
	}

	@SuppressWarnings("deprecation")
	public boolean matches(Symptom symptom)
    {
        // The Dictionary is raw, so every property read below is cast to the type the code expects
        // for that key. A value of another type would raise ClassCastException.
        Dictionary properties = symptom.getProperties();

        // Match severity.
        String symptomSeverity = (String)properties.get("SEVERITY");
        boolean severityMatch = matches(symptomSeverity, severity);
        if (!severityMatch)
        {
            return false;
        }

        // Match symptom type: the event's type, or the symptom type of a symptom made from no host
        // event (a service processor's CIM alert).
        String symptomEventType = properties.get("EVENT_TYPE") != null ? (String)properties.get("EVENT_TYPE") : symptom.getSymptomType();
        boolean typeMatch = matches(symptomEventType, eventType);
        if (!typeMatch)
        {
            return false;
        }

        // An unchecked cast of the raw property. A missing list fails the match only when detail
        // patterns are configured.
        List<IEventDetail> details
            = (List<IEventDetail>)properties.get("EVENT_DETAILS");
        boolean eventDetailsMatch = matchEventDetails(details);
        if (!eventDetailsMatch)
        {
            return false;
        }

        // Match component category.
        String symptomComponentCategory
            = parseComponentCategory(properties.get("COMPONENT_CATEGORY"));
        // A String[] category is joined with "." (for example {"System","Processor"} becomes
        // "System.Processor"), so componentCategory must be written against that dotted path. Any
        // other value type yields null, which fails a non-null pattern.
        boolean compCatMatch = matches(symptomComponentCategory
                                       , componentCategory);
        if (!compCatMatch)
        {
            return false;
        }

        // Match component type.
        String symptomComponentType = (String)properties.get("COMPONENT_TYPE");
        boolean compTypeMatch = matches(symptomComponentType, componentType);
        if (!compTypeMatch)
        {
            return false;
        }

        String symptomComponentInstance = (String)properties.get("COMPONENT_INSTANCE");
        boolean componentInstMatch = matches(symptomComponentInstance, componentInstance);
        if (!componentInstMatch)
        {
            return false;
        }

        String symptomConditionType
            = (String)properties.get("CONDITION_TYPE");
        boolean conditionTypeMatch = matches(symptomConditionType
                                             , conditionType);
        if (!conditionTypeMatch)
        {
            return false;
        }

        String symptomConditionValue
            = (String)properties.get("CONDITION_VALUE");
        boolean conditionValueMatch = matches(symptomConditionValue
                                              , conditionValue);
        if (!conditionValueMatch)
        {
            return false;
        }

        Integer symptomRepeatCount = (Integer)properties.get("REPEAT_COUNT");
        // The Integer repeat count is matched as its decimal text: for example, 3 becomes "3", and
        // a pattern such as "[2-9]" would accept it. A missing count fails only a non-null
        // repeatCount pattern.
        return matches(symptomRepeatCount != null ? String.valueOf(symptomRepeatCount.intValue()) : null, repeatCount);
    }

    private String parseComponentCategory(Object cat)
    {
        if ((cat != null) && (cat instanceof String[]))
        {
            String[] categories = (String[])cat;
            StringBuffer compCat = new StringBuffer();
            for (int i = 0; i < categories.length; i++)
            {
                if (i == 0)
                {
                    compCat.append(categories[0]);
                }
                else
                {
                    compCat.append(COMP_CAT_DELIMITER + categories[i]);
                }
            }
            return compCat.toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * Shared by all single-value checks. The three outcomes are: no pattern means true, a pattern
     * with no value means false, and otherwise the result is a full match.
     */
    private boolean matches(String inputString, Pattern regexPattern)
	{
        // A null pattern matches everything.
		if (regexPattern == null)
		{
			return true;
		}

        // A non-null pattern does not match a null input string.
		if (inputString == null)
		{
			return false;
		}

        // Attempt a match.
		Matcher matcher = regexPattern.matcher(inputString);
		// Matcher.matches requires the whole input to match, not a substring. For example, "CRIT"
		// does not match "CRITICAL", but "CRIT.*" does.
		return matcher.matches();
	}

    /**
     * Every configured detail pattern must be satisfied, and each can be satisfied by any one of
     * the symptom's details. A symptom with no details fails as soon as at least one pattern is
     * configured.
     */
    private boolean matchEventDetails(List<IEventDetail> symptomDetails)
    {
        if (eventDetails == null || eventDetails.isEmpty())
        {
            return true;    // auto-match if no event detail patterns
        }
        if (symptomDetails == null || symptomDetails.isEmpty())
        {
            return false;   // auto-mismatch if no symptom event details
        }

		Iterator<Map.Entry<String,Pattern>> iterator = eventDetails.entrySet().iterator();
		while (iterator.hasNext())
		{
            Map.Entry<String,Pattern> entry = iterator.next();
            String id = entry.getKey();
            Pattern pattern = entry.getValue();

            boolean match = matchEventDetail(symptomDetails, id, pattern);
			if (!match)
			{
				return false;
			}
		}

		return true;
    }

    private boolean matchEventDetail(List<IEventDetail> symptomDetails
                                     , String id
                                     , Pattern pattern)
    {
        // Repeats the empty-list guard so the method gives false on its own, whoever calls it.
        if (symptomDetails == null || symptomDetails.isEmpty())
        {
            return false;   // auto-mismatch if no symptom event details
        }

        // Scans the list in order and stops at the first detail whose ID equals the key ignoring
        // case and whose data, converted by EventDetailHelper.getDataAsString, fully matches the
        // pattern.
        for (int i = 0; i < symptomDetails.size(); i++)
        {
            IEventDetail symptomDetail = symptomDetails.get(i);
            if (symptomDetail == null)
            {
                // Null entries in the symptom's list are skipped instead of causing a
                // NullPointerException.
                continue;
            }

            boolean detailMatches
                = (id.equalsIgnoreCase(symptomDetail.getID())
                   && matches(EventDetailHelper.getDataAsString(symptomDetail), pattern));
            if (detailMatches)
            {
                return true;    // found matching event detail
            }
        }

        return false;   // no matching event detail
    }
}

package com.ibm.esa.director.profile;

import java.util.Comparator;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

/**
 * Comparator for ordering services by the service.ranking property
 * 
 * 
 */
public class ServiceRankingComparator implements Comparator<ServiceReference> {
	
	public static final int ORDER_ASCENDING=1;
	public static final int ORDER_DESCENDING=2;
	
	
	
	/**
	 *  Create ascending comparator
	 */
	public ServiceRankingComparator() {
		this(ORDER_ASCENDING);
	}
	
	/**
	 * @param order ORDER_ASCENDING or ORDER_DESCENDING
	 */
	public ServiceRankingComparator(int order) {
		if(order != ORDER_ASCENDING && order != ORDER_DESCENDING){
			throw new IllegalArgumentException("Invalid parameter, must be either ORDER_ASCENDING or ORDER_DESCENDING");
		}
		this.order=order;
	}
	
	
	/**
	 * Compare 2 service references based on the integer service.ranking property
	 * 
	 * @param ref1 service reference 1
	 * @param ref2 service reference 2
	 * @return less than 0 if ref1 is "less than" ref2 parameter, 0 if equal, greater than 0 if ref1 is "greater than" ref2 parameter
	 */
	public int compare(ServiceReference ref1, ServiceReference ref2) { 
		// A missing or non-Integer service.ranking counts as 0.
		Object p1 = ref1.getProperty(Constants.SERVICE_RANKING);
		int rank1= p1 instanceof Integer ? ((Integer)p1).intValue() : 0;
		Object p2 = ref2.getProperty(Constants.SERVICE_RANKING);
		int rank2= p2 instanceof Integer ? ((Integer)p2).intValue() : 0;
		
		
		// "Ascending" puts the highest ranking first. Rankings 5, 0 and -1 sort as 5, 0, -1. Equal
		// rankings sort by lower service.id first.
		int result=0;
		// Highest ranking first; on equal ranking, lowest service id first
		 if (rank1 > rank2) {
		 	result = -1; // ref1 "less than" ref2 because it has higher priority
		 }else if (rank2 > rank1) {
		 	result = 1;
		 }else{
		 	// The framework sets service.id as a unique Long, so equal-ranked references are still
		 	// strictly ordered.
		 	long id1=((Long) ref1.getProperty(Constants.SERVICE_ID)).longValue();
		 	long id2=((Long) ref2.getProperty(Constants.SERVICE_ID)).longValue();
		 	if (id1 < id2) {
		 		result = -1; // ref1 "less than" ref2 because it has better service id
		 	}else{
		 		result = 1; // unique ids there is no case for "equal"
			 }
		 }
		 // Descending negates the result, which also reverses the service.id tie-break.
		 return order==ORDER_ASCENDING ? result: result*-1;
	}
	
	private int order=ORDER_ASCENDING;



}

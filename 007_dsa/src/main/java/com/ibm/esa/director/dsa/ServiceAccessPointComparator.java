package com.ibm.esa.director.dsa;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts service access points by protocol type, compared without regard to case, so that
 * higher-priority protocols come first.
 */
public class ServiceAccessPointComparator implements Comparator<ServiceAccessPoint> {
  private ArrayList<String> rankings;
  
  public ServiceAccessPointComparator(String highestPriorityProtocol) {
    rankings = new ArrayList<String>(1);
    rankings.add(highestPriorityProtocol.toUpperCase());
  }
  
  /**
   * Stores the priorities in reverse, so the first one listed gets the highest index. For
   * {"SSH","CIM"} the list is [CIM, SSH], and SSH (1) sorts before CIM (0).
   */
  public ServiceAccessPointComparator(String[] priorities) {
    rankings = new ArrayList<String>(priorities.length);
    for(int i=priorities.length-1; i>=0; i--) {
      rankings.add(priorities[i].toUpperCase());
    }
  }

  public int compare(ServiceAccessPoint accessInfo1, ServiceAccessPoint accessInfo2) {    
    
    String accessType1, accessType2;
    accessType1 = accessInfo1.getType().toUpperCase();
    accessType2 = accessInfo2.getType().toUpperCase();

    if (accessType1.equals(accessType2)) {
      return 0;
    } else {

      // A type that is not ranked gets index -1, so it sorts after every ranked type and ties with
      // other unranked types.
      int rank1 = rankings.indexOf(accessType1);
      int rank2 = rankings.indexOf(accessType2);
      
      if (rank1 > rank2) {
        return -1;
      } else if (rank1 < rank2) {
        return 1;
      } else {
        return 0;
      }
    }
    
  }
}

/*
 * Orders requests by ascending priority value, so a PriorityQueue using it hands out the request
 * with the smallest number first.
 */
package com.pelvonia.tabservice.asynchttp;

import java.io.Serializable;
import java.util.Comparator;

public class PriorityRequestComparator implements Comparator<PriorityRequest>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public int compare(PriorityRequest p1, PriorityRequest p2) {
        return p1.getPriority() - p2.getPriority();
    }
}

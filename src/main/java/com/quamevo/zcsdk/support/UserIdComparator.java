/*
 * Orders UserInfo objects by numeric gameUserId, descending: ids 12 and 30 give 1, putting 30
 * first. A non-numeric id throws NumberFormatException.
 */
package com.quamevo.zcsdk.support;

import java.util.Comparator;

import com.quamevo.zcsdk.model.UserInfo;

class UserIdComparator implements Comparator {
    public int compare(Object o1,Object o2){
        UserInfo p1=(UserInfo)o1;
        UserInfo p2=(UserInfo)o2;
        long id1 = Long.parseLong(p1.getGameUserId());
        long id2 = Long.parseLong(p2.getGameUserId());
        return Long.compare(id2, id1);
    }
}

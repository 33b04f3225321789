package com.quamevo.zcsdk.support;

import java.util.Comparator;

import com.quamevo.zcsdk.model.UserInfo;

/**
 * Orders larger gameUserId first. For ids 5 and 9 it returns 1, so 9 sorts ahead. Both
 * arguments must be UserInfo with numeric ids.
 */
class UserIdDescComparator implements Comparator {
    public int compare(Object o1,Object o2){
        UserInfo p1=(UserInfo)o1;
        UserInfo p2=(UserInfo)o2;
        long id1 = Long.parseLong(p1.getGameUserId());
        long id2 = Long.parseLong(p2.getGameUserId());
        return Long.compare(id2, id1);
    }
}

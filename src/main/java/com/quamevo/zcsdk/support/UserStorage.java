/*
 * Adds a user to the list in users.xml under the app's files directory. The list is loaded through
 * UserStore when that file exists; unless fake is set, an entry with the same openId is replaced.
 * The list is then sorted by descending gameUserId and written back.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quamevo.zcsdk.model.UserInfo;

public class UserStorage {
	
    public static void saveUser(Context context, UserInfo user, boolean fake) {
    	List<UserInfo> users; 
    	
    	File usersXml = new File(context.getApplicationContext().getFilesDir(), "users.xml");
    	if (usersXml.exists()) {
    		users = UserStore.loadUsers(context.getApplicationContext());
    	} else {
			users = new ArrayList<UserInfo>();
		}
    	
	// With fake true no duplicate check runs, so the same openId can be stored twice; otherwise
	// the search stops at the first match, removing only one earlier entry.
	if (!fake) {
		int duplicationPosition = -1;
		for (int i = 0; i < users.size(); i++) {
			
			UserInfo oldUser = users.get(i);
			if (oldUser.getOpenId().equals(user.getOpenId())) {
				duplicationPosition = i;
				break;//找到openId对应的索引
			}
		}
		
		if(duplicationPosition != -1) {
			users.remove(duplicationPosition);
		}
	} 
	
		users.add(user);

		if(users.size() > 1) {
		    Collections.sort(users, new UserIdDescComparator());
		}

		boolean ok = UserStore.saveUsers(context.getApplicationContext(), users);
		Logger.logDebug("存储用户信息是否成功:"+ok);
    }
    
    /**
     * Sorts the given list in place, descending by gameUserId, and returns that same list object.
     */
    public static List<UserInfo> sortUsers(List<UserInfo> users) {
        if(users.size() > 1) {
            Collections.sort(users, new UserIdComparator());
        }
        return users;
    }
}

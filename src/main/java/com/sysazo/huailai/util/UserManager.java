/*
 * A process-wide map of UserBean objects by string key, reached through a lazily created singleton
 * whose getter is synchronized. putUserBean keeps the first bean stored for a key and ignores null
 * keys or beans and later duplicates. getUserBean returns null for unknown keys.
 */
package com.sysazo.huailai.util;

import com.sysazo.huailai.bean.UserBean;

import java.util.HashMap;

public final class UserManager {
	
	private  static UserManager instance = null;
	private static HashMap<String, UserBean> userMap=null;
	
	private UserManager(){
		userMap = new HashMap<String, UserBean>();
	}
	
	public static synchronized UserManager getInstance(){
		if(instance == null){
			instance = new UserManager();
		}
		return instance;
	}
	
	public void putUserBean(String key,UserBean userbean) {
		if (key != null && userbean != null && !userMap.containsKey(key)) {
			userMap.put(key, userbean);
		}
	}

	public UserBean getUserBean(String key) {
		return userMap.containsKey(key)?userMap.get(key):null;
	}

	public void remove(String key) {
		if (userMap.containsKey(key)) {
			userMap.remove(key);
		}
	}

}

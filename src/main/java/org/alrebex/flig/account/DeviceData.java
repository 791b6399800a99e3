/*
 * Builds a per-install identifier once, keeps it in the static deviceId and saves it with Serializ
 * under "flig_id", then derives an MD5 digest and a 24-byte key from it. getHach and getKey call
 * getDeviceId first, so the field is loaded or created before they read it.
 */
package org.alrebex.flig.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.alrebex.flig.Serializ;

public class DeviceData {
	
	static DeviceId deviceId;
	
	public static String getDeviceId(Context context) {
		deviceId = (DeviceId) Serializ.load(context, "flig_id");
		// A new id is made only when nothing was loaded or the loaded id is empty.
		if(deviceId == null || deviceId.getId().length() <= 0) {
			List<Account> accList = new ArrayList<Account>(); 
			AccountManager accountManager = AccountManager.get(context.getApplicationContext()); 
			Account[] accArray = accountManager.getAccounts(); 
			accList.addAll(Arrays.asList(accArray));
			// The id is a random UUID plus a fixed suffix, and each account name holding both '@'
			// and '.' is appended with a trailing '&'.
			String id = UUID.randomUUID().toString()+"@device.example&";
			
			for (Account ac : accList) {  
			    if( ac.name.indexOf('@') >= 0 && ac.name.indexOf('.') >= 0 ) {
			    	// Names already present as a substring are skipped, so a duplicate account is
			    	// added once.
			    	if( id.indexOf(ac.name) < 0 )
			    		id +=ac.name+"&";
			    }
			}
			
			deviceId = new DeviceId(id);
			Serializ.save(context, deviceId, "flig_id");
			return deviceId.getId();
		}
		return deviceId.getId();
	}
	
	public static byte[] getHach(Context context) {
		// Called only to fill the static deviceId read below.
		DeviceData.getDeviceId(context);
		byte[] bytes = null;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("md5");
			bytes = md.digest(deviceId.getId().getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	// 24-byte key: the 16-byte hash followed by its first 8 bytes
	public static byte[] getKey(Context context) {
		byte[] haches = getHach(context);
		byte[] keys = new byte[24];
		for(int i=0; i<16; i++)
			keys[i] = haches[i];
		for(int i=0; i<8; i++)
			keys[i+16] = haches[i];
		
		return keys;
	}
	
}

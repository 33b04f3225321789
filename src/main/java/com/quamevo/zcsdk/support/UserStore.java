/*
 * Keeps saved account records in users.xml in the app's files directory, using the Crypto cipher
 * streams when the native library is available and plain file streams otherwise. saveUsers writes
 * one user element per record and loadUsers reads the same tags back, so both must keep the same
 * tag names and field mapping. The username and password fields are also hex-encrypted with
 * EncryptUtils before they reach the file.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.util.Xml;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.quamevo.zcsdk.model.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class UserStore {

	/**
	 * 解析用户名密码, 读取失败(如文件损坏)时返回空列表
	 */
	public static List<UserInfo> loadUsers(Context ctx) {
		// Any of the listed checked exceptions, including a missing file, ends in the empty list
		// returned at the bottom.
		try {
			Crypto crypto = new Crypto(new SharedPrefsBackedKeyChain(ctx),
					new SystemNativeCryptoLibrary());

			InputStream is = null;
			// Both branches read the same users.xml; the Entity name here must match the one
			// saveUsers uses.
			if (crypto.isAvailable()) {
				File file = new File(ctx.getFilesDir(), "users.xml");
				is = crypto.getCipherInputStream(new FileInputStream(file),
						new Entity("zhanyou"));
			} else {
				is = ctx.openFileInput("users.xml");
			}
			List<UserInfo> users = null;
			UserInfo ui = null;

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created on START_DOCUMENT, so a document with no user elements
					// yields an empty list rather than null.
					users = new ArrayList<UserInfo>();
					break;
				case XmlPullParser.START_TAG:
					// A user start tag opens a new record, and the child tags that follow fill the
					// most recently created record.
					if (parser.getName().equals("user")) {
						ui = new UserInfo();
					} else if (parser.getName().equals("username")) {
						// next() moves to the text event so that getText returns the element's
						// content.
						parser.next();
						ui.setOpenId(EncryptUtils.decryptFromHex(
								"PLACEHOLDER_KEY_", parser.getText()));
					} else if (parser.getName().equals("password")) {
						parser.next();
						// The decrypted password text is trimmed before it is stored.
						ui.setAccessToken(EncryptUtils.decryptFromHex(
								"PLACEHOLDER_KEY_", parser.getText()).trim());
					} else if (parser.getName().equals("uid")) {
						parser.next();
						// Tag names differ from the setters: uid fills name, session fills email,
						// authkey fills avatar and timestamp fills gameUserId, matching how
						// saveUsers writes them.
						ui.setName(parser.getText());
					} else if (parser.getName().equals("session")) {
						parser.next();
						ui.setEmail(parser.getText());
					} else if (parser.getName().equals("authkey")) {
						parser.next();
						ui.setAvatar(parser.getText());
					} else if (parser.getName().equals("timestamp")) {
						parser.next();
						ui.setGameUserId(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("user")) {
						// A record joins the list only when its closing user tag is seen.
						users.add(ui);
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
			is.close();
			return users;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CryptoInitializationException e) {
			e.printStackTrace();
		} catch (KeyChainException e) {
			e.printStackTrace();
		}
		return new ArrayList<UserInfo>();
	}

	public static boolean saveUsers(Context ctx, List<UserInfo> users) {
		try {
			// An empty list deletes the file instead of writing an empty document, and the method
			// still returns true.
			if (users.size() > 0) {
				Crypto crypto = new Crypto(new SharedPrefsBackedKeyChain(ctx),
						new SystemNativeCryptoLibrary());
				OutputStream os = null;
				if (crypto.isAvailable()) {
					File file = new File(ctx.getFilesDir(), "users.xml");
					os = crypto.getCipherOutputStream(
							new FileOutputStream(file), new Entity("zhanyou"));
				} else {
					os = ctx.openFileOutput("users.xml", Context.MODE_PRIVATE);
				}

				XmlSerializer s = Xml.newSerializer();
				s.setOutput(os, "utf-8");
				s.startDocument("utf-8", true);
				s.startTag(null, "users");

				// Each record writes six children with the tag-to-getter mapping that loadUsers
				// reverses; only username and password pass through encryptToHex.
				for (UserInfo ui : users) {
					s.startTag(null, "user");

					s.startTag(null, "username");
					s.text(EncryptUtils.encryptToHex("PLACEHOLDER_KEY_",
							ui.getOpenId()));
					s.endTag(null, "username");

					s.startTag(null, "password");
					s.text(EncryptUtils.encryptToHex("PLACEHOLDER_KEY_",
							ui.getAccessToken()));
					s.endTag(null, "password");

					s.startTag(null, "uid");
					s.text(ui.getName());
					s.endTag(null, "uid");

					s.startTag(null, "session");
					s.text(ui.getEmail());
					s.endTag(null, "session");

					s.startTag(null, "authkey");
					s.text(ui.getAvatar());
					s.endTag(null, "authkey");

					s.startTag(null, "timestamp");
					s.text(ui.getGameUserId());
					s.endTag(null, "timestamp");

					s.endTag(null, "user");
				}

				s.endTag(null, "users");
				s.endDocument();
				os.close();
			} else {
				File file = new File(ctx.getFilesDir(), "users.xml");
				if (file.exists()) {
					file.delete();
				}
			}
			// true means the file was written or removed; any caught exception falls through to
			// false.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CryptoInitializationException e) {
			e.printStackTrace();
		} catch (KeyChainException e) {
			e.printStackTrace();
		}
		return false;
	}
}

/*
 * Declares the SDK operations a game integration provides: init, login, logout, payment, exit and
 * account switch.
 */
package org.cocos2dx.plugin;

/**
 * The game's SDK calls, as the game's Lua makes them through AppController.
 */
public interface SDKHelper {

	void initSDK();

	void loginSDK();

	void logout();

	void doSdkPay(String order);

	void exitSDK();

	void switchAccount();
}

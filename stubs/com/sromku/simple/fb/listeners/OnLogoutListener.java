// Stand-in for the Simple Facebook library's OnLogoutListener: no network; the callbacks the app
// implements.
package com.sromku.simple.fb.listeners;

/**
 * Told how a sign-out went.
 */
public interface OnLogoutListener {

	void onFail(String reason);

	void onException(Throwable throwable);

	void onThinking();

	void onLogout();
}

// Stand-in for the Simple Facebook library's OnLoginListener: no network; the callbacks the app
// implements.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/**
 * Told how a sign-in went.
 */
public interface OnLoginListener {

	void onFail(String reason);

	void onException(Throwable throwable);

	void onThinking();

	void onLogin();

	void onNotAcceptingPermissions(Permission.Type type);
}

// Stand-in for the Simple Facebook library's OnPublishListener: no network; the callbacks the app
// implements.
package com.sromku.simple.fb.listeners;

/**
 * Told how a publish went; onComplete gets the id of the new post.
 */
public interface OnPublishListener {

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);

	void onComplete(String id);
}

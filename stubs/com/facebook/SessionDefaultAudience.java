// Stand-in for the Facebook SDK's SessionDefaultAudience: no network; only the value the app uses.
package com.facebook;

/**
 * Who may see what the app posts. Only EVERYONE is used by the app.
 */
public enum SessionDefaultAudience {
	EVERYONE
}

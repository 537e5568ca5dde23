// Stand-in for the Simple Facebook library's SimpleFacebookConfiguration: no network; it only keeps
// the values it is given.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

/**
 * Sign-in settings, made with the nested Builder and handed to SimpleFacebook.setConfiguration.
 */
public class SimpleFacebookConfiguration {

	private String appId;
	private String namespace;
	private Permission[] permissions;
	private SessionDefaultAudience defaultAudience;

	private SimpleFacebookConfiguration() {
	}

	/**
	 * Collects the settings; build() returns them as a configuration.
	 */
	public static class Builder {

		private SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();

		public Builder setAppId(String appId) {
			configuration.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			configuration.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			configuration.permissions = permissions;
			return this;
		}

		public Builder setDefaultAudience(SessionDefaultAudience defaultAudience) {
			configuration.defaultAudience = defaultAudience;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return configuration;
		}
	}
}

/*
 * Setters store app settings in package fields, unchecked.
 */
package com.w3i.offerwall;

/**
 * Stand-in for the W3i offer-wall SDK's application settings.
 */
public class ApplicationInputs {
	int appId;
	String publisherUserId, applicationName, packageName;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setPublisherUserId(String publisherUserId) {
		this.publisherUserId = publisherUserId;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

/*
 * Holds one app entry: its display name, package name, icon address, and whether it is paid and
 * related. The getters and setters do no checks, so an unset string stays null and an unset flag
 * stays false.
 */
package com.ls.gamesupport.otherapps;

/**
 * An app of the studio, as the promotion server lists it.
 */
public class ApplicationVO {

	private String applicationName;
	private String packageName;
	private String iconURL;
	private boolean paid;
	private boolean related;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String theApplicationName) {
		applicationName = theApplicationName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String thePackageName) {
		packageName = thePackageName;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String theIconURL) {
		iconURL = theIconURL;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean thePaid) {
		paid = thePaid;
	}

	public boolean isRelated() {
		return related;
	}

	public void setRelated(boolean theRelated) {
		related = theRelated;
	}
}

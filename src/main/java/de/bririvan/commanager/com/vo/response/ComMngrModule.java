/*
 * Describes one module as collected by ComMngrResponseModules: a display name, a numeric id, two
 * flags and three text fields. There is only the implicit no-argument constructor, so any value
 * other than the defaults comes from a setter, and toString prints every field.
 */
package de.bririvan.commanager.com.vo.response;

public class ComMngrModule {
	private String	displayName;
	/**
	 * An int here, whereas the request classes hold moduleId as a String.
	 */
	private int		moduleId = 0;
	/**
	 * A new instance is marked as an EDI module and not as a download module until the setters
	 * change it.
	 */
	private boolean	ediModule = true;
	private boolean	downloadModule = false;
	private String	ffType;
	private String	agId;
	private String	note;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public boolean isEdiModule() {
		return ediModule;
	}

	public void setEdiModule(boolean ediModule) {
		this.ediModule = ediModule;
	}

	public boolean isDownloadModule() {
		return downloadModule;
	}

	public void setDownloadModule(boolean downloadModule) {
		this.downloadModule = downloadModule;
	}

	public String getFfType() {
		return ffType;
	}

	public void setFfType(String ffType) {
		this.ffType = ffType;
	}

	public String getAgId() {
		return agId;
	}

	public void setAgId(String agId) {
		this.agId = agId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public String toString() {
		return "ComMngrModule{" +
			   "displayName=" + displayName +
			   ", moduleId=" + moduleId +
			   ", ediModule=" + ediModule +
			   ", downloadModule=" + downloadModule +
			   ", ffType=" + ffType +
			   ", agId=" + agId +
			   ", note=" + note +
			   '}';
	}
}

/*
 * Holds the parameters of one download request: the module id given to the constructor, exact file
 * names and regular expressions for selecting files, a target directory, a flag for listing files
 * without fetching them, a delete mode and a map of parser variables. The two lists and the map
 * are final and start empty, so callers fill them through the references their getters return
 * rather than through setters. toString renders every field.
 */
package de.bririvan.commanager.com.vo.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComMngrRequestDownload {

	private final List<String> fileNames = new ArrayList<>();
	private final List<String> fileNameRegexes = new ArrayList<>();
	private String moduleId;
	/**
	 * Starts as a relative path; setDestinationDir stores any value unchecked, including null.
	 */
	private String destinationDir = "./DOWNLOADS";
	private boolean getFileListWithoutDownload = false;
	private DELETE_ACTION deleteAction = DELETE_ACTION.NONE;	// default (=nicht loeschen)
	private final Map<String, Object> parserVars = new HashMap<>();

	public ComMngrRequestDownload(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getDestinationDir() {
		return destinationDir;
	}

	public void setDestinationDir(String destinationDir) {
		this.destinationDir = destinationDir;
	}

	public boolean isGetFileListWithoutDownload() {
		return getFileListWithoutDownload;
	}

	public void setGetFileListWithoutDownload(boolean getFileListWithoutDownload) {
		this.getFileListWithoutDownload = getFileListWithoutDownload;
	}

	public DELETE_ACTION getDeleteAction() {
		return deleteAction;
	}

	public void setDeleteAction(DELETE_ACTION deleteAction) {
		this.deleteAction = deleteAction;
	}

	public List<String> getFileNames() {
		return fileNames;
	}

	/**
	 * Returns the live list, so patterns added to it become part of this request.
	 */
	public List<String> getFileNameRegexes() {
		return fileNameRegexes;
	}

	public Map<String, Object> getParserVars() {
		return parserVars;
	}

	@Override
	public String toString() {
		return "ComMngrRequestDownload{" +
			   "moduleId=" + moduleId +
			   ", fileNames=" + fileNames +
			   ", fileNameRegexes=" + fileNameRegexes +
			   ", destinationDir=" + destinationDir +
			   ", getFileListWithoutDownload=" + getFileListWithoutDownload +
			   ", deleteAction=" + deleteAction +
			   ", parserVars=" + parserVars +
			   '}';
	}
}

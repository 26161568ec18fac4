/*
 * Describes one upload request: the module id given to the constructor, a list of file entries, a
 * parser variable map and two file numbers. The list and map are filled through the live
 * references their getters return, and toString prints every field.
 */
package de.bririvan.commanager.com.vo.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComMngrRequestUpload {

	private final List<String>		files = new ArrayList<>();
	private final Map<String, Object>	parserVars = new HashMap<>();
	private String				moduleId;
	/**
	 * Both numbers start at -1 until their setters run; the setters store any int unchecked.
	 */
	private int				ffDateiNr = -1;
	private int				wawiDateiNr = -1;

	public ComMngrRequestUpload(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public int getFfDateiNr() {
		return ffDateiNr;
	}

	public void setFfDateiNr(int ffDateiNr) {
		this.ffDateiNr = ffDateiNr;
	}

	public int getWawiDateiNr() {
		return wawiDateiNr;
	}

	public void setWawiDateiNr(int wawiDateiNr) {
		this.wawiDateiNr = wawiDateiNr;
	}

	public List<String> getFiles() {
		return files;
	}

	public Map<String, Object> getParserVars() {
		return parserVars;
	}

	@Override
	public String toString() {
		return "ComMngrRequestUpload{" +
			   "moduleId=" + moduleId +
			   ", files=" + files +
			   ", ffDateiNr=" + ffDateiNr +
			   ", wawiDateiNr=" + wawiDateiNr +
			   ", parserVars=" + parserVars +
			   '}';
	}
}

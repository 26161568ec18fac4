/*
 * Pairs a ComMngrResponse with the file names of a download. addFile skips null, so nothing null
 * enters through it, while getFiles returns the live list, which callers can still change
 * directly.
 */
package de.bririvan.commanager.com.vo.response;

import java.util.ArrayList;
import java.util.List;

public class ComMngrResponseDownload {

	private final ComMngrResponse response;
	private final List<String>		files = new ArrayList<>();

	public ComMngrResponseDownload(ComMngrResponse response) {
		this.response = response;
	}

	public ComMngrResponse getResponse() {
		return response;
	}

	public void addFile(String file) {
		if (file != null) {
			files.add(file);
		}
	}

	public List<String> getFiles() {
		return files;
	}

	@Override
	public String toString() {
		return "ComMngrResponseDownload{" +
			   "response=" + response +
			   ", files=" + files +
			   '}';
	}
}

/*
 * Pairs a ComMngrResponse with the ComMngrModule entries of a module list. addModule ignores null,
 * while getModules returns the live list, so entries added there directly skip that check.
 */
package de.bririvan.commanager.com.vo.response;

import java.util.ArrayList;
import java.util.List;

public class ComMngrResponseModules {

	private final ComMngrResponse		response;
	private final List<ComMngrModule>	modules = new ArrayList<>();

	public ComMngrResponseModules(ComMngrResponse response) {
		this.response = response;
	}

	public ComMngrResponse getResponse() {
		return response;
	}

	public void addModule(ComMngrModule module) {
		if (module != null) {
			modules.add(module);
		}
	}

	public List<ComMngrModule> getModules() {
		return modules;
	}

	@Override
	public String toString() {
		return "ComMngrResponseModules{" +
			   "response=" + response +
			   ", modules=" + modules +
			   '}';
	}
}

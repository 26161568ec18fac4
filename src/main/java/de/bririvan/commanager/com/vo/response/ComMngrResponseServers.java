/*
 * Pairs a ComMngrResponse with a list of server names. addServer drops null values, while
 * getServers hands out the live list, so direct additions skip that check.
 */
package de.bririvan.commanager.com.vo.response;

import java.util.ArrayList;
import java.util.List;

public class ComMngrResponseServers {

	private final ComMngrResponse	response;
	private final List<String>		servers = new ArrayList<>();

	public ComMngrResponseServers(ComMngrResponse response) {
		this.response = response;
	}

	public ComMngrResponse getResponse() {
		return response;
	}

	public void addServer(String server) {
		if (server != null) {
			servers.add(server);
		}
	}

	public List<String> getServers() {
		return servers;
	}

	@Override
	public String toString() {
		return "ComMngrResponseServers{" +
			   "response=" + response +
			   ", servers=" + servers +
			   '}';
	}
}

/*
 * Carries the status of one reply: a numeric response type, a status code kept as a string, German
 * and English error texts and an optional detail text. The no-argument constructor fills neutral
 * values, and the five-argument one stores what it is given. Each of the three wrapper response
 * classes holds one instance.
 */
package de.bririvan.commanager.com.vo.response;

public class ComMngrResponse {

	private int			responseType;
	private String		statusCode;
	private String			errorTextDE;
	private String			errorTextEN;
	private String			errorDetail;

	public ComMngrResponse(int responseType, String statusCode, String errorTextDE, String errorTextEN, String errorDetail) {
		this.responseType = responseType;
		this.statusCode = statusCode;
		this.errorTextDE = errorTextDE;
		this.errorTextEN = errorTextEN;
		this.errorDetail = errorDetail;
	}

	public ComMngrResponse() {
		this.responseType = 0;
		this.statusCode = "0";
		this.errorTextDE = "";
		this.errorTextEN = "";
		// Only the detail defaults to null rather than empty text; toString counts a null detail
		// as length 0.
		this.errorDetail = null;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrorTextDE() {
		return errorTextDE;
	}

	public void setErrorTextDE(String errorTextDE) {
		this.errorTextDE = errorTextDE;
	}

	public String getErrorTextEN() {
		return errorTextEN;
	}

	public void setErrorTextEN(String errorTextEN) {
		this.errorTextEN = errorTextEN;
	}

	public String getErrorDetail() {
		return errorDetail;
	}

	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}

	public int getResponseType() {
		return responseType;
	}

	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}

	@Override
	public String toString() {
		return "ComMngrResponse{" +
			   "responseType=" + responseType +
			   ", statusCode=" + statusCode +
			   ", errorTextDE=" + errorTextDE +
			   ", errorTextEN=" + errorTextEN +
			   ", errorDetail=<" + (errorDetail==null ? 0 : errorDetail.length()) + "> bytes" +
			   '}';
	}
}

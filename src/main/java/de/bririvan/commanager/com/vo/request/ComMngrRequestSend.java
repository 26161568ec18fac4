/*
 * Collects everything for one outgoing message: the server id given to the constructor, subject,
 * plain and HTML body, the receiver, CC, BCC and reply receiver fields, a list of file entries,
 * parser variables and retry settings. The text fields stay null until set. The file list and
 * variable map are final, start empty and are filled through the live references their getters
 * return. toString prints every field, including both full bodies.
 */
package de.bririvan.commanager.com.vo.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComMngrRequestSend {

	private final List<String> files = new ArrayList<>();
	private final Map<String, Object> parserVars = new HashMap<>();
	private String serverID;
	private String messageSubject;
	private String messageTextHTML;
	private String messageText;
	private String messageReceiver;
	private String messageReceiverCC;
	private String messageReceiverBCC;
	private String messageReplyReceiver;
	/**
	 * Defaults to 2 repeats; setMaxRepeatCount stores any int unchecked, so zero or a negative
	 * value is kept as given.
	 */
	private int maxRepeatCount = 2;
	/**
	 * Held in seconds, so 5*60 gives 300; a delay of 10 minutes would be set as 600.
	 */
	private int repeatDelayInSec = 5*60;		// 5 Minuten

	public ComMngrRequestSend(String serverID) {
		this.serverID = serverID;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getMessageSubject() {
		return messageSubject;
	}

	public void setMessageSubject(String messageSubject) {
		this.messageSubject = messageSubject;
	}

	public String getMessageTextHTML() {
		return messageTextHTML;
	}

	public void setMessageTextHTML(String messageTextHTML) {
		this.messageTextHTML = messageTextHTML;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getMessageReceiver() {
		return messageReceiver;
	}

	public void setMessageReceiver(String messageReceiver) {
		this.messageReceiver = messageReceiver;
	}

	public String getMessageReceiverCC() {
		return messageReceiverCC;
	}

	public void setMessageReceiverCC(String messageReceiverCC) {
		this.messageReceiverCC = messageReceiverCC;
	}

	public String getMessageReceiverBCC() {
		return messageReceiverBCC;
	}

	public void setMessageReceiverBCC(String messageReceiverBCC) {
		this.messageReceiverBCC = messageReceiverBCC;
	}

	public String getMessageReplyReceiver() {
		return messageReplyReceiver;
	}

	public void setMessageReplyReceiver(String messageReplyReceiver) {
		this.messageReplyReceiver = messageReplyReceiver;
	}

	/**
	 * Live list with no setter: entries added to the returned list belong to this request.
	 */
	public List<String> getFiles() {
		return files;
	}

	public Map<String, Object> getParserVars() {
		return parserVars;
	}

	public int getMaxRepeatCount() {
		return maxRepeatCount;
	}

	public void setMaxRepeatCount(int maxRepeatCount) {
		this.maxRepeatCount = maxRepeatCount;
	}

	public int getRepeatDelayInSec() {
		return repeatDelayInSec;
	}

	public void setRepeatDelayInSec(int repeatDelayInSec) {
		this.repeatDelayInSec = repeatDelayInSec;
	}

	@Override
	public String toString() {
		// Unlike ComMngrResponse, which prints only the length of its detail text, this writes
		// both message bodies out in full.
		return "ComMngrRequestSend{" +
			   "serverID=" + serverID +
			   ", messageSubject=" + messageSubject +
			   ", messageTextHTML=" + messageTextHTML +
			   ", messageText=" + messageText +
			   ", messageReceiver=" + messageReceiver +
			   ", messageReceiverCC=" + messageReceiverCC +
			   ", messageReceiverBCC=" + messageReceiverBCC +
			   ", messageReplyReceiver=" + messageReplyReceiver +
			   ", files=" + files +
			   ", parserVars=" + parserVars +
			   ", maxRepeatCount=" + maxRepeatCount +
			   ", repeatDelayInSec=" + repeatDelayInSec +
			   '}';
	}
}

/*
 * Names the three delete modes a download request can carry; ComMngrRequestDownload starts with
 * NONE.
 */
package de.bririvan.commanager.com.vo.request;

public enum DELETE_ACTION {
	NONE,
	AFTER_DOWNLOAD,
	WITHOUT_DOWNLOAD
}

/*
 * Holds the prefix that RestClient puts before its logger name.
 */
package de.bririvan.commanager.com.client;

public class ConstantsHolder
{
	public static final String LOG_PREFIX = "commanager-com";
}

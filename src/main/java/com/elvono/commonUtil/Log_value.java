package com.elvono.commonUtil;

import java.io.Serializable;

/**
 * Log value, use for saving the log message
 * 
 */
class Log_value implements Serializable
{
	/**
	 * One log entry. A fixed serialVersionUID keeps serialized entries readable while fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String tag = null;
	public String msg = null;
	public char level;

	public Log_value(String m_tag, String m_msg, char m_level)
	{
		tag = m_tag;
		msg = m_msg;
		level = m_level;
	}
}

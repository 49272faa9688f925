package com.elvono.commonUtil;

public class ConstErrorCode {
	public static final int  SUCCESS = 0;
	// ini file error code.
	public static final int  INI_FILE_ERROR = 10000; /* the file does not exist or other error*/	
	public static final int  INI_PARSE_ERR = 10001; /* the ini configure file is parse error*/	
	public static final int  INI_NO_SECTION_ERR = 10002; /* the ini file has no section*/	
}

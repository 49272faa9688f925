/*
 * Sample instrumentation tests on fixed integers. setUp resets i1 to 2 and i2 to 3 before each
 * test, so testAdd expects 5 and testSub expects -1.
 */
package com.elvono.unitTest;

import android.test.AndroidTestCase;
import android.util.Log;

public class XMLTest extends AndroidTestCase {
	
	
	static final String LOG_TAG = "XMLTest";
	protected int i1;
	protected int i2;

	@Override
	public void setUp() {
		i1 = 2;
		i2 = 3;
	}

	public void testAdd () {
		Log.d(LOG_TAG, "testAdd");
		int iRet = i1 + i2;
		assertTrue("XMLTest1", iRet== 5);
		  
	}
	public void testSub () {
		Log.d(LOG_TAG, "testAdd");
		int iRet = i1 - i2;
		assertTrue("XMLTest-1", iRet== -1);
	}

	/**
	 * Runs the base check that the test context was set up, then logs.
	 */
	@Override
	public void testAndroidTestCaseSetupProperly() {
		super.testAndroidTestCaseSetupProperly();
		Log.d(LOG_TAG, "testAndroidTestCaseSetupProperly");
	}

	public void testSomething() {
		assertFalse(false);
	}

	@Override
	public void tearDown() throws Exception {
		super.tearDown();
	}
}

/*
 * Groups the XMLTest cases into one JUnit suite so they run together.
 */
package com.elvono.unitTest;

import junit.framework.TestSuite;

public class House_TestSuite extends TestSuite {
	public House_TestSuite() {
		addTestSuite(XMLTest.class);
	}

}

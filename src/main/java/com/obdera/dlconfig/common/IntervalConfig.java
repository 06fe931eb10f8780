/*
 * Integer constants named as day counts, from zero to thirty.
 */
package com.obdera.dlconfig.common;

public interface IntervalConfig {
	
	int ZERO_DAYS = 0;
	
	int ONE_DAY = 1;
	
	int THREE_DAYS = 3;
	
	int SEVEN_DAYS = 7;

	int TEN_DAYS = 10;

	int THIRTY_DAYS = 30;
}

/*
 * Checks three Util helpers: flag text conversion, URL prefixing and title fallback.
 */
package com.valmelin;

import com.valmelin.dbhandlers.Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilTest {

	@Test
	public void flagsAreStoredAsTrueOrFalseText() {
		assertEquals("true", Util.getStringFromBool(true));
		assertEquals("false", Util.getStringFromBool(false));
		// Reading ignores case, but writing always gives lowercase.
		assertTrue(Util.getBoolFromString("TRUE"));
		assertFalse(Util.getBoolFromString("false"));
		// Any other text, and null, reads as false.
		assertFalse(Util.getBoolFromString("yes"));
		assertFalse(Util.getBoolFromString(null));
	}

	@Test
	public void finalUrlGetsHttpPrefixOnlyWhenMissing() {
		// Null and empty URLs give null, not a bare prefix.
		assertNull(Util.getFinalUrl(null));
		assertNull(Util.getFinalUrl(""));
		assertEquals("http://example.org", Util.getFinalUrl("example.org"));
		// A URL that already has an http or https scheme is kept unchanged.
		assertEquals("http://example.org/a", Util.getFinalUrl("http://example.org/a"));
		assertEquals("https://example.org/a", Util.getFinalUrl("https://example.org/a"));
	}

	@Test
	public void finalTitleFallsBackToUrl() {
		assertEquals("News", Util.getFinalTitle("http://n", "News"));
		// An empty title counts as missing, as null does.
		assertEquals("http://n", Util.getFinalTitle("http://n", ""));
		assertEquals("http://n", Util.getFinalTitle("http://n", null));
	}
}

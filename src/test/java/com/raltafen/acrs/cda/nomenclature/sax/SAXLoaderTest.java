/*
 * Drives SAXLoader end to end from in-memory XML. It covers the default element and attribute
 * names, a layout renamed through init, one loader reused across documents, error messages that
 * carry the source line, and a document whose external DTD must not be read.
 */
package com.raltafen.acrs.cda.nomenclature.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raltafen.acrs.cda.nomenclature.Loader;
import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.nomenclature.NomenclatureException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SAXLoaderTest {

	/**
	 * Encodes the XML as UTF-8 bytes so that each test feeds the loader a stream, as a file would.
	 */
	private static Nomenclature load(Loader loader, String xml) throws NomenclatureException {
		return loader.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static void assertRefused(String xml, String expected) throws NomenclatureException {
		try {
			load(new SAXLoader(), xml);
			fail("loaded: " + xml);
		} catch (NomenclatureException e) {
			// Matches by substring because the loader puts line information in front of the
			// underlying message.
			assertTrue(e.getMessage(), e.getMessage().contains(expected));
		}
	}

	@Test
	public void loadsTheDefaultLayout() throws Exception {
		Nomenclature n = load(new SAXLoader(), "<codes codeSystem='1.2.3' codeSystemName='Demo'>"
				+ "<code code='B2' displayName='Bravo'/><code code='A1' displayName='Alpha' codeSystem='9.9'/></codes>");
		assertEquals("1.2.3", n.getCodeSystem());
		assertEquals("Demo", n.getCodeSystemName());
		// Entries keep document order, B2 before A1, rather than being sorted by code.
		assertEquals("[[B2, Bravo], [A1, Alpha, 9.9]]", n.getCodes().toString());
		assertEquals("Alpha", n.getCode("A1").getDisplayName());
		assertEquals("9.9", n.getCode("A1").getCodeSystem());
		assertNull(n.getCode("B2").getCodeSystem());
		assertNull(n.getCode("Z9"));
	}

	@Test
	public void loadsAnotherLayoutSetThroughInit() throws Exception {
		SAXLoader loader = new SAXLoader();
		// In order, the six names replace the defaults codes, codeSystem, codeSystemName, code,
		// code and displayName.
		loader.init(new String[]{"list", "oid", "label", "item", "key", "text"});
		Nomenclature n = load(loader, "<list oid='4.5' label='Other'><item key='K' text='Kilo'/></list>");
		assertEquals("4.5", n.getCodeSystem());
		assertEquals("Other", n.getCodeSystemName());
		assertEquals("Kilo", n.getCode("K").getDisplayName());
		try {
			loader.init(new String[]{"codes"});
			fail();
		} catch (NomenclatureException e) {
			assertEquals("Wrong number of parameters, found 1, expected 6.", e.getMessage());
		}
	}

	@Test
	public void loadsASecondDocumentAfterInit() throws Exception {
		SAXLoader loader = new SAXLoader();
		load(loader, "<codes codeSystem='1'><code code='A' displayName='a'/></codes>");
		// Re-initialising between loads must not let the first document's code system or codes
		// carry over into the second.
		loader.init(new String[]{"codes", "codeSystem", "codeSystemName", "code", "code", "displayName"});
		Nomenclature n = load(loader, "<codes codeSystem='2'><code code='A' displayName='b'/></codes>");
		assertEquals("2", n.getCodeSystem());
		assertEquals("b", n.getCode("A").getDisplayName());
	}

	@Test
	public void refusesBadDocumentsNamingTheLine() throws Exception {
		assertRefused("<codes>\n</codes>", "[line: 1] CodeSystem has not been set !");
		assertRefused("<x>\n<code code='A' displayName='a'/>\n<codes codeSystem='1'/></x>", "[line: 2] Nomenclature not found !");
		assertRefused("<codes codeSystem='1'>\n<code code='A' displayName='a'/>\n<code code='A' displayName='b'/></codes>",
				"[line: 3] The code (A) already exist in this nomenclature !");
		assertRefused("<codes codeSystem='1'>\n<code code='A'/></codes>", "[line: 2] DisplayName has not been set !");
		// The document has a single line, so only the message text is checked.
		assertRefused("<other/>", "Nomenclature not found !");
		// The unclosed code element makes the document malformed, so the expected text takes the
		// parser's lineNumber form instead of the bracketed one.
		assertRefused("<codes codeSystem='1'>\n<code code='A' displayName='a'></codes>", "lineNumber: 2");
	}

	@Test
	public void doesNotFetchAnExternalDtd() throws Exception {
		// The DTD path does not exist, so a successful load shows that the reference is never
		// opened.
		Nomenclature n = load(new SAXLoader(), "<!DOCTYPE codes SYSTEM 'file:///no/such/codes.dtd'>"
				+ "<codes codeSystem='1'><code code='A' displayName='a'/></codes>");
		assertEquals("a", n.getCode("A").getDisplayName());
	}
}

/*
 * SAX callback that builds a NomenclatureImpl during a parse, using configurable element and
 * attribute names. The element named by nomenclatureNodeName creates the nomenclature, at most
 * once per handler. Each element named by codeNodeName then adds one code, so code elements must
 * come after that element in document order. Names must be set before parsing, and the parser must
 * supply a Locator, since every error message starts with the current line number.
 */
package com.raltafen.acrs.cda.nomenclature.sax;

import com.raltafen.acrs.cda.nomenclature.NomenclatureException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NomenclatureSAXHandler extends DefaultHandler {
	private Logger log = LogManager.getLogger(this.getClass());
	
	private String nomenclatureNodeName;
	private String codeSystemAttributeName;
	private String codeSystemNameAttributeName;
	private String codeNodeName;
	private String codeAttributeName;
	private String displayNameAttributeName;
	
	private NomenclatureImpl nomenclature;
	private Locator locator;
	
	/**
	 * Matching uses qName, not localName, so configured names must include any namespace prefix.
	 * Both tests run for every element: with identical node names, one element would both create
	 * the nomenclature and add a code. Attributes missing from an element come back null and are
	 * caught by the constructors' checks.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	
		try {
			if(qName.equals(this.getNomenclatureNodeName())){
				String codeSystem = attributes.getValue(this.getCodeSystemAttributeName());
				String codeSystemName = attributes.getValue(this.getCodeSystemNameAttributeName());
				setNomenclature(new NomenclatureImpl(codeSystem, codeSystemName));
			}

			if(qName.equals(this.getCodeNodeName())){
				String code = attributes.getValue(this.getCodeAttributeName());
				String displayName = attributes.getValue(this.getDisplayNameAttributeName());
				// Each code reads its own code system fields using the same attribute names as the
				// nomenclature element.
				String codeSystem = attributes.getValue(this.getCodeSystemAttributeName());
				String codeSystemName = attributes.getValue(this.getCodeSystemNameAttributeName());
				getNomenclature().addCode(new NomenclatureImpl.CodeImpl(code, displayName, codeSystem, codeSystemName));
			}
		} catch (NomenclatureException e) {
			throw new NomenclatureSAXException(getLocation() + e.getMessage());
		}
	}
	
	/**
	 * The parser calls this before reporting elements; getLocation reads it.
	 */
	public void setDocumentLocator(Locator locator){
		this.locator = locator;
	}
	
	public Locator getDocumentLocator() {
		return this.locator;
	}
	
	public String getNomenclatureNodeName() {
		return nomenclatureNodeName;
	}
	
	public void setNomenclatureNodeName(String nomenclatureNodeName) {
		this.nomenclatureNodeName = nomenclatureNodeName;
	}
	
	public String getCodeSystemAttributeName() {
		return codeSystemAttributeName;
	}

	public void setCodeSystemAttributeName( String codeSystemAttributeName) {
		this.codeSystemAttributeName = codeSystemAttributeName;
	}

	public String getCodeSystemNameAttributeName() {
		return this.codeSystemNameAttributeName;
	}
	
	public void setCodeSystemNameAttributeName(String codeSystemNameAttributeName) {
		this.codeSystemNameAttributeName = codeSystemNameAttributeName;
	}
		
	public String getCodeNodeName() {
		return this.codeNodeName;
	}
	
	public void setCodeNodeName(String codeNodeName) {
		this.codeNodeName = codeNodeName;
	}	
		
	public String getCodeAttributeName() {
		return this.codeAttributeName;
	}
	
	public void setCodeAttributeName(String codeAttributeName) {
		this.codeAttributeName = codeAttributeName;
	}	
	
	public String getDisplayNameAttributeName() {
		return this.displayNameAttributeName;
	}

	public void setDisplayNameAttributeName(String displayNameAttributeName) {
		this.displayNameAttributeName = displayNameAttributeName;
	}

	/**
	 * Throws instead of returning null, so a code element before the nomenclature element, or a
	 * document without one, is reported with a line number.
	 */
	public NomenclatureImpl getNomenclature() throws NomenclatureSAXException {
		if(this.nomenclature == null){
			throw new NomenclatureSAXException(getLocation() + "Nomenclature not found !");
		}
		return nomenclature;
	}

	/**
	 * Refusing a second nomenclature also limits a handler to one parse: a second document through
	 * the same handler fails at its nomenclature element.
	 */
	private void setNomenclature(NomenclatureImpl nomenclature) throws NomenclatureSAXException {
		if(this.nomenclature != null){
			throw new NomenclatureSAXException(getLocation() + "Nomenclature already found !");
		}
		this.nomenclature = nomenclature;
	}
	
	private String getLocation(){
		return "[line: "+this.locator.getLineNumber()+"] ";
	}
	
	public static class NomenclatureSAXException extends SAXException {
		public NomenclatureSAXException(String message){
			super(message);
		}

	}
	
}

/*
 * Loads a nomenclature from XML with a JAXP SAX parser that feeds NomenclatureSAXHandler. The
 * constructor builds the parser once and calls init with default names. Calling init again
 * switches to other element and attribute names. load parses the stream, returns the handler's
 * result and turns every failure into NomenclatureException.
 */
package com.raltafen.acrs.cda.nomenclature.sax;

import com.raltafen.acrs.cda.nomenclature.Loader;
import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.nomenclature.NomenclatureException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class SAXLoader implements Loader {

	private Logger log = LogManager.getLogger(this.getClass());
	
    private SAXParser saxParser;
	private NomenclatureSAXHandler handler;
	
    public SAXLoader() throws NomenclatureException {
    	try {
			// If the platform parser does not recognise one of the feature names below, setFeature
			// throws and the constructor fails with a wrapped NomenclatureException.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities or external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxParser = factory.newSAXParser();
			// Defaults in init's order: a codes element with codeSystem and codeSystemName
			// attributes, containing code elements with code and displayName attributes.
			init(new String[]{"codes", "codeSystem", "codeSystemName", "code", "code", "displayName"});
		} catch (ParserConfigurationException e) {
			throw new NomenclatureException(e);
		} catch (SAXException e) {
			throw new NomenclatureException(e);
		}
    }
    
	/**
	 * The handler keeps its nomenclature and rejects a second one, so call init before each
	 * further load. A document that never contains the nomenclature element parses without error
	 * but then fails in getNomenclature. The final clause also catches runtime exceptions.
	 */
	public Nomenclature load(InputStream in) throws NomenclatureException {
		try {
			saxParser.parse(in, this.handler);
			return handler.getNomenclature();
		} catch (NomenclatureSAXHandler.NomenclatureSAXException e) {
			throw new NomenclatureException(e);
		} catch (IOException e) {
			throw new NomenclatureException(e);
		} catch (SAXException e) {
			throw new NomenclatureException(e);
		} catch (Exception e) {
			throw new NomenclatureException(e);
		}
	}
	
	
	//params
	//[0] nomenclatureNodeName
	//[1] codeSystemAttributeName
	//[2] codeSystemNameAttributeName
	//[3] codeNodeName
	//[4] codeAttributeName
	//[5] displayNameAttributeName
	public void init(String[] params)  throws NomenclatureException {
		// Checked before the handler is replaced, so a wrong-sized array leaves the previous
		// configuration in place.
		if(params.length != 6){
			throw new NomenclatureException("Wrong number of parameters, found "+params.length+", expected 6.");
		}
		this.handler = new NomenclatureSAXHandler();
		this.handler.setNomenclatureNodeName(params[0]);
		this.handler.setCodeSystemAttributeName(params[1]);
		this.handler.setCodeSystemNameAttributeName(params[2]);
		this.handler.setCodeNodeName(params[3]);
		this.handler.setCodeAttributeName(params[4]);
		this.handler.setDisplayNameAttributeName(params[5]);
		if (log.isDebugEnabled()) {
			log.debug("NomenclatureNodeName :" + this.handler.getNomenclatureNodeName());
			log.debug("CodeSystemAttributeName :" + this.handler.getCodeSystemAttributeName());
			log.debug("CodeSystemNameAttributeName :" + this.handler.getCodeSystemNameAttributeName());
			log.debug("CodeNodeName :" + this.handler.getCodeNodeName());
			log.debug("CodeAttributeName :" + this.handler.getCodeAttributeName());
			log.debug("DisplayNameAttributeName :" + this.handler.getDisplayNameAttributeName());
		}
	}
	
	/**
	 * Null until the parser has handed a locator to the current handler during a parse.
	 */
	public Locator getLocator(){
		return this.handler.getDocumentLocator();
	}
	
}

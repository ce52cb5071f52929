/*
 * Contract for building a Nomenclature from a stream: configure with init, then call load.
 */
package com.raltafen.acrs.cda.nomenclature;

import java.io.InputStream;

public interface Loader {
	
	/**
	 * initialisation
	 * @param params
	 * @throws NomenclatureException
	 */
	void init(String[] params) throws NomenclatureException;
	
	Nomenclature load(InputStream in) throws NomenclatureException;
	
}

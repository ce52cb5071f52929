/*
 * Read-only accessors for one coded entry and its code system.
 */
package com.raltafen.acrs.cda.nomenclature;

public interface Code {
	String getCode();

	String getDisplayName();

	String getCodeSystem();

	String getCodeSystemName();
}

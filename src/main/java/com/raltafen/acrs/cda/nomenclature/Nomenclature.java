/*
 * A code system's entries, listable in order or looked up by code value.
 */
package com.raltafen.acrs.cda.nomenclature;

import java.util.List;

public interface Nomenclature {

    List<Code> getCodes();

    Code getCode(String code);

    String getCodeSystem();

    String getCodeSystemName();
}

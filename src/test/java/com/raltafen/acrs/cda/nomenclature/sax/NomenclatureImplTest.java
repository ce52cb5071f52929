/*
 * Exercises NomenclatureImpl directly, without a parser. It builds a code list by hand, rejects a
 * duplicate key while leaving the existing list intact, refuses a missing code system at
 * construction, and exposes a read-only code list.
 */
package com.raltafen.acrs.cda.nomenclature.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.raltafen.acrs.cda.nomenclature.NomenclatureException;

import org.junit.Test;

public class NomenclatureImplTest {

    @Test
    public void buildsANomenclatureInCode() throws Exception {
        NomenclatureImpl n = new NomenclatureImpl("1.2.3", null);
        n.addNewCode("K1", "Kilo one", null, null);
        n.addNewCode("K2", "Kilo two", "4.5", null);
        // A null code is accepted without error and adds nothing, as the two-entry list in the
        // next assertion shows.
        n.addCode(null);
        // Codes print in insertion order, and the third value appears only when the entry's own
        // code system is set.
        assertEquals("[[K1, Kilo one], [K2, Kilo two, 4.5]]", n.getCodes().toString());
        assertEquals("Kilo two", n.getCode("K2").getDisplayName());
        try {
            n.addNewCode("K1", "Again", null, null);
            fail();
        } catch (NomenclatureException e) {
            assertEquals("The code (K1) already exist in this nomenclature !", e.getMessage());
        }
        assertEquals("[[K1, Kilo one], [K2, Kilo two, 4.5]]", n.getCodes().toString());
        assertEquals("Kilo one", n.getCode("K1").getDisplayName());
    }

    @Test
    public void refusesANullCodeSystemAndChangesToItsList() throws Exception {
        try {
            new NomenclatureImpl(null, "Name");
            fail();
        } catch (NomenclatureException e) {
            assertEquals("CodeSystem has not been set !", e.getMessage());
        }
        try {
            new NomenclatureImpl("1", null).getCodes().add(null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}

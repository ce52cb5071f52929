/*
 * Holds one code system's entries in two structures kept in step: an insertion-ordered list served
 * by getCodes and a hash map keyed by code value served by getCode. The constructor requires a
 * code system identifier. addCode, and addNewCode through it, reject a second entry with a code
 * value already present. Entries are the nested CodeImpl, which requires a code and display name
 * but leaves its own code system fields optional.
 */
package com.raltafen.acrs.cda.nomenclature.sax;

import com.raltafen.acrs.cda.nomenclature.Code;
import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.nomenclature.NomenclatureException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NomenclatureImpl implements Nomenclature {

    private Logger log = LogManager.getLogger(this.getClass().getName());
    private String codeSystem;
    private String codeSystemName;

    /**
     * Lookup index by code value; addCode writes to this map and to codes together, or to neither.
     */
    private Map<String, Code> codesMap = new HashMap<String, Code>();
    private List<Code> codes = new ArrayList<Code>();

    /**
     * Both fields are assigned first; only a null codeSystem then fails, while a null
     * codeSystemName is accepted.
     */
    public NomenclatureImpl(String codeSystem, String codeSystemName) throws NomenclatureException {
        this.setCodeSystem(codeSystem);
        this.setCodeSystemName(codeSystemName);
        if(getCodeSystem() == null) {
            throw new NomenclatureException("CodeSystem has not been set !");
        }
    }

    public final String getCodeSystem() {
        return this.codeSystem;
    }

    public final void setCodeSystem(String codeSystem) {
        this.codeSystem = codeSystem;
    }

    public String getCodeSystemName() {
        return this.codeSystemName;
    }

    public final void setCodeSystemName(String codeSystemName) {
        this.codeSystemName = codeSystemName;
    }

    /**
     * The view cannot be modified but is live: codes added later show up in a list already
     * returned.
     */
    public List<Code> getCodes() {
        return Collections.unmodifiableList(this.codes);
    }

    /**
     * A null entry is silently skipped. Uniqueness is by code value alone, so adding code A under
     * system S1 and then code A under S2 fails on the second. The check runs before either
     * structure changes, so a rejected code leaves both untouched.
     */
    public void addCode(Code code) throws NomenclatureException {
        log.debug("addCode(" + code + ")");
        if(code == null) return;

        if(this.codesMap.get(code.getCode()) != null){
            throw new NomenclatureException("The code ("+code.getCode()+") already exist in this nomenclature !");
        }
        this.codes.add(code);
        this.codesMap.put(code.getCode(), code);
    }

    /**
     * Returns null for an unknown value rather than throwing.
     */
    public Code getCode(String code) {
        Code result = this.codesMap.get(code);
        log.debug("getCode("+code+") return " + result);
        return result;
    }

    public void addNewCode(String code, String displayName, String codeSystem, String codeSystemName) throws NomenclatureException {
        addCode(new CodeImpl(code, displayName, codeSystem, codeSystemName));
    }


    /**
     * Plain value holder: the constructors reject a null code or displayName, but the public
     * setters accept any value afterwards, null included.
     */
    static final class CodeImpl implements Code {

        private String code;
        private String displayName;
        private String codeSystem;
        private String codeSystemName;

        public CodeImpl(String code, String displayName, String codeSystem, String codeSystemName) throws NomenclatureException {
            this.setCode(code);
            this.setDisplayName(displayName);
            this.setCodeSystem(codeSystem);
            this.setCodeSystemName(codeSystemName);
            if(getCode() == null) {
                throw new NomenclatureException("Code has not been set !");
            }
            if(getDisplayName() == null) {
                throw new NomenclatureException("DisplayName has not been set !");
            }
        }

        /**
         * Leaves codeSystem and codeSystemName null, which toString then leaves out.
         */
        public CodeImpl(String code, String displayName) throws NomenclatureException {
            this.setCode(code);
            this.setDisplayName(displayName);
            if(getCode() == null) {
                throw new NomenclatureException("Code has not been set !");
            }
            if(getDisplayName() == null) {
                throw new NomenclatureException("DisplayName has not been set !");
            }
        }

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        /**
         * Code A, name Alpha and system S give [A, Alpha, S]; with a null system the result is [A,
         * Alpha].
         */
        public String toString(){
            return "[" + getCode() + ", " + getDisplayName() + (getCodeSystem()!=null?", " + getCodeSystem():"") + "]";
        }

        public String getCodeSystem() {
            return this.codeSystem;
        }

        public void setCodeSystem(String codeSystem) {
            this.codeSystem = codeSystem;
        }

        public String getCodeSystemName() {
            return this.codeSystemName;
        }

        public void setCodeSystemName(String codeSystemName) {
            this.codeSystemName = codeSystemName;
        }
    }

}

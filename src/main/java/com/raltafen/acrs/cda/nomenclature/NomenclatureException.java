/*
 * Checked exception for nomenclature failures that logs itself at error level, with its stack
 * trace, as soon as it is constructed, so each time one is wrapped in a new one a further log
 * entry appears.
 */
package com.raltafen.acrs.cda.nomenclature;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NomenclatureException extends Exception {

    private Logger log = LogManager.getLogger(this.getClass());

    public NomenclatureException(String message){
        super(message);
        log.error(getMessage(), this);
    }

    public NomenclatureException(Throwable cause){
        super(cause);
        log.error(getMessage(), this);
    }

    public NomenclatureException(String message, Throwable cause){
        super(message, cause);
        log.error(getMessage(), this);
    }
}

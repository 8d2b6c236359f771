package com.zallevia.panel;

/**
 * Este enum serve para definir a orientação das cores do JCPanel no modo DEGRADED 
 */
public enum DEGRADED_ORIENTATION {
    /**
     * HORIZONTAL varies the colour along x, and VERTICAL varies it along y.
     */
    HORIZONTAL,
    VERTICAL;
}
